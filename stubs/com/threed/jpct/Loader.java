/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Loader {
	/** The models shipped here are blank, so every one loads as an empty object. */
	public static Object3D loadSerializedObject(InputStream stream) {
		return new Object3D();
	}

	public static String loadTextFile(InputStream stream) {
		try {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			return text.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
