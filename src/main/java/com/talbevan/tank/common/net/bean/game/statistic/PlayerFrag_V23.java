/*
 * Adds rating data to the PlayerFrag_V22 layout under the V_23 tag: a rating battle count and its
 * maximum, effectiveness and effectivenessLeft, a tank rating level, a raw rating float and a
 * change flag. isGeneral is the only value the class derives; everything else is stored and
 * returned.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_23)
public class PlayerFrag_V23 extends PlayerFrag_V22 {
    /**
     * Transient, and the copy constructor skips it, so a copy always starts with false.
     */
    private transient boolean ratingChanged;

    private int ratingBattleNumber;

    //Рейтинг эфективности.
    private int effectiveness;

    //Рейтинг танка (Генерал и.т.д)
    private int ratingTank;

    private int ratingMaxBattleNumber;

    private int effectivenessLeft;

    /**
     * Transient like ratingChanged, but unlike it, copied by the copy constructor.
     */
    private transient float ratingRawValue;

    public PlayerFrag_V23() {
    }

    public int getEffectiveness() {
        return effectiveness;
    }

    public int getEffectivenessLeft() {
        return effectivenessLeft;
    }

    public int getRatingBattleNumber() {
        return ratingBattleNumber;
    }

    public int getRatingMaxBattleNumber() {
        return ratingMaxBattleNumber;
    }

    public float getRatingRawValue() {
        return ratingRawValue;
    }

    public int getRatingTank() {
        return ratingTank;
    }

    /**
     * True from level 4 up: a ratingTank of 4 or 5 gives true, and 3 gives false.
     */
    public boolean isGeneral() {
        return ratingTank >= 4;
    }

    public boolean isRatingChanged() {
        return ratingChanged;
    }

    public void setEffectiveness(int effectiveness) {
        this.effectiveness = effectiveness;
    }

    public void setEffectivenessLeft(int effectivenessLeft) {
        this.effectivenessLeft = effectivenessLeft;
    }

    public void setRatingBattleNumber(int ratingBattleNumber) {
        this.ratingBattleNumber = ratingBattleNumber;
    }

    public void setRatingChanged(boolean ratingChanged) {
        this.ratingChanged = ratingChanged;
    }

    public void setRatingMaxBattleNumber(int ratingMaxBattleNumber) {
        this.ratingMaxBattleNumber = ratingMaxBattleNumber;
    }

    public void setRatingRawValue(float ratingRawValue) {
        this.ratingRawValue = ratingRawValue;
    }

    public void setRatingTank(int ratingTank) {
        this.ratingTank = ratingTank;
    }

    /**
     * super(bean) first copies everything PlayerFrag_V22's copy constructor handles; then the
     * rating fields are copied, all except ratingChanged.
     */
    public PlayerFrag_V23(PlayerFrag_V23 bean) {
        super(bean);

        ratingBattleNumber = bean.ratingBattleNumber;
        effectiveness = bean.effectiveness;
        ratingTank = bean.ratingTank;
        ratingMaxBattleNumber = bean.ratingMaxBattleNumber;
        effectivenessLeft = bean.effectivenessLeft;
        ratingRawValue = bean.ratingRawValue;
    }

}
