/*
 * Stand-in for jPCT-AE (com.threed.jpct.util), the 3D engine and renderer, which no registry
 * serves. It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct.util;

import com.threed.jpct.World;

public class Overlay {
	public Overlay(World world, int upperLeftX, int upperLeftY, int lowerRightX, int lowerRightY, String textureName) {
	}

	public void setDepth(float depth) {
	}

	public void setTransparency(int transparency) {
	}

	public void setRotation(float angle) {
	}

	public void setVisibility(boolean visible) {
	}
}
