/*
 * Turns respawn-state messages into events that, when processed, hand the message to the respawn
 * dialog container so it can activate the respawn points. Nothing else is done with the data.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.piratesfight.client.gui.android.RespawnDialogContainer;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.RespawnStateMessageDTO;

public class RespawnStateProcessor extends MessageToEventMapper<RespawnStateMessageDTO> {

	private RespawnDialogContainer dialogContainer;
	
	public RespawnStateProcessor(EventEngine eventEngine, RespawnDialogContainer dialogContainer) {
		super(eventEngine);
		this.dialogContainer = dialogContainer;
	}

	@Override
	protected Event createEvent(final RespawnStateMessageDTO data) {
		return new Event() {
			
			@Override
			public void process() {
				dialogContainer.activateRespawnPoints(data);
			}
		};
	}

}
