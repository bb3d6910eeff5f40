/*
 * Finds one named submesh on the tank body once, at construction, and then applies each incoming
 * part-state message to that submesh as an event. The constructor turns the string id into a name
 * and walks the body's object tree. It keeps the first mesh that has a submesh with that name.
 */
package com.talbevan.tank.client.processors;

import com.rensabex.core.Mesh3d;
import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysObjectIterator;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.MeshPartStateMessageDTO;
import com.talbevan.tank.common.util.StringTable;

public class MeshPartStateProcessor extends MessageToEventMapper<MeshPartStateMessageDTO> {

	private Mesh3d mesh = null;
	private int meshIndex = -1;
	
	public MeshPartStateProcessor(EventEngine eventEngine, StringTable stringTable, TankCommon tankCommon, short stringId, short version) {
		super(eventEngine);
		
		final String name = stringTable.getString(stringId);
		PhysObject body = tankCommon.getBody();
		body.iterate(new PhysObjectIterator() {
			
			@Override
			public void iterate(PhysObject object) {
				// Once a match is stored, later objects are skipped, so the first mesh found keeps
				// priority.
				if(mesh != null) {
					return;
				}
				
				Mesh3d mesh3d = object.castToMesh3d();
				if(mesh3d != null) {
					int index = mesh3d.getSubmeshIndex(name);
					if(index >= 0) {
						mesh = mesh3d;
						meshIndex = index;
					}
				}
			}
		}, false);
		
	}
	
	@Override
	protected Event createEvent(final MeshPartStateMessageDTO data) {
		return new Event() {
			
			@Override
			public void process() {
				// If no mesh had a submesh with the name, every event built here does nothing.
				if(mesh != null && meshIndex >= 0) {
					mesh.setSubmeshState(meshIndex, data.getStateId());
				}
			}
		};
	}

}
