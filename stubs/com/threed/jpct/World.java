/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing.
 */
package com.threed.jpct;

public class World {
	private final Camera camera = new Camera();

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int red, int green, int blue) {
	}

	public void setClippingPlanes(float near, float far) {
	}

	public void addObject(Object3D object) {
	}

	public void addObjects(Object3D[] list) {
	}

	public void removeAll() {
	}

	public void buildAllObjects() {
	}

	public void compileAllObjects() {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
