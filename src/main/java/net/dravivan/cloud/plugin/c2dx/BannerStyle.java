/*
 * Plain holder for two int placement values and two color strings, all set by the constructor.
 */
package net.dravivan.cloud.plugin.c2dx;

class BannerStyle {
	int horizontal, vertical;
	String skinColor, textColor;

	BannerStyle(int horizontal, int vertical, String skinColor, String textColor) {
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.skinColor = skinColor;
		this.textColor = textColor;
	}
}
