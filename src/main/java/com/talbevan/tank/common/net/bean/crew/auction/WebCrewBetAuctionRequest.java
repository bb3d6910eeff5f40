/*
 * Bet request for a crew auction: it adds the currency ("mt") and the bet amount ("b") to what
 * WebCrewAuctionRequest carries. Fields are serialized directly under these annotated names.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import com.talbevan.tank.common.types.MoneyType;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewBetAuctionRequest extends WebCrewAuctionRequest
{
    @JsonProperty("mt")
    private MoneyType moneyType;
    @JsonProperty("b")
    private int bet;

    /**
     * Jackson needs this no-arg constructor to create the object before it assigns the fields from
     * JSON.
     */
    public WebCrewBetAuctionRequest()
    {
    }

    public int getBet() {
        return bet;
    }

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public void setBet(int bet) {
        this.bet = bet;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    /**
     * Used when building a request in code; both fields are set here, so no setter calls are
     * needed afterwards.
     */
    public WebCrewBetAuctionRequest(MoneyType moneyType, int bet) {
        this.moneyType = moneyType;
        this.bet = bet;
    }
}
