/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

import android.graphics.Bitmap;

import java.io.InputStream;

public class Texture {
	public Texture(InputStream image) {
	}

	public Texture(InputStream image, boolean useAlpha) {
	}

	public Texture(Bitmap image, boolean useAlpha) {
	}
}
