/*
 * Bundles four consumable goods lists (magic goods, cannonballs, amplifiers and armor) that travel
 * as JSON under short keys. Jackson maps the fields alone and skips unknown keys. Any list that is
 * missing from the JSON stays null rather than empty.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientDataConsumablesResponse implements JSONWebBean {

    @JsonProperty("ml")
    private List<MagicGoods> magicGoodsList;
    @JsonProperty("cbl")
    private List<CannonBall> cannonBallList;
    @JsonProperty("aml")
    private List<Amplifier> amplifierList;
    @JsonProperty("al")
    private List<Armor> armorList;

    public ClientDataConsumablesResponse() {
    }

    public List<Amplifier> getAmplifierList() {
        return amplifierList;
    }

    public List<Armor> getArmorList() {
        return armorList;
    }

    public List<CannonBall> getCannonBallList() {
        return cannonBallList;
    }

    public List<MagicGoods> getMagicGoodsList() {
        return magicGoodsList;
    }

    public void setAmplifierList(List<Amplifier> amplifierList) {
        this.amplifierList = amplifierList;
    }

    public void setArmorList(List<Armor> armorList) {
        this.armorList = armorList;
    }

    public void setCannonBallList(List<CannonBall> cannonBallList) {
        this.cannonBallList = cannonBallList;
    }

    public void setMagicGoodsList(List<MagicGoods> magicGoodsList) {
        this.magicGoodsList = magicGoodsList;
    }

    /**
     * Fills only the magic goods and cannonball lists, so amplifierList and armorList stay null.
     * The given lists are stored as passed, so later changes to them show through the getters.
     */
    public ClientDataConsumablesResponse(List<MagicGoods> magicGoodsList, List<CannonBall> cannonBallList) {

        this.magicGoodsList = magicGoodsList;
        this.cannonBallList = cannonBallList;
    }
}
