/*
 * Holds a system message for a delta message: an int id, two text parts, an icon string and a
 * GameSide. Every String and GameSide field starts null and is stored exactly as given by its
 * setter.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class SystemMessageDTO extends DeltaMessage {

    private int messageId;
    private String part1, part2;
    private GameSide gameSide;

    public GameSide getGameSide() {
        return gameSide;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Overrides the base message id with the value from setMessageId; it is 0 when unset.
     */
    @Override
    public int getMessageId() {
        return messageId;
    }

    public String getPart1() {
        return part1;
    }

    public String getPart2() {
        return part2;
    }

    public void setGameSide(GameSide gameSide) {
        this.gameSide = gameSide;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }

    /**
     * Declared after the accessors but read and written by getIcon and setIcon like the other
     * fields.
     */
    private String icon;
}
