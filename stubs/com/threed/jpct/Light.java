/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

public class Light {
	public Light(World world) {
	}

	public void setIntensity(float red, float green, float blue) {
	}

	public void setPosition(SimpleVector position) {
	}
}
