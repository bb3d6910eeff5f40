/*
 * Estimates a wind speed factor at a point by casting a ray from the point against the wind
 * direction through every registered WindObject. findVelocity sorts the hits farthest first and
 * walks toward the point, tracking which objects the ray is inside. At each entry from open air
 * and each exit of a lone object it calls step, which updates shared attenuation and speed.
 * setDirection must run before findVelocity. All calls share the same scratch fields.
 */
package com.talbevan.physics.winds;

import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Winds
{
	/**
	 * Per-unit-length rate. For example, a length of 1000 gives exp(-1), about 0.368.
	 */
	private static final float SCALING_AFFECT = 0.001f;
	private Set<WindObject> opened = new HashSet<WindObject>();
	private List<WindObject> objects = new ArrayList<WindObject>();
	private List<Intersection> intersections = new ArrayList<Intersection>();
	private Vector2d tmpVec = new Vector2d();
	private Vector2d point = new Vector2d();
	private float attenuation;
	private float speed;
	private float dirAngle;
	private float dirAngleLeft;
	private Vector2d direction;
	private boolean useWinds;
	
	/**
	 * Takes the maximum height among the objects the ray is inside, and 0 when it is inside none.
	 */
	private float getCurrentHeight(Vector2d pos)
	{
		float height = 0;
		for(WindObject obj: opened)
		{
			height = Math.max(height, obj.GetHeightAt(pos));
		}
		return height;
	}
	
	private void step(Vector2d from, Vector2d to, boolean semiConst)
	{
		float length = Vector2d.sub(from, to, tmpVec).length();
		float mul = (float)Math.exp(-SCALING_AFFECT*length);
		float attenuated = attenuation * mul;
		float currentHeight = getCurrentHeight(from);
		// attenuation decays over the step and is pulled toward the height of the opened objects
		attenuation = (1.0f - mul) * currentHeight + attenuated;
		
		if(semiConst)
		{
			speed = 1.0f/(1.0f + attenuation*Math.max(1.0f, length*SCALING_AFFECT));
		}
		else
		{
			// Outside objects the speed recovers in proportion to the distance. For example, 0.137
			// over 500 units becomes about 0.205.
			speed += speed*length*SCALING_AFFECT;
			if(speed > 1.0f) //if 100% or more
			{
				speed = 1.0f;
			}
		}
	}
	
	public void addObject(WindObject object)
	{
		objects.add(object);
	}
	
	/**
	 * Appends to the shared list without clearing it; findVelocity clears it first.
	 */
	public List<Intersection> findAllDir(Vector2d from, Vector2d dir)
	{
		for(int i = 0; i < objects.size(); ++i)
		{
			objects.get(i).findAllIntersectionsDir(from, dir, intersections);
		}
		
		return intersections;
	}
	
	public float findVelocity(Vector3d from)
	{
		point.set(from.x, from.y);
		opened.clear();
		intersections.clear();
		findAllDir(point, direction);
		
		if(intersections.size() == 0)
		{
			// No hits means nothing blocks the wind, so the speed is full.
			return 1;
		}
		Collections.sort(intersections, IntersectionComparator.INSTANCE);
		// Runs backward so that each element i-1 still holds its original length when element i is
		// turned into the gap to the farther hit before it.
		for(int i = intersections.size() - 1; i > 0; --i)
		{
			intersections.get(i).length = intersections.get(i - 1).length - intersections.get(i).length;
		}
		intersections.get(0).length = 0;
		attenuation = 0;
		speed = 1.0f;
		Intersection last = intersections.get(0);
		for(int i = 0, size = intersections.size(); i < size; ++i)
		{
			Intersection next = intersections.get(i);
			if(next.isExit)
			{
				if(opened.contains(next.obj))
				{
					// Overlapping objects are merged: a step is taken only on the last exit and on
					// the first entry from open air.
					if(opened.size() == 1) // if this object is only one
					{
						step(last.pos, next.pos, true);
						last = next;
					}
					opened.remove(next.obj);
				}
			}
			else
			{
				if(opened.size() == 0) // if we coming from out
				{
					step(last.pos, next.pos, false);
					last = next;
				}
				opened.add(next.obj);
			}
		}
		
		// The final leg runs from the last processed hit to the query point, damped if the point
		// is still inside an object.
		step(last.pos, point, !opened.isEmpty());
		return speed;
	}
	
	public float getDirAngle()
	{
		return dirAngle;
	}
	
	public float getDirAngleLeft()
	{
		return dirAngleLeft;
	}
	
	public Vector2d getDirection()
	{
		return direction;
	}
	
	public void setDirection(Vector2d direction)
	{
		this.direction = direction.clone().normalize();
		// Tests the argument's length before normalization: it must be longer than about 0.316.
		useWinds = direction.sqrLength() > 0.1;
		dirAngle = direction.getAngle();
		
		Vector2d l = direction.clone();
		// dirAngleLeft is the angle of the direction mirrored across the x axis.
		l.setY(-l.getY());
		this.dirAngleLeft = l.getAngle();
	}
	
	/**
	 * @return true if the wind vector is long enough to be taken into account
	 */
	public boolean useWinds()
	{
		return useWinds;
	}
	
	private static class IntersectionComparator implements Comparator<Intersection>
	{
		
		public static final IntersectionComparator INSTANCE = new IntersectionComparator();
		@Override
		public int compare(Intersection lhs, Intersection rhs)
		{
			// Sorts by descending length, so the farthest hit comes first.
			return lhs.length < rhs.length ? 1 : lhs.length > rhs.length ? -1 : 0;
		}
		
	}
}
