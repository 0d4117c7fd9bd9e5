/*
 * Stand-in for the device's GL binding (the real class is native), made by EGL10's no-context
 * constant. It holds nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
