/*
 * Turns compressed hit-point messages into timed events that attach a hit-marker effect to the
 * object that was hit. receive decompresses the message through createEvent, looks up the target
 * by id, and queues an event whose start time comes from the message's step and its step offset.
 * When the event runs, processPoint builds the effect, which is added as a child of the target,
 * and then the onHit hook is called.
 */
package com.talbevan.tank.client.processors;

import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.CompressedHitPointDTO;
import com.talbevan.tank.common.net.bean.game.HitPointDTO;
import com.talbevan.tank.common.net.bean.game.HitPointType;
import com.talbevan.tank.common.net.bean.game.compressor.HitPointCompressor;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Quaternion;
import com.talbevan.tank.common.physics.Geom;

public class HitPointProcessor extends MessageToEventMapper<CompressedHitPointDTO> {
	
	private PhysicsEngine physicsEngine;
	
	private final HitPointCompressor compressor = new HitPointCompressor();

	public HitPointProcessor(EventEngine eventEngine, PhysicsEngine physicsEngine) {
		super(eventEngine);
		this.physicsEngine = physicsEngine;
	}
	
	/**
	 * Builds the marker effect for a hit on the given object, rotated to match the hit's angles.
	 * The DTO's angles vector is used as both input and output of the quaternion calls, so the DTO
	 * ends up holding the rotation used for the effect.
	 */
	protected Object3d processPoint(final PhysObject object, final HitPointDTO dto) {
		// Starts from the object's own transform, then multiplies in each ancestor's transform
		// while walking up the chain. The walk stops at the first parent whose id is 0, and that
		// parent's transform is not multiplied in. childQ is only a reused output buffer.
		Quaternion q = object.getGraphicTransform(new Quaternion());
		Quaternion childQ = new Quaternion(0, 0, 0, 1);
		
		PhysObject parent = object.getParent();
		while(parent.getId() != 0) {
			q.mul(parent.getGraphicTransform(childQ));
			parent = parent.getParent();
		}
		
		q.invmul(dto.getAngles());
		
		q.getRotationQuat(Vector3d.ORT_Z, dto.getAngles());
		
		q.getEulerAngles(dto.getAngles());
		
		final Effect effect = new Effect(55);
		effect.setRotOrder(5);
		effect.setPosition(
				dto.getPosition().x, 
				dto.getPosition().y, 
				dto.getPosition().z);
		
		effect.setRotation(
				Geom.rad2deg(dto.getAngles().x), 
				Geom.rad2deg(dto.getAngles().y), 
				Geom.rad2deg(dto.getAngles().z));
		
		effect.setScale(0.2f, 0.2f, 0.2f);
		
		// Only PENETRATION and HALF_PENETRATION get their own textures. Every other type falls
		// through to the no-penetration texture.
		if(dto.getType() == HitPointType.PENETRATION) {
			effect.setParams(0, "effects/penetration.png");
		} else if(dto.getType() == HitPointType.HALF_PENETRATION) {
			effect.setParams(0, "effects/penetration_half.png");
		} else {
			effect.setParams(0, "effects/penetration_no.png");
		}
		effect.setParami(0, 5000);

		return effect;
	}
	
	/**
	 * Empty hook that runs after the marker has been attached, for subclasses to override.
	 */
	protected void onHit(HitPointDTO dto) {
		
	}

	@Override
	protected Event createEvent(final CompressedHitPointDTO data) {
		// The target is looked up when the message arrives, not when the event is processed.
		final HitPointDTO pointDTO = compressor.decompress(data);
		final PhysObject target = physicsEngine.findObjectbyId(pointDTO.getTargetId());
		return new Event() {

			@Override
			public void process() {
				target.addChild(processPoint(target, pointDTO));
				
				onHit(pointDTO);
			}	
		};
	}
	
	@Override
	public void receive(int step, int version, int index,
			CompressedHitPointDTO data) {
		Event event = createEvent(data);
		if(event != null) {
			// For example, step 10 with a step offset of 0.5 gives 10.5, so the event starts at
			// 10.5 step durations.
			float f = data.getStepOffset() + step;
			event.setStartTime(eventEngine.getStepTime() * f);
			eventEngine.add(event);
		}
	}

}
