/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

public class Camera {
	public static final int CAMERA_MOVEUP = 2;
	public static final int CAMERA_MOVEOUT = 4;

	public void setPosition(SimpleVector position) {
	}

	public void setPosition(float x, float y, float z) {
	}

	public void setPositionToCenter(Object3D object) {
	}

	public void setOrientation(SimpleVector direction, SimpleVector up) {
	}

	public void align(Object3D object) {
	}

	public void lookAt(SimpleVector target) {
	}

	public void moveCamera(int mode, float distance) {
	}

	public void rotateY(float angle) {
	}

	public void rotateCameraY(float angle) {
	}

	public void rotateCameraAxis(SimpleVector axis, float angle) {
	}

	public SimpleVector getYAxis() {
		return new SimpleVector(0, 1, 0);
	}

	public SimpleVector getZAxis() {
		return new SimpleVector(0, 0, 1);
	}
}
