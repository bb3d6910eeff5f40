/*
 * Computes when a circle moving in a straight line first touches polygon edges or loose segments,
 * and also gives plain segment crossings and the projection of a point on a line. Time t is
 * measured in units of the velocity, so the centre at time t is (xc + vx*t, yc + vy*t).
 * circleVsPolygonFloat and circleVsSegmentsSetFloat run circleVsSegmentECRFloat on every edge and
 * keep the smallest t in a reused CollisionResultFloat. They then turn that result into an
 * IntersectionInfo. The segment test handles the segment's interior itself and passes endpoint
 * cases to collideSegmentEnds and collidePointInfFloat.
 */
package com.talbevan.ge.phys;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContinuousCollisionDetector {

    /**
     * Mutable result buffer: one instance is passed as out and overwritten on every call, so
     * callers copy a winning result before they test the next edge.
     */
    private static class CollisionResultFloat {
        public static final CollisionResultFloat NO_INTERSECTION = new CollisionResultFloat(Float.POSITIVE_INFINITY);

        /**
         * Contact time; -1 marks a circle that already overlaps the segment and is not moving away
         * from it.
         */
        public float t;
        public boolean collidesEnd; //collides end of segment
        /**
         * For endpoint hits, the vector from the endpoint to the circle centre at contact; it is
         * not normalized.
         */
        public float normalX;
        public float normalY;

        private void copy(CollisionResultFloat res) {
            t = res.t;
            collidesEnd = res.collidesEnd;
            normalX = res.normalX;
            normalY = res.normalY;
        }

        private CollisionResultFloat(float t) {
            this.t = t;
        }

        private CollisionResultFloat() {}
    }

    public static final IntersectionInfoComparator INTERSECTION_INFO_COMPARATOR = new IntersectionInfoComparator();

    //-------------------------------------------------------------------------------------------
    // public methods

    public static IntersectionInfo circleVsPolygon(double xc, double yc, double vx, double vy, double radius, Polygon poly) {
        return IntersectionInfo.NO_INTERSECTION;
    }

    public static IntersectionInfo circleVsPolygonFloat(float xc, float yc, float vx, float vy, float radius, Polygon poly) {
        CollisionResultFloat crf = new CollisionResultFloat(Float.MAX_VALUE);
        CollisionResultFloat section = new CollisionResultFloat();
        int collSideIndex = -1;
        final int blen = poly.blen;
        float ax, ay, bx, by;

        // Edge i runs from vertex i to vertex i+1; the modulo closes the polygon with the edge
        // from the last vertex back to vertex 0.
        for (int i = 0; i < blen; ++i) {
            ax = poly.bX[i];
            ay = poly.bY[i];
            bx = poly.bX[(i + 1) % blen];
            by = poly.bY[(i + 1) % blen];

            section.collidesEnd = false;
            CollisionResultFloat result = circleVsSegmentECRFloat(section, xc, yc, vx, vy, radius, ax, ay, bx, by);

            if (result == CollisionResultFloat.NO_INTERSECTION) continue;

            // Strict < keeps the lowest-index edge on ties, and an overlap result with t = -1
            // beats every later contact.
            if (result.t < crf.t) {
                crf.copy(result);
                collSideIndex = i;
            }
        }

        if (collSideIndex >= 0) {
            if (crf.t < 0f) crf.t = 0f; //todo: check
            // This is the circle centre at contact time, not the touching point on the edge:
            // centre (5,5), v (0,-1) and t 4 give (5,1).
            float intersectionPointX = vx * crf.t + xc;
            float intersectionPointY = vy * crf.t + yc;
            Vector2d direction, normal;
            // For an endpoint hit the normal comes from endpoint-to-centre, and the direction is
            // taken perpendicular to it.
            if (crf.collidesEnd) {
                normal = new Vector2d(crf.normalX, crf.normalY).normalize();
                direction = new Vector2d(normal).normal(); //TODO: check direction determination
            } else {
                // For side hits the polygon's per-edge data at the hit index is the direction, and
                // the sign of its prod with the velocity picks normal() or normalCCw(), so the
                // normal's orientation depends on how the circle moves relative to the edge.
                direction = new Vector2d(poly.vMn[collSideIndex], poly.vNn[collSideIndex]);
                normal = new Vector2d(direction);
                if (direction.prod(vx, vy) > 0) normal.normal(); else normal.normalCCw();
            }
            normal.normalize();
            return new IntersectionInfo(new Vector2d(intersectionPointX, intersectionPointY), direction, normal, crf.t);
        } else {
            return IntersectionInfo.NO_INTERSECTION;
        }
    }

    /**
     * returns NO_INTERSECTION is root is imaginary
     * t has value even if there's something wrong with parameters
     * ! you should check if t is valid before further processing
     * t is -1 if the circle already overlaps the segment.
     * Ends of a segment are considered to have infinite mass.
     * Circle is not considered to be a body but a point with moving field.
     */
    public static CollisionResultFloat circleVsSegmentECRFloat(final CollisionResultFloat out,
                                                               final float xc, final float yc,
                                                               final float vx, final float vy,
                                                               final float radius,
                                                               final float ax, final float ay,
                                                               final float bx, final float by) {
        float xb = bx - ax;
        float yb = by - ay;
        // a is cross(AB, v), the rate at which the scaled signed distance of the centre from the
        // infinite line changes; it is zero for motion parallel to the line or zero velocity,
        // which go to the endpoint-only test in the else branch.
        float a = xb * vy - yb * vx;

        if (a != 0) {
            float r2 = radius * radius;
            float c = yb * yb + xb * xb;
            float d1 = (float) Math.sqrt(r2 * c);
            float dx = xc - ax;
            float dy = yc - ay;
            // d1 = r*|AB| and num = -cross(AB, C-A), so solving cross(AB, C + v*t - A) = ±d1 gives
            // t = (num ± d1)/a, the two times the centre is exactly r from the line. Example: A
            // (0,0), B (10,0), centre (5,5), v (0,-1), r 1 give a -10, d1 10, num -50, so t1 6 and
            // t2 4.
            float num = yb * dx - xb * dy;
            float t1 = (num - d1) / a;
            float t2 = (num + d1) / a;
            float temp;
            // A negative a gives the roots in reverse order; if even the larger one is negative,
            // both lie in the past. After the swap t1 is entry time and t2 exit time, so the
            // example becomes 4 and 6.
            if (t1 > t2) { //swap if not ordered
                if (t1 < 0) return CollisionResultFloat.NO_INTERSECTION;
                temp = t1;
                t1 = t2;
                t2 = temp;
            }
            // If -t1 > t2 the sum of the roots is negative, which also covers both roots lying in
            // the past; then only endpoints can still be reached. Otherwise t2 >= 0, so the centre
            // is within r of the line now.
            if (t1 <= 0) {
                if (-t1 > t2) {
                    return collideSegmentEnds(out, xc, yc, vx, vy, radius, ax, ay, bx, by);
                }
                //circle already touches the line: check whether it lies beyond endpoints A or B
                float par = (yb * dy + xb * dx) / c;
                if (par < 0) {
                    // Beyond A: if A is inside the circle, report an overlap only when the centre
                    // is approaching A (dot(C-A, v) < 0); otherwise look for a later touch with A.
                    // The par > 1 branch does the same for B.
                    if (dy * dy + dx * dx <= r2) {
                        if (dy * vy + dx * vx >= 0) return CollisionResultFloat.NO_INTERSECTION; //moving away
                        out.t = -1;
                        out.collidesEnd = true;
                        out.normalX = dx;
                        out.normalY = dy;
                        return out;
                    }
                    return collidePointInfFloat(out, xc, yc, vx, vy, ax, ay, radius);
                }
                if (par > 1) {
                    float ex = xc - bx;
                    float ey = yc - by;
                    if (ey * ey + ex * ex <= r2) {
                        if (ey * vy + ex * vx >= 0) return CollisionResultFloat.NO_INTERSECTION; //moving away
                        out.t = -1;
                        out.collidesEnd = true;
                        out.normalX = ex;
                        out.normalY = ey;
                        return out;
                    }
                    return collidePointInfFloat(out, xc, yc, vx, vy, bx, by, radius);
                }
                // The centre projects inside the segment and lies within r of it, so this is an
                // overlap with the interior; no normal is stored, and callers use the edge
                // direction.
                out.t = -1;
                out.collidesEnd = false;
                return out;
            }
            //check if intersects endpoints B or A
            float par = ((vy * t1 + yc - ay) * yb + (vx * t1 + xc - ax) * xb) / c;
            if (par < 0) return collidePointInfFloat(out, xc, yc, vx, vy, ax, ay, radius);
            if (par > 1) return collidePointInfFloat(out, xc, yc, vx, vy, bx, by, radius);
            out.t = t1;
            out.collidesEnd = false;
            return out;
        } else {
            return collideSegmentEnds(out, xc, yc, vx, vy, radius, ax, ay, bx, by);
        }
    }

    /**
     * Same search as circleVsPolygonFloat, run over the first nsets entries of sets, and it
     * remembers which set the winning segment came from.
     */
    public static IntersectionInfo circleVsSegmentsSetFloat(final float xc, final float yc,
                                                            final float vx, final float vy,
                                                            final float r,
                                                            final SegmentsSet[] sets, int nsets) {
        int collSideIndex = -1;
        SegmentsSet set = null;
        final CollisionResultFloat crf = new CollisionResultFloat(Float.MAX_VALUE);
        final CollisionResultFloat section = new CollisionResultFloat();
        for (int si=0; si < nsets; ++si) {
            SegmentsSet current = sets[si];
            // Each set stores segments as point pairs (i, i+1) with i even, so bX needs an even
            // count; unlike polygon edges, neighbouring segments share no points.
            for (int i = 0, len=current.bX.length; i < len; i += 2) {
                section.collidesEnd = false;
                //todo: optimize squaring
                CollisionResultFloat result = circleVsSegmentECRFloat(section, xc, yc, vx, vy, r,
                        current.bX[i], current.bY[i],
                        current.bX[i + 1], current.bY[i + 1]);
                if (result == CollisionResultFloat.NO_INTERSECTION) continue;
                if (result.t < crf.t) {
                    crf.copy(result);
                    set = current;
                    collSideIndex = i;
                }
            }
        }

        if (collSideIndex >= 0) {
            if (crf.t < 0f) crf.t = 0f; //todo: check
            float intersectionPointX = vx * crf.t + xc;
            float intersectionPointY = vy * crf.t + yc;
            Vector2d direction, normal;
            if (crf.collidesEnd) {
                normal = new Vector2d(crf.normalX, crf.normalY).normalize();
                direction = new Vector2d(normal).normal(); //TODO: check direction determination
            } else {
                // Per-segment data has one entry per pair, hence i/2: the segment made of points 4
                // and 5 uses nX[2].
                direction = new Vector2d(set.nX[collSideIndex/2], set.nY[collSideIndex/2]);
                normal = new Vector2d(direction);
                if (direction.prod(vx, vy) > 0) normal.normal(); else normal.normalCCw();
            }
            normal.normalize();
            return new IntersectionInfo(new Vector2d(intersectionPointX, intersectionPointY), direction, normal, crf.t);
        } else {
            return IntersectionInfo.NO_INTERSECTION;
        }
    }

    //-------------------------------------------------------------------------------------------
    // internal methods

    //returns NO_INTERSECTION if root is imaginary or the hit lies in the past
    private static CollisionResultFloat collidePointInfFloat(final CollisionResultFloat out,
                                                             final float xc, final float yc,
                                                             final float vx, final float vy,
                                                             final float xb, final float yb,
                                                             final float r) {
        // Solves |C + v*t - P|^2 = r^2 as a*t^2 + b*t + c = 0 with P = (xb, yb). Example: C (0,0),
        // v (1,0), P (5,0), r 1 give a 1, b -10, c 24, roots 6 and 4, so t 4 and a normal of
        // (-1,0).
        float a = vx*vx + vy*vy;
        float b = -2f*(vx*(xb-xc) + vy*(yb-yc));
        float c = (xb-xc)*(xb-xc) + (yb-yc)*(yb-yc) - r*r;
        float discriminant = b*b - 4f*a*c;
        if (discriminant >= 0) {
            float sq = (float) Math.sqrt(discriminant);
            float t0 = (-b + sq)/(2f*a);
            float t1 = (-b - sq)/(2f*a);
            // Only the earlier root counts, so a circle that already contains P, which has one
            // negative root, also gets NO_INTERSECTION.
            float min_t = Math.min(t0, t1);
            if (min_t < 0) {
                return CollisionResultFloat.NO_INTERSECTION;
            }
            out.t = min_t;
            out.collidesEnd = true;
            out.normalX = (xc - xb) + vx*min_t;
            out.normalY = (yc - yb) + vy*min_t;
            return out;
        } else {
            return CollisionResultFloat.NO_INTERSECTION;
        }
    }

    /**
     * Endpoint-only test: it sorts the current centre by its projection on AB and tests the nearer
     * endpoint for an overlap or a later touch.
     */
    public static CollisionResultFloat collideSegmentEnds(final CollisionResultFloat out,
                                                          final float xc, final float yc,
                                                          final float vx, final float vy,
                                                          final float r,
                                                          final float ax, final float ay,
                                                          final float bx, final float by) {
        float xb = bx - ax;
        float yb = by - ay;
        float dx = xc - ax;
        float dy = yc - ay;
        // A zero-length segment gives 0/0 = NaN here; NaN fails both comparisons, so the result is
        // NO_INTERSECTION.
        float par = (xb*dx + yb*dy) / (xb*xb + yb*yb); //projection

        if (par < 0) { //left side
            if (dy * dy + dx * dx <= r * r) {
                if (dy * vy + dx * vx >= 0) return CollisionResultFloat.NO_INTERSECTION; //moving away
                out.t = -1;
                out.collidesEnd = true;
                out.normalX = dx;
                out.normalY = dy;
                return out;
            }
            return collidePointInfFloat(out, xc, yc, vx, vy, ax, ay, r);
        } else if (par > 1) { //right side
            float ex = xc - bx;
            float ey = yc - by;
            if (ey * ey + ex * ex <= r * r) {
                if (ey * vy + ex * vx >= 0) return CollisionResultFloat.NO_INTERSECTION; //moving away
                out.t = -1;
                out.collidesEnd = true;
                out.normalX = ex;
                out.normalY = ey;
                return out;
            }
            return collidePointInfFloat(out, xc, yc, vx, vy, bx, by, r);
        } else
            //middle (intersects segment) - normal collision must be called
            return CollisionResultFloat.NO_INTERSECTION;
    }

    /**
     * Appends every crossing of segment AB with the stored segments to list, then sorts the whole
     * list by t along AB, including entries that were already there.
     */
    public static void getAllSegmentIntersectionsAscending(List<IntersectionInfo> list, final float ax, final float ay, final float bx, final float by, final SegmentsSet[] segments, int segLen) {
        float t, u, den;
        for (int j = 0; j < segLen; ++j) {
            SegmentsSet segSet = segments[j];
            for (int i = 0, len = segSet.bX.length; i < len; i += 2) {
                // den is the cross product of the stored segment and AB; zero means parallel or
                // collinear, and such pairs are skipped even when they overlap.
                den = (segSet.bY[i + 1] - segSet.bY[i])*(bx - ax) - (segSet.bX[i + 1] - segSet.bX[i])*(by - ay);
                if (den == 0) continue;
                // t is the fraction along AB and u the fraction along the stored segment, both
                // ends included. Example: AB (0,0)-(10,0) against (5,-1)-(5,1) gives den 20, t
                // 0.5, u 0.5 and the point (5,0).
                t = ((segSet.bX[i + 1] - segSet.bX[i]) * (ay - segSet.bY[i]) - (segSet.bY[i + 1] - segSet.bY[i]) * (ax - segSet.bX[i])) / den;
                u = ((bx - ax) * (ay - segSet.bY[i]) - (by - ay) * (ax - segSet.bX[i])) / den;
                if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
                    // The descriptor is read at the pair's first index i, and no normal is set.
                    list.add(new IntersectionInfo(new Vector2d(ax + t*(bx-ax), ay + t*(by-ay)), null, t, segSet.descriptors[i])); //todo: full info
                }
            }
        }
        // Collections.sort is stable, so hits with equal t keep their insertion order.
        Collections.sort(list, INTERSECTION_INFO_COMPARATOR);
    }

    public static Vector2d getProjectionPoint(float lAx, float lAy, float lBx, float lBy, float px, float py) {
        // par is cross(AB, P-A)/|AB|^2, and the result steps from P along (lBy-lAy, -(lBx-lAx)) to
        // the foot of the perpendicular on the infinite line. Example: A (0,0), B (2,0), P (1,3)
        // give par 1.5 and the point (1,0).
        float par = ((lBx - lAx)*(py - lAy) - (lBy - lAy)*(px - lAx)) / ((lBx - lAx)*(lBx - lAx) + (lBy - lAy)*(lBy - lAy));
        return new Vector2d(px + par*(lBy - lAy), py - par*(lBx - lAx));
    }

    /**
     * @param segments segment sets to test against
     * @return the nearest intersection of segment ab with the given segments
     */
    public static IntersectionInfo getSegmentIntersection(float ax, float ay, float bx, float by, SegmentsSet[] segments, int segLen) {
        float t, u, minT = 0;
        boolean intersects = false;
        for (int j = 0; j < segLen; ++j) {
            SegmentsSet segSet = segments[j];
            for (int i = 0, len = segSet.bX.length; i < len; i += 2) {
                float den = (segSet.bY[i + 1] - segSet.bY[i])*(bx - ax) - (segSet.bX[i + 1] - segSet.bX[i])*(by - ay);
                if (den == 0) {
                    continue;
                }
                t = ((segSet.bX[i + 1] - segSet.bX[i]) * (ay - segSet.bY[i]) - (segSet.bY[i + 1] - segSet.bY[i]) * (ax - segSet.bX[i])) / den;
                u = ((bx - ax) * (ay - segSet.bY[i]) - (by - ay) * (ax - segSet.bX[i])) / den;
                if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
                    // The inner if-else binds first: later hits lower minT only when they are
                    // smaller, so the first of equal hits is kept, and the outer else records the
                    // first hit.
                    if (intersects) if (minT > t) minT = t; else continue;
                    else {
                        minT = t;
                        intersects = true;
                    }
                }
            }
        }
        if (intersects) {
            return new IntersectionInfo(new Vector2d(ax + minT*(bx-ax), ay + minT*(by-ay)), null, minT, null); //todo: full info
        } else return IntersectionInfo.NO_INTERSECTION;
    }

    //-------------------------------------------------------------------------------------------
    // static inner classes

    private static class IntersectionInfoComparator implements Comparator<IntersectionInfo> {

        @Override
        public int compare(IntersectionInfo o1, IntersectionInfo o2) {
            if (o1.getT() > o2.getT()) return 1;
            if (o1.getT() < o2.getT()) return -1;
            return 0;
        }
    }
}
