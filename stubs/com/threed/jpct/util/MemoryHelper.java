/*
 * Stand-in for jPCT-AE (com.threed.jpct.util), the 3D engine and renderer, which no registry
 * serves. It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct.util;

public class MemoryHelper {
	public static void compact() {
		System.gc();
	}
}
