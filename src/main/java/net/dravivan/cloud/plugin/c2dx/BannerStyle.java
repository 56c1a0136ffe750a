package net.dravivan.cloud.plugin.c2dx;

/**
 * Plain value holder; values are stored as given, without checks.
 */
class BannerStyle {
	int horizon, vertical;
	String skinColor, textColor;

	BannerStyle(int horizon, int vertical, String skinColor, String textColor) {
		this.horizon = horizon;
		this.vertical = vertical;
		this.skinColor = skinColor;
		this.textColor = textColor;
	}
}
