/*
 * Stand-in for jPCT-AE (com.threed.jpct.util), the 3D engine and renderer, which no registry
 * serves. It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct.util;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class AAConfigChooser implements GLSurfaceView.EGLConfigChooser {
	public AAConfigChooser(GLSurfaceView view) {
	}

	/** Takes the first config the display offers. */
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(display, new int[] { EGL10.EGL_NONE }, configs, 1, new int[1]);
		return configs[0];
	}
}
