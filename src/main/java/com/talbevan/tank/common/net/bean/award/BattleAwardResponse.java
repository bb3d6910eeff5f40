/*
 * A JSON response that returns battle awards as a list, as a map keyed by Long, or both. Each
 * one-argument constructor fills one of them and leaves the other null. Jackson uses the fields
 * only, under the names awrdslist and awrdsmap, and ignores unknown properties when reading.
 */
package com.talbevan.tank.common.net.bean.award;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.award.client.ClientAwardBattle;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BattleAwardResponse implements JSONWebBean, ResponseInterface{
    @JsonProperty("awrdslist")
    private List<ClientAwardBattle> awardBattleList;
    /**
     * Jackson writes the Long keys as JSON object keys and parses them back into Longs when
     * reading.
     */
    @JsonProperty("awrdsmap")
    private Map<Long, ClientAwardBattle> clientAwardBattleMap;

    /**
     * Jackson needs this no-argument constructor to build the object when reading.
     */
    public BattleAwardResponse(){}

    public BattleAwardResponse(List<ClientAwardBattle> awardBattleList) {
        this.awardBattleList = awardBattleList;
    }

    public BattleAwardResponse(Map<Long, ClientAwardBattle> clientAwardBattleMap) {
        this.clientAwardBattleMap = clientAwardBattleMap;
    }

    /**
     * Returns the stored list itself, so any changes a caller makes show up in this response.
     */
    public List<ClientAwardBattle> getAwardBattleList() {
        return awardBattleList;
    }

    public Map<Long, ClientAwardBattle> getClientAwardBattleMap() {
        return clientAwardBattleMap;
    }

    public void setAwardBattleList(List<ClientAwardBattle> awardBattleList) {
        this.awardBattleList = awardBattleList;
    }

    public void setClientAwardBattleMap(Map<Long, ClientAwardBattle> clientAwardBattleMap) {
        this.clientAwardBattleMap = clientAwardBattleMap;
    }
}
