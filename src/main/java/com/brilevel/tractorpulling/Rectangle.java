package com.brilevel.tractorpulling;

/**
 * Bounds of a text as measured by AGLFont.getStringBounds, in pixels.
 */
public class Rectangle {
	public int x, y, width, height;
}
