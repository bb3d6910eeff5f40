package com.talbevan.ge.gobj;

import com.talbevan.ge.shoot.Cannon;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;

import java.util.List;

/**
 * Пустая реализация {@link ICannonBallListener}.
 */
public class CannonBallListenerAdaptor implements ICannonBallListener {
	@Override
	public void onAdd(Cannon cannon, List<CannonBallInfo> list) {
	}

	@Override
	public void onChange(CannonBallInfo cannonBallInfo) {
	}

	@Override
	public void onDecrease(CannonBallInfo cannonBallInfo) {
	}

	@Override
	public void onExhaust() {
	}
}
