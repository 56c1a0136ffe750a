/*
 * Holds ad dimensions as a width and height pair; FREE starts at 0 by 0 and is the only constant
 * that setSize changes.
 */
package com.socdm.adgeneration;

public enum AdSize {
	SP(320, 50),
	TABLET(728, 90),
	LARGE(320, 100),
	RECT(300, 250),
	FREE(0, 0);

	private int width;
	private int height;
	
	AdSize(int x, int y) {
		width = x;
		height = y;
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}
	
	public final AdSize setSize(int x, int y) {
		if (name().equals("FREE")) {
			width = x;
			height = y;
		}
		return this;
	}

}
