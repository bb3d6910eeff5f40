/*
 * Wraps a native scene-graph node as a tree of physics-driven objects. The constructors and
 * generateChilds mirror each native child as a PhysObject and register it with the PhysicsEngine,
 * and a Vehicle is built when a new batch contains a g_wheels node. Server samples arrive through
 * updateTrajectory, which queues time-stamped TransformPoints. move is called with the current
 * physics time: it drains that queue, interpolates graphicTransform between the two bracketing
 * samples and fades out jumps. setCoordinates then pushes the result onto the native object and
 * into graphicWorldTransform, and visibility taken from the samples reaches listeners through
 * setServerVisible; updateTrajectory and move both lock this instance because they share the queue
 * and the transforms.
 */
package com.talbevan.tank.client.physics;

import android.app.Activity;
import android.content.Intent;

import com.rensabex.core.Mesh3d;
import com.rensabex.core.Object3d;
import com.rensabex.geometry.gobject;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.dao.md5.FileHash;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Quaternion;
import com.talbevan.tank.common.net.bean.game.trajectory.Transform;
import com.talbevan.tank.common.physics.Geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PhysObject extends Object3d {

    public static final int ID_ROOT = 0;
    /**
     * ID_NO_PHYS marks objects the engine gave no physics id; the long-pointer constructor skips
     * their physical setup, and iterate passes over them when ignoreNoID is set.
     */
    public static final int ID_NO_PHYS = -1;

    private int id = ID_ROOT;

    /**
     * Bit flags for enabledTransformations, one per axis: positions use bits 0-2 (TRANS_POS = 7)
     * and rotations bits 3-5 (TRANS_ROT = 56), so the default of 63 lets every axis through.
     */
    public static final int TRANS_POS_X = 1;
    public static final int TRANS_POS_Y = 1 << 1;
    public static final int TRANS_POS_Z = 1 << 2;
    public static final int TRANS_POS = TRANS_POS_X + TRANS_POS_Y + TRANS_POS_Z;
    public static final int TRANS_ROT_X = 1 << 3;
    public static final int TRANS_ROT_Y = 1 << 4;
    public static final int TRANS_ROT_Z = 1 << 5;
    public static final int TRANS_ROT = TRANS_ROT_X + TRANS_ROT_Y + TRANS_ROT_Z;

    private float velocity;

    public Vehicle getVehicle() {
        return vehicle;
    }

    private Vehicle vehicle;

    public boolean debug = false;

    /**
     * Physics time last passed to move, in the same units as step times engine step time.
     */
    private float physTime = 0;

    private List<PhysObjectListener> listeners;

    private boolean serverVisible = true;

    private boolean isDestructed;
    public boolean isDestructed() {
        return isDestructed;
    }
    public void setDestructed(boolean isDestructed) {
        this.isDestructed = isDestructed;
    }

    public Transform getGraphicTransformUnsafe() {
		return graphicTransform;
	}
    
    private boolean active = false;
	private boolean startInterpolation = false;
	private Transform interpolationTransform;
	private float interpolator;
	private Vector3d tempPos;
	private Vector3d tempAngles;

    /**
     * Makes the first updateTrajectory call snap graphicTransform to its sample instead of waiting
     * for move.
     */
    public boolean firstMove = true;
    
    /**
     * Passed to transformByParent by setCoordinates; set for body, tower, cannon, p_body and any
     * node whose name starts with g_turn.
     */
    protected boolean parentTransform = false;
    /**
     * Local pose computed by move from the sample queue; null until initPhysical runs.
     */
    private Transform graphicTransform;
    /**
     * graphicTransform composed with each ancestor's graphicTransform, rebuilt at the end of
     * setCoordinates.
     */
    private Transform graphicWorldTransform = new Transform();
    /**
     * The pair of samples around the current physics time: index 0 is at or before it and index 1
     * is the next one.
     */
    private TransformPoint[] lastTransforms;
    /**
     * Pending server samples in arrival order, filled by updateTrajectory and drained by move.
     */
    private LinkedList<TransformPoint> transforms;
    private PhysObject parent;

    private int enabledTransformations = TRANS_ROT + TRANS_POS;

    private List<PhysObject> childs = new LinkedList<>();
    private String name = "noname";
    private PhysicsEngine engine = null;
    private boolean rotOrderChanged = false;
    private float rotationScaler = 1;

    private gobject linkGobject = null;
    protected Mesh3d thisMesh3d;
    
    /**
     * Takes its id from engine.addObject, then wraps every native child before its own physical
     * setup, so children are registered first. Objects with a physics id get their sample buffers
     * at once. Type 3 nodes also get a Mesh3d view, and a non-empty rotation_scaler property
     * replaces the default scaler of 1.
     */
    PhysObject(PhysicsEngine engine, PhysObject parent, long nativePtr, List<PhysObject> objects) {
        super(nativePtr);
        this.name = super.getName();
        if (this.name == null) {
            this.name = "noname";
        }
        this.engine = engine;
        this.parent = parent;
        this.id = engine.addObject(this).id;
        debug = (name != null && name.equals("body"));
        generateChilds(objects, null);

        if (id != ID_NO_PHYS) {
            setServerVisible(true);
            initPhysical();

            parentTransform = "body".equals(name) || "tower".equals(name) || "cannon".equals(name) || "p_body".equals(name);
        }
        if (this.name != null && this.name.startsWith("g_turn")) {
            parentTransform = true;
        }
        
        if (getType() == 3) 
        	thisMesh3d = new Mesh3d(this.nativePtr);
        
        String str = getPropString("rotation_scaler");
        if (str != null && str.length() > 0) {
        	rotationScaler = Float.parseFloat(str);
        }
    }
    
    /**
     * Variant for an int native pointer: the id is forced to ID_ROOT whatever addObject assigns,
     * the native name is kept without a fallback, and initPhysical waits for the first move or
     * updateTrajectory.
     */
    PhysObject(PhysicsEngine engine, PhysObject parent, int nativePtr, List<PhysObject> objects) {
        super(nativePtr);
        this.name = super.getName();
        this.engine = engine;
        this.parent = parent;
        engine.addObject(this);
        id = ID_ROOT;
        debug = (name != null && name.equals("body"));
        generateChilds(objects, null);

        if (id != ID_NO_PHYS) {
            setServerVisible(true);
        }
    }
        	
    /**
     * Allocates the interpolation buffers; move and updateTrajectory call it lazily while physical
     * is still false.
     */
    protected void initPhysical() {

        physical = true;
        graphicTransform = new Transform();
        lastTransforms = new TransformPoint[2];
        transforms = new LinkedList<>();
        interpolationTransform = new Transform();
        tempPos = new Vector3d();		
		tempAngles = new Vector3d();
		lastServerTransform = new Transform();
    }
    
    private boolean physical = false;

    private int lastProcessedStep = -1;
    private MovingObject owner;
    
	private Transform lastServerTransform;

    /**
     * Wraps only the native children beyond those already in childs, so calling it again after
     * physicsLoad adds just the newly loaded nodes. A non-null transform shifts each new child's
     * position by its translation, and its rotation is not applied.
     */
    void generateChilds(List<PhysObject> objects, Transform transform) {
    	
    	PhysCompound cmp = new PhysCompound();
        int size = childs.size();
        for (int i = size; i < childsCount(); i++) {
            long obj = getChildPtr(i);
            PhysObject physObject = new PhysObject(engine, this, obj, objects);

            
            if (transform != null) {
            	float t_x = physObject.getPositionX() + transform.getPos().getX();
            	float t_y = physObject.getPositionY() + transform.getPos().getY();
            	float t_z = physObject.getPositionZ() + transform.getPos().getZ();
            	physObject.setPosition(t_x, t_y, t_z);
            }
            
            childs.add(physObject);
            cmp.add(physObject);
        }

        if (objects != null) {
            objects.addAll(cmp.getObjects());
        }
        
        // A batch containing a node whose name starts with g_wheels becomes a Vehicle, which is
        // registered in engine.vehicles.
        PhysObject singelton = cmp.findObjectStartsRoot("g_wheels");
        if (singelton != null) {
        	vehicle = new Vehicle(cmp, engine);
        	engine.vehicles.add(vehicle);
        }
        
    }


    /**
     * Angles are kept in radians in graphicTransform and converted to degrees for the native
     * setters, which are filtered through enabledTransformations.
     */
    void setCoordinates() {
			
			graphicTransform.getPosition(tempPos);
			graphicTransform.rot.getEulerAngles(tempAngles);
		
			transformByParent(parentTransform);
		
			// Rotation order 5 is applied unless setRotOrder was called explicitly.
			if (!rotOrderChanged) {
				setRotOrder(5);
			}
		
			if ((enabledTransformations & TRANS_POS) == TRANS_POS) {
				setPosition(tempPos.x, tempPos.y, tempPos.z);
			} else {
				// For a disabled axis the native value wins and is written back into
				// graphicTransform, so the transform matches what is drawn; for example, with
				// TRANS_POS_X and TRANS_POS_Z (5), Y stays where it was.
				if ((enabledTransformations & TRANS_POS_X) != 0) {
					setPositionX(tempPos.x);
				} else {
					graphicTransform.getPos().setX(getPositionX());
				}
		
				if ((enabledTransformations & TRANS_POS_Y) != 0) {
					setPositionY(tempPos.y);
				} else {
					graphicTransform.getPos().setY(getPositionY());
				}
		
				if ((enabledTransformations & TRANS_POS_Z) != 0) {
					setPositionZ(tempPos.z);
				} else {
					graphicTransform.getPos().setZ(getPositionZ());
				}
			}
			if ((enabledTransformations & TRANS_ROT) == TRANS_ROT) {
				setRotation(Geom.rad2deg(tempAngles.x),
							Geom.rad2deg(tempAngles.y),
							Geom.rad2deg(tempAngles.z));
			} else {
				if ((enabledTransformations & TRANS_ROT_X) != 0) {
					setRotationX(Geom.rad2deg(tempAngles.x));
				}
		
				if ((enabledTransformations & TRANS_ROT_Y) != 0) {
					setRotationY(Geom.rad2deg(tempAngles.y));
				}
		
				if ((enabledTransformations & TRANS_ROT_Z) != 0) {
					setRotationZ(Geom.rad2deg(tempAngles.z));
				}
		
				// Rebuilds the rotation from the native angles, so disabled rotation axes keep
				// their native values too.
				graphicTransform.rot.setEulerAngles(Geom.deg2rad(getRotationX()),
											 Geom.deg2rad(getRotationY()),
											 Geom.deg2rad(getRotationZ()));
			}
		
			graphicWorldTransform.set(graphicTransform);
			// Walks up the parent chain and multiplies in each ancestor's local transform,
			// stopping at the root or at an ancestor that never ran initPhysical.
			PhysObject itr = this.parent;
			while (itr != null && itr.getGraphicTransformUnsafe() != null) {
				graphicWorldTransform.mul(itr.getGraphicTransformUnsafe());
				itr = itr.parent;
			}
	}

    /**
     * The list is created on first use, and onAdd runs while its lock is held.
     */
    public void addListener(PhysObjectListener l) {
    	if (listeners == null) {
    		listeners = new ArrayList<PhysObjectListener>(1);
    	}
    	synchronized (listeners) {
    		listeners.add(l);
    		l.onAdd(this);
    	}
    }
    
    /**
     * The listener list exists only after addListener has been called at least once.
     */
    public void removeListener(PhysObjectListener l) {
    	listeners.remove(l);
	}
    
	public int getId() {
        return id;
    }
    
    /**
     * Depth-first search for an exact name, checking this object before its children.
     */
    public PhysObject find(String name) {
        if  (getName().equals(name)) {
            return this;
        }
        for (PhysObject object : this.childs) {
            PhysObject result = object.find(name);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Searches descendants only; each child is tested before its own subtree.
     */
    public PhysObject findObject(String name) {
        for (PhysObject object : this.childs) {
            if  (object.getName().equals(name)) {
                return object;
            }
            PhysObject result = object.findObject(name);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
    
    /**
     * Works like find but matches a name prefix.
     */
    public PhysObject findStarts(String name) {
        if  (getName().startsWith(name)) {
            return this;
        }
        for (PhysObject object : this.childs) {
            PhysObject result = object.findStarts(name);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public boolean isServerVisible() {
        return serverVisible;
    }

    /**
     * With no listeners registered nothing happens, not even setVisible, and serverVisible keeps
     * its old value. Otherwise setVisible runs on every call, while listeners are told only about
     * actual changes.
     */
    private void setServerVisible(boolean serverVisible) {
        if (listeners == null) return;
        synchronized (listeners) {
	
        	setVisible(serverVisible);
	    	
            if (this.serverVisible != serverVisible) {
	            this.serverVisible = serverVisible;
	
	            for (int i = 0, size = listeners.size(); i < size; i++) {
	                listeners.get(i).onVisibleChange(serverVisible);
	            }
	        }
        }
    }

    /**
     * Pre-order walk; with ignoreNoID set, ID_NO_PHYS objects are skipped but their children are
     * still visited.
     */
    public void iterate(PhysObjectIterator objectIterator, boolean ignoreNoID) {
    	if (!ignoreNoID || id != ID_NO_PHYS) {
            objectIterator.iterate(this);
        }

        for (PhysObject object : childs) {
            object.iterate(objectIterator, ignoreNoID);
        }
    }
    
    // returns whether the object is still being animated
    synchronized boolean move(final float physTime) {
    	// Lazy setup covers objects created through the int constructor or without a physics id.
    	if (!physical) {
    		initPhysical();
    	}
    	
        this.physTime = physTime;
		boolean vis = false;
		
        // Advances the pair until lastTransforms[1] is the first sample later than physTime, or
        // the last queued one if all are earlier. Example: with a queue of 0.1, 0.2 and 0.3 and a
        // physTime of 0.25, the pair ends at 0.2 and 0.3.
        outer:
        while (transforms.size() > 0) {
            
            if (((lastTransforms[1]) != null) && (lastTransforms[1].time > physTime)) {
               break outer;
            }
            TransformPoint.removePoint(lastTransforms[0]);
            lastTransforms[0] = lastTransforms[1];
            lastTransforms[1] = transforms.removeFirst();     

    		if (lastTransforms[1].time > physTime) {
    			break outer;
    		}
        }
		
		// The object counts as visible only when both samples are visible; the single-sample
		// branch below may override this.
		vis = lastTransforms[0] != null && lastTransforms[0].visible && lastTransforms[1] != null && lastTransforms[1].visible;
		
		if (lastTransforms[0] != null && lastTransforms[1].visible == true && lastTransforms[0].visible == true) {
			// Fraction of the way between the two samples, for example (0.25 - 0.2) / (0.3 - 0.2)
			// = 0.5. Past the newer sample it is clamped to 1 and the object goes inactive, unless
			// the engine timer has ended, in which case a value above 1 reaches lerp unchanged.
			float lr = (physTime - lastTransforms[0].time) / (lastTransforms[1].time - lastTransforms[0].time);
			if (!engine.getTimer().isEnded() && lr > 1) {
				active = false;
				lr = 1;
			}
			Transform.lerp(graphicTransform, lastTransforms[0], lastTransforms[1], lr);
		} else if ((lastTransforms[1]) != null && lastTransforms[1].time <= physTime) {

			// With only one sample, or a pair where one is hidden, the pose jumps to the newer
			// sample once it is due, and that sample's own visibility decides.
			graphicTransform.set(lastTransforms[1]);
			active = false;
			vis = lastTransforms[1].visible;
		}
		
		// Set by updateTrajectory when samples resume after the object came to rest. The saved old
		// pose is replaced by Transform.delta of the new pose and a copy of the old one; clone is
		// needed because the target is also an argument.
		if (startInterpolation) {
			interpolationTransform.delta(graphicTransform, interpolationTransform.clone());
			interpolator = 1;
			startInterpolation = false;
		}
		

		// The jump fades over about one physics step, losing currentDT / stepTime each frame. For
		// example, 0.0125 / 0.05 takes it from 1 to 0.75, 0.5, 0.25 and then 0, and the object
		// stays active while any of it remains.
		if (interpolator > 0 ) {
			interpolator -= engine.getTimer().getCurrentDT() / engine.getStepTime();
			if (interpolator > 0) {
				graphicTransform.addmul(interpolationTransform, (interpolator));
				active = true;
			}
		}
			
		// Hidden samples leave the native object untouched.
		if (vis) {
			setCoordinates();			
		}
		
		if (vis && serverVisible) {
			// The Vehicle of a g_wheels group is stepped only while both the samples and the
			// stored server visibility show the object.
			if (vehicle != null) {
				vehicle.move(physTime, engine.getTimer().getCurrentDT(), engine.getTimer().isEnded(), (velocity / 3.6f));
			}
		}
		
		// Runs after the vehicle check, so that check sees the visibility from the previous call.
		setServerVisible(vis);
        return active;
    }

    public float getPhysTime() {
        return physTime;
    }

    /**
     * Bitmask of TRANS_* flags that setCoordinates reads.
     */
    public void setEnabledTransformations(int enabledTransformations) {
        this.enabledTransformations = enabledTransformations;
    }

    public int getEnabledTransformations() {
        return enabledTransformations;
    }

    public PhysObject getParent() {
        return parent;
    }

    /**
     * Loads a model file into this native object and wraps the nodes it adds as PhysObjects offset
     * by trans, which may be null. If the load fails, the file's stored hash is set to
     * invalidated, the md5 cache is cleared and TankStartActivityGL is started with
     * FLAG_ACTIVITY_CLEAR_TOP; the method then still wraps children and calls engine.onLoad.
     */
    public List<PhysObject> physicsLoad(String file, Transform trans) {
    	Logger.logToFile("Loading " + file);
        if (!super.load(file, 2)) { 
        	Logger.error("wrong rw4 file: " + file, "Physobject.physicsLoad()");
        	FileHash[] hashes = {new FileHash(file, "invalidated")};
			Services.getInstance().getGoodsService().saveFileHash(Arrays.asList(hashes));
			Services.getInstance().getGoodsService().clearMd5Cache();
        	Activity activity = PiratesFightApp.getInstance().getCurrentActivity();
        	
        	Intent intent = new Intent(activity, TankStartActivityGL.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
        }
        
        List<PhysObject> obs = new ArrayList<PhysObject>();
        generateChilds(obs, trans);
        
        engine.onLoad(this, file, obs);
        
        return obs;
    }

	@Override
	public void setPickable(boolean pickable) {
		// Keeps the engine's pickable set in step with the native flag.
		super.setPickable(pickable);
		if (pickable) {
			engine.addPickable(this);
		} else {
			engine.removePickable(this);
		}
	}

    /**
     * Returns the name cached by the constructor instead of asking the native object.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public float getVelocity() {
        return velocity;
    }

    /**
     * Copies while holding the object's lock, so a concurrent move cannot change the pose
     * mid-copy; getGraphicTransformUnsafe hands out the live object instead.
     */
    public synchronized Transform getGraphicTransform(Transform trans) {
    	trans.set(graphicTransform);
		return trans;
	}

    public synchronized Quaternion getGraphicTransform(Quaternion quaternion) {
        graphicTransform.getQuat(quaternion);
        return quaternion;
    }

    /**
     * Returns the live field without locking; the overload below copies it.
     */
    public Transform getGraphicWorldTransform() {
        return graphicWorldTransform;
    }

    public Transform getGraphicWorldTransform(Transform trans) {
        return trans.set(graphicWorldTransform);
    }

    public Mesh3d castToMesh3d() {
        return thisMesh3d;
    }

    public gobject getLinkGobject() {
        return linkGobject;
    }

    public void setLinkGobject(gobject linkGobject) {
        this.linkGobject = linkGobject;
    }

    @Override
	public String toString() {
		return "PhysObject{" +
				"name='" + name + '\'' +
				'}';
	}

	/**
	 * Holds -1 until a caller records a step.
	 */
	public void setLastProcessedStep(int lastProcessedStep) {
        this.lastProcessedStep = lastProcessedStep;
    }

    public int getLastProcessedStep() {
        return lastProcessedStep;
    }

    public void setOwner(MovingObject owner) {
        this.owner = owner;
    }

    public MovingObject getOwner() {
        return owner;
    }

    /**
     * The latest sample passed to updateTrajectory, before any interpolation.
     */
    public Transform getLastServerTransform() {
    	return lastServerTransform;
    }

	/**
	 * Marks the order as explicit, so setCoordinates stops forcing order 5.
	 */
	@Override
	public void setRotOrder(int order) {
		rotOrderChanged = true;
		super.setRotOrder(order);
	}

	/**
	 * Equals 1 unless the rotation_scaler property was set.
	 */
	public float getRotationScaler() {
		return rotationScaler;
	}

	/**
	 * Queues a server sample timed at step times the engine step time; for example, step 40 with a
	 * 0.05 step gives 2.0. Returns true when the object was inactive, telling the caller to
	 * restart updates; active then stays set until move lets it lapse.
	 */
	public synchronized boolean updateTrajectory(Transform trajectory, long step, boolean vis, float physTime) {

		if (!physical) {
			initPhysical();
		}
		
		lastServerTransform.set(trajectory);
		
		// An empty queue with the last sample already passed means the object is resting at its
		// final pose. A sample for a later time would make it jump, so the current pose is saved
		// for move to blend from.
		if (transforms.size() == 0 && lastTransforms[1] != null && lastTransforms[1].time < physTime) {
            if ((step * engine.getStepTime()) >  physTime) {
                startInterpolation = true;

                interpolationTransform.set(graphicTransform);
            }
    	}
    	
    	// The very first sample is applied directly, so the object does not start from the default
    	// transform.
    	if (firstMove) {
    		graphicTransform.set(trajectory);
    		firstMove = false;
    	}
    	
    	transforms.add(TransformPoint.getPoint().set(step * engine.getStepTime(), vis, trajectory));
    	boolean needTimer = !active;
		active = true; 
    	return needTimer;
	}
}
