/*
 * Callbacks for a cannon's ammo. onAdd gets the cannon with its ammo list, onChange and onDecrease
 * get one entry, and onExhaust gets nothing.
 */
package com.talbevan.ge.gobj;

import com.talbevan.ge.shoot.Cannon;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;

import java.util.List;

/**
 * Слушатель изменений боезапаса пушки.
 */
public interface ICannonBallListener {
	void onAdd(Cannon cannon, List<CannonBallInfo> ammos);
	void onChange(CannonBallInfo cannonBallInfo);
	void onDecrease(CannonBallInfo cannonBallInfo);
	void onExhaust();
}
