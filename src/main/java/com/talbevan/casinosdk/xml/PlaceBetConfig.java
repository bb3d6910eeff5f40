/*
 * Maps one place-bet-config element to four int attributes: a field id, a numbers count, and the
 * minimum and maximum bet. All four are required, so parsing fails when any is missing. Values are
 * stored as parsed, with no range checks here.
 */
package com.talbevan.casinosdk.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "place-bet-config")
public class PlaceBetConfig {
    @Attribute(name="fieldId")
    private int fieldId;
    @Attribute(name="numbersCount")
    private int numbersCount;
    @Attribute(name="minBet")
    private int minBet;
    @Attribute(name="maxBet")
    private int maxBet;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public int getNumbersCount() {
        return numbersCount;
    }

    public void setNumbersCount(int numbersCount) {
        this.numbersCount = numbersCount;
    }

    public int getMinBet() {
        return minBet;
    }

    public void setMinBet(int minBet) {
        this.minBet = minBet;
    }

    public int getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(int maxBet) {
        this.maxBet = maxBet;
    }
}
