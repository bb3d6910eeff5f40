/*
 * Models a closed 2D polygon that shields against wind and has a fixed height. The constructor
 * drops a closing point that repeats the first one. It then splits the contour into about sqrt(n)
 * overlapping index ranges, each with its own axis-aligned box, plus one box around the whole
 * contour. findAllIntersectionsDir turns the ray into a line equation. It rejects the ray early
 * against the whole box, then against each part's box, and tests only the edges of parts that
 * pass. Intersection objects come from a pool that is reused on every call, so the hits added by
 * one call are overwritten by the next call on the same object.
 */
package com.talbevan.physics.winds;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.physics.Lines;

import java.util.ArrayList;
import java.util.List;

public class WindObject
{
	/**
	 * Compared against a squared distance, so points closer than about 0.316 count as the same
	 * point.
	 */
	private static final float MIN_LAST_TO_FIRST_POINT_DIST = 0.1f;
	private Vector2d contour[];
	private Vector2d intersectionContainer = new Vector2d();
	private List<Intersection> tempIntersections = new ArrayList<Intersection>();
	private int usedIntersections = 0;
	private Vector2d tmpVec = new Vector2d();
	private HeightProvider height;
	public ObjectPart parts[];
	private ObjectPart bounds;
	
	/**
	 * A wrapping range of contour indices with the bounding box of the vertices from startIndex up
	 * to, but not including, lastIndex.
	 */
	private class ObjectPart
	{
		private int startIndex;
		private int lastIndex;
		private Vector2d bounds0;
		private Vector2d bounds1;
		
		ObjectPart(Vector2d c[], int si, int li)
		{
			startIndex = si;
			lastIndex = li;
			bounds0 = c[startIndex].clone();
			bounds1 = c[startIndex].clone();
			for(int i = startIndex; i < lastIndex; ++i)
			{
				int j = i % c.length;
				bounds0.setX(Math.min(c[j].getX(), bounds0.getX()));
				bounds0.setY(Math.min(c[j].getY(), bounds0.getY()));
				bounds1.setX(Math.max(c[j].getX(), bounds1.getX()));
				bounds1.setY(Math.max(c[j].getY(), bounds1.getY()));
			}
		}
		
		/**
		 * Evaluates a*x+b*y+c at the four box corners; a corner exactly on the line counts with
		 * the negative side.
		 */
		public boolean is_intersected(float a, float b, float c)
		{
			boolean s0 = bounds0.getX()*a + bounds0.getY()*b + c > 0;
			boolean s1 = bounds1.getX()*a + bounds1.getY()*b + c > 0;
			// the line misses the box when all four corners lie on the same side
			if(s0 == s1 && s0 == (bounds0.getX()*a + bounds1.getY()*b + c > 0) &&
				s0 == (bounds1.getX()*a + bounds0.getY()*b + c > 0))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}
	
	public WindObject( List<Vector2d> contour, float height)
	{
		// An empty list throws here. The removal changes the caller's list.
		if(contour.get(0).getSqrDistTo(contour.get(contour.size() - 1)) < MIN_LAST_TO_FIRST_POINT_DIST)
		{
			contour.remove(contour.size() - 1);
		}
		
		
		this.contour = new Vector2d[contour.size()];
		contour.toArray(this.contour);
		
		this.height = new StandardHeightProvider(height);
		
		
		// Example with 9 points: 3 parts, partSize 10/3, so the ranges are [0,4), [3,7) and
		// [6,11). The last range wraps through getContour, and neighbouring ranges share an edge.
		parts = new ObjectPart[(int)Math.sqrt(this.contour.length)];
		float partSize = (float)(this.contour.length  + 1.0f)/(float)parts.length;
		for(int i = 0; i < parts.length; ++i)
		{
			parts[i] = new ObjectPart(this.contour, (int)(partSize*i) % this.contour.length, (int)(partSize*i + partSize + 1.0f));
		}
		
		bounds = new ObjectPart(this.contour, 0, this.contour.length);
	}
	
	float GetHeightAt(Vector2d pos)
	{
		return height.getHeightAt(pos);
	}
	
	List<Intersection> findAllIntersectionsDir(Vector2d from, Vector2d dir, List<Intersection> intersections)
	{
		// These three values give the line through from along dir. For from=(0,2) and dir=(1,0),
		// a=0, b=1, c=-2, which is the line y=2.
		float a = -dir.getY();
		float b = dir.getX();
		float c = dir.getY()*from.getX() - dir.getX()*from.getY();
		if(!bounds.is_intersected(a, b, c))
		{
			// Returns null when the ray misses; otherwise it returns the list passed in.
			return null;
		}
		usedIntersections = 0;
		Vector2d c0;
		Vector2d c1;
		for(int j = 0; j < parts.length; ++j)
		{
			if(!parts[j].is_intersected(a, b, c))
			{
				continue;
			}
			for(int i = parts[j].startIndex; i < parts[j].lastIndex; ++i)
			{
				c0 = getContour(i);
				c1 = getContour(i + 1);
				if(Lines.collideLine2Ray(a, b, c, c0, c1, intersectionContainer))
				{
					// This is (from - hit)·dir, so only hits lying from `from` against dir are
					// kept, and the value is their distance when dir is unit length.
					float distToPointOnRay = Vector2d.sub(from, intersectionContainer, tmpVec).dot(dir);
					if(distToPointOnRay < 0) //if our point is behind object
					{
						continue;
					}
					Intersection intersection;
					if(usedIntersections == tempIntersections.size())
					{
						intersection = new Intersection();
						tempIntersections.add(intersection);
					}
					else
					{
						intersection = tempIntersections.get(usedIntersections);
					}
					usedIntersections++;
					
					
					intersection.length = distToPointOnRay;
					intersection.pos.set(intersectionContainer);
					intersection.obj = this;
					// normal of the segment
					intersection.isExit = Vector2d.sub(c1, c0, tmpVec).normalCCw().dot(dir) < 0;
					intersections.add(intersection);
				}
			}
		}
		return intersections;
	}
	
	/**
	 * The modulo lets part ranges run past the last index and wrap to the start.
	 */
	Vector2d getContour(int i)
	{
		return contour[i % contour.length];
	}
	
	int getContourCount()
	{
		return contour.length;
	}
}
