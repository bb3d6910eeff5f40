/*
 * Wraps a single Vector2d target position as an entity available from protocol version START.
 */
package com.talbevan.tank.common.net.bean.quests;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class QuestTargetPosition {
    @Member(id = 1, type = Vector2d.class)
    private Vector2d position;

    /**
     * The position is never null after construction, because each constructor builds its own
     * Vector2d.
     */
    public QuestTargetPosition() {
        this.position = new Vector2d();
    }

    public Vector2d getPosition() {
        return position;
    }

    /**
     * Stores the given reference itself, unlike the constructors, and accepts null.
     */
    public void setPosition(Vector2d position) {
        this.position = position;
    }

    /**
     * Builds a new Vector2d and applies set(vector) to it, instead of keeping the caller's object.
     */
    public QuestTargetPosition(Vector2d vector) {
        position = new Vector2d();
        position.set(vector);
    }

    public QuestTargetPosition(float x, float y) {
        position = new Vector2d();
        position.set(x, y);
    }
}
