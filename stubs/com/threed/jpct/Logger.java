/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

public class Logger {
	public static void log(String message) {
		System.out.println("jPCT: " + message);
	}
}
