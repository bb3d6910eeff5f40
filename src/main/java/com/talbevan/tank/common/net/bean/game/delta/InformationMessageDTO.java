/*
 * Delta message of protocol V_34 carrying a title and text plus optional layout and timing values.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.GravityType;

/**
 * Delta form of InformationMessage, with the fields the client shows.
 */
@Protocol(version = ProtocolVersion.V_34)
public class InformationMessageDTO extends DeltaMessage {

    /**
     * title and message are null until set, and the class applies no length limit.
     */
    private String title;
    private String message;
    /**
     * Size, gravity and duration use boxed types, so each can be null when not set, unlike the
     * primitive fields of the other delta messages; unboxing a null one into a primitive throws a
     * NullPointerException.
     */
    private Integer absoluteWidth;
    private Integer absoluteHeight;
    private Float textSize;
    /**
     * Holds a GravityType constant or null.
     */
    private GravityType gravity;
    private Long durationTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getAbsoluteWidth() {
        return absoluteWidth;
    }

    public void setAbsoluteWidth(Integer absoluteWidth) {
        this.absoluteWidth = absoluteWidth;
    }

    public Integer getAbsoluteHeight() {
        return absoluteHeight;
    }

    public void setAbsoluteHeight(Integer absoluteHeight) {
        this.absoluteHeight = absoluteHeight;
    }

    public Float getTextSize() {
        return textSize;
    }

    public void setTextSize(Float textSize) {
        this.textSize = textSize;
    }

    public GravityType getGravity() {
        return gravity;
    }

    public void setGravity(GravityType gravity) {
        this.gravity = gravity;
    }

    public Long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(Long durationTime) {
        this.durationTime = durationTime;
    }
}
