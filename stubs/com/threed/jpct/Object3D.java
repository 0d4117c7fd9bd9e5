/*
 * Stand-in for jPCT-AE (com.threed.jpct), the 3D engine and renderer, which no registry serves.
 * It holds only the members the game calls; it draws nothing. An object keeps its own
 * translation and rotation, because the pull's physics reads them back.
 */
package com.threed.jpct;

public class Object3D {
	private SimpleVector translation = new SimpleVector(0, 0, 0);
	private SimpleVector pivot = new SimpleVector(0, 0, 0);
	/** Rotation matrix, row by row; its columns are the object's axes in world space. */
	private float[] rotation = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	public static Object3D createDummyObj() {
		return new Object3D();
	}

	public void translate(SimpleVector move) {
		translate(move.x, move.y, move.z);
	}

	public void translate(float x, float y, float z) {
		translation = new SimpleVector(translation.x + x, translation.y + y, translation.z + z);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation.x, translation.y, translation.z);
	}

	public void clearTranslation() {
		translation = new SimpleVector(0, 0, 0);
	}

	public void rotateY(float angle) {
		rotateAxis(new SimpleVector(0, 1, 0), angle);
	}

	/**
	 * Turns the object by angle radians about an axis through its pivot, in the engine's sense:
	 * a positive rotateY turns the x axis toward +z.
	 */
	public void rotateAxis(SimpleVector axis, float angle) {
		float length = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
		float x = axis.x / length, y = axis.y / length, z = axis.z / length;
		float c = (float) Math.cos(angle), s = (float) Math.sin(-angle), t = 1 - c;
		float[] turn = {
				t * x * x + c, t * x * y - s * z, t * x * z + s * y,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c };
		float[] result = new float[9];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				for (int k = 0; k < 3; k++) {
					result[row * 3 + col] += turn[row * 3 + k] * rotation[k * 3 + col];
				}
			}
		}
		rotation = result;
	}

	public void clearRotation() {
		rotation = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}

	public SimpleVector getXAxis() {
		return new SimpleVector(rotation[0], rotation[3], rotation[6]);
	}

	public SimpleVector getZAxis() {
		return new SimpleVector(rotation[2], rotation[5], rotation[8]);
	}

	/** A blank model has its centre at its origin. */
	public SimpleVector getCenter() {
		return new SimpleVector(0, 0, 0);
	}

	public SimpleVector getTransformedCenter() {
		return getTranslation();
	}

	public void setRotationPivot(SimpleVector pivot) {
		this.pivot = pivot;
	}

	public SimpleVector getRotationPivot() {
		return pivot;
	}

	/** A blank model has no bounding box, so every ray misses it. */
	public float rayIntersectsAABB(SimpleVector origin, SimpleVector direction) {
		return Float.MAX_VALUE;
	}

	public void addParent(Object3D parent) {
	}

	public void setCulling(boolean culling) {
	}

	public void setShader(GLSLShader shader) {
	}

	public void setSpecularLighting(boolean specular) {
	}

	public void setTransparency(int transparency) {
	}

	public void setTexture(String name) {
	}

	public void setBillboarding(boolean billboarding) {
	}

	public void scale(float factor) {
	}

	public void strip() {
	}

	public void clearObject() {
	}
}
