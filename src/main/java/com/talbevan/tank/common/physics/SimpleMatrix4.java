/*
 * Stores all sixteen entries of a 4x4 matrix in fields, with working getters and setters. Unlike
 * the translation and rotation types, it can therefore receive results from Matrix4.mull(Matrix4)
 * and set(Matrix4). The no-argument constructor leaves every entry 0, which gives the zero matrix,
 * not the identity.
 */
package com.talbevan.tank.common.physics;

public class SimpleMatrix4 extends Matrix4 {
	private float m11, m12, m13, m14, m21, m22, m23, m24, m31, m32, m33, m34, m41, m42, m43, m44;
	public SimpleMatrix4() {}

	/**
	 * Arguments run row by row, so the first four form row 1. a14, a24 and a34 are the column that
	 * mull(Vector3d) adds as an offset.
	 */
	public SimpleMatrix4(float a11, float a12, float a13, float a14, float a21, float a22, float a23, float a24,
			float a31, float a32, float a33, float a34, float a41, float a42, float a43, float a44) {
		this.m11 = a11;
		this.m12 = a12;
		this.m13 = a13;
		this.m14 = a14;
		this.m21 = a21;
		this.m22 = a22;
		this.m23 = a23;
		this.m24 = a24;
		this.m31 = a31;
		this.m32 = a32;
		this.m33 = a33;
		this.m34 = a34;
		this.m41 = a41;
		this.m42 = a42;
		this.m43 = a43;
		this.m44 = a44;
	}

	@Override
	public float a11() {
		return m11;
	}

	@Override
	public float a12() {
		return m12;
	}

	@Override
	public float a13() {
		return m13;
	}

	@Override
	public float a14() {
		return m14;
	}

	@Override
	public float a21() {
		return m21;
	}

	@Override
	public float a22() {
		return m22;
	}

	@Override
	public float a23() {
		return m23;
	}

	@Override
	public float a24() {
		return m24;
	}

	@Override
	public float a31() {
		return m31;
	}

	@Override
	public float a32() {
		return m32;
	}

	@Override
	public float a33() {
		return m33;
	}

	@Override
	public float a34() {
		return m34;
	}

	@Override
	public float a41() {
		return m41;
	}

	@Override
	public float a42() {
		return m42;
	}

	@Override
	public float a43() {
		return m43;
	}

	@Override
	public float a44() {
		return m44;
	}

	/**
	 * These setters implement the abstract Matrix4 ones without the annotation. mull(Matrix4)
	 * calls them row by row after caching each row's old values, so every row is computed from the
	 * entries it had before the call.
	 */
	public void a11(float a11) {
		this.m11 = a11;
	}
	public void a12(float a12) {
		this.m12 = a12;
	}
	public void a13(float a13) {
		this.m13 = a13;
	}
	public void a14(float a14) {
		this.m14 = a14;
	}
	public void a21(float a21) {
		this.m21 = a21;
	}
	public void a22(float a22) {
		this.m22 = a22;
	}
	public void a23(float a23) {
		this.m23 = a23;
	}
	public void a24(float a24) {
		this.m24 = a24;
	}
	public void a31(float a31) {
		this.m31 = a31;
	}
	public void a32(float a32) {
		this.m32 = a32;
	}
	public void a33(float a33) {
		this.m33 = a33;
	}
	public void a34(float a34) {
		this.m34 = a34;
	}
	public void a41(float a41) {
		this.m41 = a41;
	}
	public void a42(float a42) {
		this.m42 = a42;
	}
	public void a43(float a43) {
		this.m43 = a43;
	}
	public void a44(float a44) {
		this.m44 = a44;
	}
	
	/**
	 * Prints one matrix row per line.
	 */
	@Override
	public String toString() {
		return "SimpleMatrix4{" +
				"\na11=" + m11 +
				", a12=" + m12 +
				", a13=" + m13 +
				", a14=" + m14 +
				",\na21=" + m21 +
				", a22=" + m22 +
				", a23=" + m23 +
				", a24=" + m24 +
				",\na31=" + m31 +
				", a32=" + m32 +
				", a33=" + m33 +
				", a34=" + m34 +
				",\na41=" + m41 +
				", a42=" + m42 +
				", a43=" + m43 +
				", a44=" + m44 +
				'}';
	}
}
