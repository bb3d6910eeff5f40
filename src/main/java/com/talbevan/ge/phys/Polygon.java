/*
 * Holds a 2D polygon as parallel vertex arrays in world coordinates and answers collision queries
 * against it: circle overlap, point containment and segment crossings. The constructor copies the
 * local vertices, puts them in counterclockwise order, scales them, and takes the bounding radius
 * while they are still centred on the local origin. It then shifts them by (x, y) and builds the
 * per-edge caches. Each method that changes vertices (moveTo, rotate, changePosition) rebuilds
 * those caches through computeVectors, which collidesCircle and getIntersection read.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.physics.Geom;

import java.util.Arrays;

public class Polygon {

	public long baseID;

	public Long id;



	/**
	 * Set from the sign of the area at the end of construction; changePosition only ever sets it
	 * to true, when it reverses the vertices.
	 */
	private boolean ctrClockwise;

	/**
	 * x-boundaries of polygon
	 */
	public float[] bX;

	/**
	 * y-boundaries of polygon
	 */
	public float[] bY;

	/**
	 * Unit direction of each edge i, from vertex i to vertex i + 1, x part in vMn and y part in
	 * vNn; filled by computeVectors.
	 */
	protected float[] vMn;
	protected float[] vNn;

	/**
	 * Raw edge vectors; getIntersection returns one of these as the direction of the edge that was
	 * hit.
	 */
	private float[] edgeDeltaX;
	private float[] edgeDeltaY;
	/**
	 * Squared edge lengths, the upper bound of the projection test in collidesCircle.
	 */
	private float[] edgeLengthSquared;

	/**
	 * Vertex count, fixed from the first coordinate array at construction; every loop that wraps
	 * with (i + 1) % blen relies on it.
	 */
	protected int blen;
	private float x;
	private float y;
	private int rotation;
	private float scale;
	private long lastChange;
	/**
	 * Largest vertex distance from the local origin, so together with (x, y) it gives a bounding
	 * circle.
	 */
	private float radius;

	public Polygon(float[][] coordinates, float x, float y) {
		this(0, coordinates, x, y, 1, 0);
	}

	public Polygon(Long baseID, float[][] coordinates, float x, float y) {
		this(baseID.longValue(), coordinates, x, y, 1f, 0);
	}

	public Polygon(long baseID, float[][] coordinates, float x, float y, float scale, int rot) {
		this.baseID = baseID;
		// coordinates[0] holds x values and coordinates[1] holds y values; the x array's length
		// decides the vertex count, and copyOf pads a shorter y array with zeros.
		blen = coordinates[0].length;
		bX = copyOf(coordinates[0], blen);
		bY = copyOf(coordinates[1], blen);

		this.x = x;
		this.y = y;
		rotation = rot;

		// Scaling multiplies the area by scale squared and shifting leaves it unchanged, so the
		// order fixed here holds afterwards.
		adduceToCtrClockwise();

		scale(scale);
		// Must run before moveTo, while vertices are still relative to the local origin;
		// afterwards the distances would be measured from the world origin.
		countRadius();

		moveTo(x, y);

		// Because of the earlier reversal, any polygon with nonzero area gives true here; a
		// zero-area one gives false.
		ctrClockwise = getArea() > 0;

	}

	/**
	 * Reverses vertex order in place when the signed area is negative, swapping pairs from both
	 * ends toward the middle; with an odd count the centre vertex stays put, so order 0,1,2,3,4
	 * becomes 4,3,2,1,0.
	 */
	private void adduceToCtrClockwise() {
		if (getArea() < 0) {
			for (int i = 0, j = bX.length - 1; i < bX.length / 2; i++, j--) {
				float t = bX[j];
				bX[j] = bX[i];
				bX[i] = t;
				t = bY[j];
				bY[j] = bY[i];
				bY[i] = t;
			}
			ctrClockwise = true;
		}
	}

	/**
	 * Reallocates every edge cache and fills entry i for the edge from vertex i to vertex (i + 1)
	 * % blen, so the last edge closes the ring back to vertex 0.
	 */
	private void computeVectors() {
		edgeDeltaX = new float[blen];
		edgeDeltaY = new float[blen];
		vMn = new float[blen];
		vNn = new float[blen];
		edgeLengthSquared = new float[blen];

		for (int i = 0; i < blen; i++) {
			float dx = bX[(i + 1) % blen] - bX[i];
			float dy = bY[(i + 1) % blen] - bY[i];
			edgeDeltaX[i] = dx;
			edgeDeltaY[i] = dy;

			edgeLengthSquared[i] = dx * dx + dy * dy;
			final float length = (float) Math.sqrt(edgeLengthSquared[i]);
			vMn[i] = dx / length;
			vNn[i] = dy / length;
		}
	}

	/**
	 * Returns a new array of exactly newLength entries, truncating the source or padding it with
	 * zeros.
	 */
	private static float[] copyOf(float[] source, int newLength) {
		float[] newArray = new float[newLength];
		System.arraycopy(source, 0, newArray, 0, Math.min(source.length, newLength));
		return newArray;
	}

	private void countRadius() {
		float r = 0;
		for (int i = 0; i < blen; i++) {
			float tr = (float) Math.sqrt(bX[i] * bX[i] + bY[i] * bY[i]);
			if (tr > r)
				r = tr;
		}
		radius = r;
	}

	/**
	 * Scales local vertices about the origin and records the factor, but leaves the radius and
	 * edge caches alone; the constructor therefore calls countRadius and moveTo afterwards.
	 */
	private void scale(float scale) {
		this.scale = scale;

		for (int i = 0; i < blen; i++) {
			bX[i] *= scale;
			bY[i] *= scale;
		}

	}

	/**
	 * Takes the given arrays as they are and shifts them in place, so the caller's arrays are
	 * modified. The radius is computed from the given local coordinates before the shift, and the
	 * edge caches are rebuilt afterwards.
	 */
	public void changePosition(float[][] coordinates, float x, float y, int rot) {

		// blen is not changed, so both arrays need at least blen entries; only the first blen are
		// shifted and used.
		bX = coordinates[0];
		bY = coordinates[1];
		countRadius();

		for (int i = 0; i < blen; i++) {
			bX[i] += x;
			bY[i] += y;
		}
		this.x = x;
		this.y = y;
		rotation = rot;

		// Translation leaves the signed area unchanged, so running after the shift is fine; a
		// reversal here also reorders the caller's arrays.
		adduceToCtrClockwise();
		computeVectors();

	}

	public boolean collidesCircle(Vector2d pos, float rad) {

		// Quick reject: if the centres are farther apart than the two radii combined, no edge can
		// be close enough; comparing squared values avoids a square root.
		if (!(((this.x - pos.getX()) * (this.x - pos.getX()) + (y - pos.getY()) * (y - pos.getY())) <= (this.radius + rad)
				* (this.radius + rad)))
			return false;

		float rad_sq = rad * rad;

		for (int i = 0; i < blen; i++) {
			float x0 = pos.getX() - bX[i];
			float y0 = pos.getY() - bY[i];
			// Projection of the centre onto the edge, scaled by the edge length: dot <= 0 means
			// the nearest point is the start vertex, dot >= length squared means the end vertex,
			// and anything between means a point inside the edge.
			float dot = x0 * edgeDeltaX[i] + y0 * edgeDeltaY[i];
			float dist_sq;

			if (dot <= 0) {
				dist_sq = x0 * x0 + y0 * y0;
			} else if (dot >= edgeLengthSquared[i]) {
				x0 = pos.getX() - bX[(i + 1) % blen];
				y0 = pos.getY() - bY[(i + 1) % blen];
				dist_sq = x0 * x0 + y0 * y0;
			} else {
				// Perpendicular distance as the 2D cross product of the unit edge direction and
				// the offset. Example: edge (0,0)-(2,0), centre (1,0.5): dot = 2 lies within 0..4,
				// distance = 1*0.5 - 1*0 = 0.5, squared 0.25.
				dist_sq = (vMn[i] * y0 - x0 * vNn[i]);
				dist_sq *= dist_sq;
			}

			// The comparison is strict, so a circle that exactly touches an edge is no hit; a
			// circle lying wholly inside the polygon without reaching any edge also ends in false.
			if (dist_sq < rad_sq) {
				return true;
			}
		}

		return false;
	}

	public boolean containsPoint(float x, float y) {
		return Geom.pnpoly(bX, bY, x, y);
	}

	/**
	 * Shoelace formula, positive for counterclockwise order. Example: square
	 * (0,0),(1,0),(1,1),(0,1) sums 0 + 1 + 1 + 0 = 2, giving area 1.
	 */
	public double getArea() {
		double a = 0;
		for (int i = 0; i < blen; i++) {
			int ni = (i + 1) % blen;
			a += (bX[i] * bY[ni] - bX[ni] * bY[i]);
		}
		return a / 2;
	}

	public long getBaseID() {
		return baseID;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Tests the segment (x0,y0)-(x1,y1) against each edge with the parametric line formula: ua is
	 * the fraction along the query segment and ub the fraction along the edge, and both must lie
	 * in 0..1 inclusive.
	 */
	public IntersectionInfo getIntersection(float x0, float y0, float x1, float y1) {
		float minRelativeImpactPointDistance = 0.0f;
		int impactSegment = 0;
		boolean hasImpact = false;
		for (int i = 0; i < blen; i++) {
			float x2 = bX[i], y2 = bY[i];
			float x3 = bX[(i + 1) % blen], y3 = bY[(i + 1) % blen];
			float xt = x3 - x2, yt = y3 - y2;

			float denominator = yt * (x1 - x0) - xt * (y1 - y0);
			// A zero denominator means the lines are parallel, so such edges, collinear overlaps
			// included, are skipped.
			if (denominator != 0.0f) {
				float ua = xt * (y0 - y2) - yt * (x0 - x2);
				float ub = (x1 - x0) * (y0 - y2) - (y1 - y0) * (x0 - x2);
				ua /= denominator;
				ub /= denominator;

				if (0 <= ua && ua <= 1 && 0 <= ub && ub <= 1) {

					if (hasImpact) {
						// Keeps the smallest ua, the hit closest to (x0, y0); on a tie the earlier
						// edge wins because the comparison is strict.
						if (minRelativeImpactPointDistance > ua) {
							minRelativeImpactPointDistance = ua;
							impactSegment = i;
						}
					} else {
						hasImpact = true;
						minRelativeImpactPointDistance = ua;
						impactSegment = i;
					}
				}
			}
		}

		// Impact point is start + ua * (end - start); ua = 0.25 from (0,0) to (8,4) gives (2,1).
		// The second vector is the raw edge vector, not normalised.
		return hasImpact ? new IntersectionInfo(new Vector2d(x0 + minRelativeImpactPointDistance * (x1 - x0), y0 + minRelativeImpactPointDistance * (y1 - y0)),
																new Vector2d(edgeDeltaX[impactSegment], edgeDeltaY[impactSegment]),
																minRelativeImpactPointDistance, null)
										 : IntersectionInfo.NO_INTERSECTION;
	}

	/**
	 * Returns ua for the first edge in vertex order that crosses the segment, which need not be
	 * the nearest crossing, or NaN when none does.
	 */
	public float getIntersectionPointT(float x0, float y0, float x1, float y1) {
		for (int i = 0; i < blen; i++) {
			float x2 = bX[i], y2 = bY[i];
			float x3 = bX[(i + 1) % blen], y3 = bY[(i + 1) % blen];
			float xt = x3 - x2, yt = y3 - y2;

			float denominator = yt * (x1 - x0) - xt * (y1 - y0);
			if (denominator != 0.0f) {
				float ua = xt * (y0 - y2) - yt * (x0 - x2);
				float ub = (x1 - x0) * (y0 - y2) - (y1 - y0) * (x0 - x2);
				ua /= denominator;
				ub /= denominator;

				if (0 <= ua && ua <= 1 && 0 <= ub && ub <= 1)
					return ua;
			}
		}

		return Float.NaN;
	}

	public long getLastChange() {
		return lastChange;
	}

	public int getRotation() {
		return rotation;
	}

	public float getScale() {
		return scale;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public boolean intersect(float x0, float y0, float x1, float y1) {
		return !Float.isNaN(getIntersectionPointT(x0, y0, x1, y1));
	}

	/**
	 * Both parameter ranges are inclusive, so a crossing through a shared vertex counts once for
	 * each of its two edges.
	 */
	public int intersectCount(float x0, float y0, float x1, float y1) {
		int count = 0;
		for (int i = 0; i < blen; i++) {
			float x2 = bX[i], y2 = bY[i];
			float x3 = bX[(i + 1) % blen], y3 = bY[(i + 1) % blen];
			float xt = x3 - x2, yt = y3 - y2;
			float denominator = yt * (x1 - x0) - xt * (y1 - y0);

			if (denominator != 0.0f) {
				float ua = xt * (y0 - y2) - yt * (x0 - x2);
				float ub = (x1 - x0) * (y0 - y2) - (y1 - y0) * (x0 - x2);
				ua /= denominator;
				ub /= denominator;

				if (0 <= ua && ua <= 1 && 0 <= ub && ub <= 1)
					count++;
			}
		}
		return count;
	}

	public boolean isCtrClockwise() {
		return ctrClockwise;
	}

	/**
	 * Compares baseID and world vertex coordinates exactly, value for value; id, position fields,
	 * rotation and scale play no part.
	 */
	public boolean isEqual(Polygon poly) {
		return baseID == poly.baseID && Arrays.equals(bX, poly.bX) && Arrays.equals(bY, poly.bY);
	}

	/**
	 * Adds (x, y) to every vertex, a relative shift, then rebuilds the edge caches; the x and y
	 * fields and the radius stay as they were.
	 */
	public void moveTo(float x, float y) {
		for (int i = 0; i < blen; i++) {
			bX[i] += x;
			bY[i] += y;

		}

		computeVectors();

	}

	/**
	 * Rotates about the origin of the current coordinates and refreshes the edge caches.
	 */
	public void rotate(float angle) {
		float xc, yc;
		for (int i = 0; i < bX.length; i++) {
			float sin = (float) Math.sin(angle);
			float cos = (float) Math.cos(angle);
			// The old x is kept because bX[i] is overwritten before bY[i] needs it.
			xc = bX[i];

			bX[i] = bX[i] * cos - bY[i] * sin;
			bY[i] = bY[i] * cos + xc * sin;

		}
		// The rotation, x and y fields and the radius are not updated here.
		computeVectors();
	}

	public void setBaseID(long baseID) {
		this.baseID = baseID;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLastChange(long lastChange) {
		this.lastChange = lastChange;
	}

	@Override
	public String toString() {
		String line = "\n~~~ Polygon {\n";
		for (int i = 0; i < bX.length; i++) {
			line += "~~~   x = " + bX[i] + "  y = " + bY[i];
			line += '\n';
		}
		line += "~~~ " + '}';
		return line;
	}

	public boolean containsPoint(Vector2d ptr) {
		return Geom.pnpoly(bX, bY, ptr.getX(), ptr.getY());
	}

	@Override
	public Polygon clone() {
		// Rebuilds the polygon from vertices shifted back to local coordinates, then shifts them by (x, y).
		float[][] local = new float[2][blen];
		for (int i = 0; i < blen; i++) {
			local[0][i] = bX[i] - x;
			local[1][i] = bY[i] - y;
		}
		// Scale 1 is passed because the vertices are already scaled, and the stored factor is
		// copied afterwards so getScale matches; id and lastChange are not copied.
		Polygon copy = new Polygon(baseID, local, x, y, 1f, rotation);
		copy.scale = scale;
		return copy;
	}

}
