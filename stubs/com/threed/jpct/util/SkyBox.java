/*
 * Stand-in for jPCT-AE (com.threed.jpct.util), the 3D engine and renderer, which no registry
 * serves. It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class SkyBox {
	public SkyBox(String left, String front, String right, String back, String up, String down, float size) {
	}

	public void render(World world, FrameBuffer buffer) {
	}

	public void dispose() {
	}
}
