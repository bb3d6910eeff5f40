/*
 * Wraps each server AbilityInfo in a client AbilityInfoStd.
 */
package com.talbevan.piratesfight.client.helper;

import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.common.net.bean.game.AbilityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server beans into the client's working copies.
 */
public class Converter {

    /**
     * One AbilityInfoStd for each ability, in the same order.
     */
    public static List<AbilityInfoStd> convertAbilityInfo(List<AbilityInfo> abilityInfos) {
        // The list is sized up front to the input. A null input throws NullPointerException here,
        // and an empty one gives an empty list.
        List<AbilityInfoStd> result = new ArrayList<AbilityInfoStd>(abilityInfos.size());
        for (AbilityInfo abilityInfo : abilityInfos) {
            result.add(new AbilityInfoStd(abilityInfo));
        }
        return result;
    }
}
