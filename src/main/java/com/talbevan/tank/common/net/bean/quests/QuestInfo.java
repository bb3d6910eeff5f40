/*
 * Holds one quest's description, kind and state, plus an optional object id and a posX/posZ pair,
 * as an @Entity whose fields carry numbered @Member ids. The @Protocol annotation marks it as
 * present from protocol version START. KryoFactory reads that annotation when it decides which
 * versions register this type. The getters and setters only read and write the fields, and
 * toString prints all six of them.
 */
package com.talbevan.tank.common.net.bean.quests;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class QuestInfo {
    @Member(id = 1, type = String.class)
    protected String description;
    @Member(id = 2, type = QuestType.class)
    protected QuestType type;
    @Member(id = 3, type = QuestStatus.class)
    protected QuestStatus status;
    /**
     * These three fields are boxed types, so they stay null until set. The three-argument
     * constructor leaves all three null.
     */
    @Member(id = 4, type = Long.class)
    private Long movingObjectID;
    @Member(id = 5, type = Integer.class)
    private Integer posX;
    @Member(id = 6, type = Integer.class)
    private Integer posZ;

    /**
     * Leaves every field null; deserializers can create an empty instance this way and fill it
     * afterwards.
     */
    public QuestInfo() {
    }

    public QuestInfo(String description, QuestType type, QuestStatus status) {
        this.description = description;
        this.type = type;
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public Long getMovingObjectID() {
        return movingObjectID;
    }

    public Integer getPosX() {
        return posX;
    }

    public Integer getPosZ() {
        return posZ;
    }

    public QuestStatus getStatus() {
        return status;
    }

    public QuestType getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMovingObjectID(Long movingObjectID) {
        this.movingObjectID = movingObjectID;
    }

    public void setPosX(Integer posX) {
        this.posX = posX;
    }

    public void setPosZ(Integer posZ) {
        this.posZ = posZ;
    }

    public void setStatus(QuestStatus status) {
        this.status = status;
    }

    public void setType(QuestType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QuestInfo{" +
                "description='" + description + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", movingObjectID=" + movingObjectID +
                ", posX=" + posX +
                ", posZ=" + posZ +
                '}';
    }
}
