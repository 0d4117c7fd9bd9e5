/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
	public FrameBuffer(GL10 gl, int width, int height) {
	}

	public FrameBuffer(int width, int height) {
	}

	public void clear(RGBColor color) {
	}

	public void clearZBufferOnly() {
	}

	public void blit(Texture source, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transparency, boolean additive, RGBColor color) {
	}

	public void display() {
	}

	public void freeMemory() {
	}

	public void dispose() {
	}
}
