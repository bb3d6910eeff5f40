package com.talbevan.tank.common.physics;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

/**
 * Row-major 4x4 matrix, reached only through the a11..a44 accessors so that subclasses choose the
 * storage. Setters may throw in subclasses with a fixed form.
 */
public abstract class Matrix4{

	/**
	 * Multiplies in place: this = this * b. this must have working setters, but b may be any
	 * subclass. All of b is read into locals first, so m.mull(m) still sees the original m as b.
	 */
	public Matrix4 mull(Matrix4 b) {
		/*
		a11 a12 a13 a14 b11 b12 b13 b14
		a21 a22 a23 a24 b21 b22 b23 b24
		a31 a32 a33 a34 b31 b32 b33 b34
		a41 a42 a43 a44 b41 b42 b43 b44

		(11) - (a11 * b11 + a12 * b21 + a13 * b31 + a14 * b41)
		(12) - (a11 * b12 + a12 * b22 + a13 * b32 + a14 * b42)
		(13) - (a11 * b13 + a12 * b23 + a13 * b33 + a14 * b43)
		(14) - (a11 * b14 + a12 * b24 + a13 * b34 + a14 * b44)

		(21) - (a21 * b11 + a22 * b21 + a23 * b31 + a24 * b41)
		(22) - (a21 * b12 + a22 * b22 + a23 * b32 + a24 * b42)
		(23) - (a21 * b13 + a22 * b23 + a23 * b33 + a24 * b43)
		(24) - (a21 * b14 + a22 * b24 + a23 * b34 + a24 * b44)

		(31) - (a31 * b11 + a32 * b21 + a33 * b31 + a34 * b41)
		(32) - (a31 * b12 + a32 * b22 + a33 * b32 + a34 * b42)
		(33) - (a31 * b13 + a32 * b23 + a33 * b33 + a34 * b43)
		(34) - (a31 * b14 + a32 * b24 + a33 * b34 + a34 * b44)

		(41) - (a41 * b11 + a42 * b21 + a43 * b31 + a44 * b41)
		(42) - (a41 * b12 + a42 * b22 + a43 * b32 + a44 * b42)
		(43) - (a41 * b13 + a42 * b23 + a43 * b33 + a44 * b43)
		(44) - (a41 * b14 + a42 * b24 + a43 * b34 + a44 * b44)
		*/

		final float b11 = b.a11(), b12 = b.a12(), b13 = b.a13(), b14 = b.a14(),
				b21 = b.a21(), b22 = b.a22(), b23 = b.a23(), b24 = b.a24(),
				b31 = b.a31(), b32 = b.a32(), b33 = b.a33(), b34 = b.a34(),
				b41 = b.a41(), b42 = b.a42(), b43 = b.a43(), b44 = b.a44();

		{ //(11), (12), (13), (14)
			// The old row must be cached: a12..a14 of the result still need the old a11, which the
			// next line overwrites. Row i of the product depends only on row i of this, so rows
			// can be replaced one at a time.
			final float a11 = a11(), a12 = a12(), a13 = a13(), a14 = a14();
			a11(a11 * b11 + a12 * b21 + a13 * b31 + a14 * b41);
			a12(a11 * b12 + a12 * b22 + a13 * b32 + a14 * b42);
			a13(a11 * b13 + a12 * b23 + a13 * b33 + a14 * b43);
			a14(a11 * b14 + a12 * b24 + a13 * b34 + a14 * b44);
		}
		{ // (21), (22), (23), (24)
			final float a21 = a21(), a22 = a22(), a23 = a23(), a24 = a24();
			a21(a21 * b11 + a22 * b21 + a23 * b31 + a24 * b41);
			a22(a21 * b12 + a22 * b22 + a23 * b32 + a24 * b42);
			a23(a21 * b13 + a22 * b23 + a23 * b33 + a24 * b43);
			a24(a21 * b14 + a22 * b24 + a23 * b34 + a24 * b44);
		}
		{ // (31), (32), (33), (34)
			final float a31 = a31(), a32 = a32(), a33 = a33(), a34 = a34();
			a31(a31 * b11 + a32 * b21 + a33 * b31 + a34 * b41);
			a32(a31 * b12 + a32 * b22 + a33 * b32 + a34 * b42);
			a33(a31 * b13 + a32 * b23 + a33 * b33 + a34 * b43);
			a34(a31 * b14 + a32 * b24 + a33 * b34 + a34 * b44);
		}
		{ // (41), (42), (43), (44)
			final float a41 = a41(), a42 = a42(), a43 = a43(), a44 = a44();
			a41(a41 * b11 + a42 * b21 + a43 * b31 + a44 * b41);
			a42(a41 * b12 + a42 * b22 + a43 * b32 + a44 * b42);
			a43(a41 * b13 + a42 * b23 + a43 * b33 + a44 * b43);
			a44(a41 * b14 + a42 * b24 + a43 * b34 + a44 * b44);
		}
		return this;
	}

	/**
	 * Treats vec as a point with w = 1, so a14, a24, a34 add a translation. The fourth row is
	 * ignored. The result overwrites vec, which is returned.
	 */
	public Vector3d mull(Vector3d vec) {
		float x, y, z;
		x = a11() * vec.x + a12() * vec.y + a13() * vec.z + a14();
		y = a21() * vec.x + a22() * vec.y + a23() * vec.z + a24();
		z = a31() * vec.x + a32() * vec.y + a33() * vec.z + a34();
		return vec.set(x, y, z);
	}

	public abstract float a11();
	public abstract void a11(float m11);
	public abstract float a12();
	public abstract void a12(float m12);
	public abstract float a13();
	public abstract void a13(float m13);
	public abstract float a14();
	public abstract void a14(float m14);
	public abstract float a21();
	public abstract void a21(float m21);
	public abstract float a22();
	public abstract void a22(float m22);
	public abstract float a23();
	public abstract void a23(float m23);
	public abstract float a24();
	public abstract void a24(float m24);
	public abstract float a31();
	public abstract void a31(float m31);
	public abstract float a32();
	public abstract void a32(float m32);
	public abstract float a33();
	public abstract void a33(float m33);
	public abstract float a34();
	public abstract void a34(float m34);
	public abstract float a41();
	public abstract void a41(float m41);
	public abstract float a42();
	public abstract void a42(float m42);
	public abstract float a43();
	public abstract void a43(float m43);
	public abstract float a44();
	public abstract void a44(float m44);

	/**
	 * Copies all 16 entries. Throws when this has unsupported setters.
	 */
	public Matrix4 set(Matrix4 other) {
		a11(other.a11());
		a12(other.a12());
		a13(other.a13());
		a14(other.a14());

		a21(other.a21());
		a22(other.a22());
		a23(other.a23());
		a24(other.a24());

		a31(other.a31());
		a32(other.a32());
		a33(other.a33());
		a34(other.a34());

		a41(other.a41());
		a42(other.a42());
		a43(other.a43());
		a44(other.a44());
		return this;
	}
}
