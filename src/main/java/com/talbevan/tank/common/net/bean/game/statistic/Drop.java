/*
 * Holds one dropped item: its DropType, count, model path and name, plus an optional good
 * reference through goodsType, goodID and universalGood. Every field carries a Member id from 1 to
 * 7, each used once. addDropCount lets repeated drops be merged into one count.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.GoodsType;

@Entity
@Protocol(version = ProtocolVersion.START)
public class Drop {

    @Member(id = 2, type = int.class)
    private int dropCount;

    @Member(id = 3, type = String.class)
    private String dropModelPath;

    @Member(id = 4, type = String.class)
    private String dropName;

    /**
     * Boxed Long, so it stays null until setGoodID runs, and unboxing it to long would throw
     * NullPointerException.
     */
    @Member(id = 6, type = Long.class)
    private Long goodID;

    @Member(id = 5, type = GoodsType.class)
    private GoodsType goodsType;

    @Member(id = 1, type = DropType.class)
    private DropType type;

    @Member(id = 7, type = UniversalGood.class)
    private UniversalGood universalGood;

    /**
     * Adds to the current count: a Drop at 2 given addDropCount(3) reaches 5, and negative values
     * subtract.
     */
    public void addDropCount(int dropCount) {
        this.dropCount += dropCount;
    }

    public int getDropCount() {
        return this.dropCount;
    }

    public String getDropModelPath() {
        return this.dropModelPath;
    }

    public String getDropName() {
        return this.dropName;
    }

    public Long getGoodID() {
        return this.goodID;
    }

    public GoodsType getGoodsType() {
        return this.goodsType;
    }

    public DropType getType() {
        return this.type;
    }

    public UniversalGood getUniversalGood() {
        return this.universalGood;
    }

    /**
     * Replaces the count, discarding anything accumulated through addDropCount.
     */
    public void setDropCount(int dropCount) {
        this.dropCount = dropCount;
    }

    public void setDropModelPath(String dropModelPath) {
        this.dropModelPath = dropModelPath;
    }

    public void setDropName(String dropName) {
        this.dropName = dropName;
    }

    public void setGoodID(Long goodID) {
        this.goodID = goodID;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public void setType(DropType type) {
        this.type = type;
    }

    public void setUniversalGood(UniversalGood universalGood) {
        this.universalGood = universalGood;
    }
}
