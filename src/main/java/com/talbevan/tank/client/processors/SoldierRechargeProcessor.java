/*
 * Turns exhaust messages about one foreign tank into events. When processed, each event tells the
 * local tank's soldier manager to recharge soldiers for that foreign tank by the count in the
 * message.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.ForeignTank;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.ExhaustMessageDTO;

public class SoldierRechargeProcessor extends MessageToEventMapper<ExhaustMessageDTO> {
	ForeignTank tank;
	
	ClientTank myTank;
	
	public SoldierRechargeProcessor(EventEngine eventEngine, ClientTank my, ForeignTank tank) {
		super(eventEngine);
		this.tank = tank;
		this.myTank = my;
	}

	@Override
	protected Event createEvent(final ExhaustMessageDTO data) {
		return new Event() {
			
			@Override
			public void process() {
				myTank.getSoldierManager().soldierRecharge(tank, data.getCount());
			}
		};
	}
}
