/*
 * Declares the starting tank entity with no fields of its own; all of its state is inherited from
 * GameMovingObject.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class TankDTO extends GameMovingObject {}
