/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

public class RGBColor {
	public static final RGBColor RED = new RGBColor(255, 0, 0);
	public static final RGBColor WHITE = new RGBColor(255, 255, 255);

	public RGBColor(int red, int green, int blue) {
	}
}
