/*
 * Bundles a skill-points exchange: the currency, the affected tank IDs and an experience amount.
 * It has no JsonProperty names, so with field visibility set to ANY the JSON keys are the field
 * names themselves. It implements both JSONWebBean and ResponseInterface.
 */
package com.talbevan.tank.common.net.bean.crew.exchange;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.types.MoneyType;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebSkillPointsExchangeRequest implements JSONWebBean, ResponseInterface
{
    /**
     * The keys are "moneyType", "tankIDs" and "exp". An absent "exp" leaves 0, and absent list or
     * enum keys leave null.
     */
    private MoneyType moneyType;
    private List<Long> tankIDs;
    private int exp;

    public int getExp() {
        return exp;
    }

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public List<Long> getTankIDs() {
        return tankIDs;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public void setTankIDs(List<Long> tankIDs) {
        this.tankIDs = tankIDs;
    }
}
