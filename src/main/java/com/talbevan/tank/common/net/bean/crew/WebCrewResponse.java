/*
 * Carries one crew-screen reply as a JSON bean: Jackson reads and writes the private fields
 * directly under short property keys, and the public getters and setters serve only Java callers.
 * Crew members and crew skills come as two maps keyed by Long ids. Around them sit prices,
 * free-change flags, skill-point totals, a purchase result, a server time and a message. Boxed
 * fields such as firstMsg or repairAll stay null when their key is absent, while the int and long
 * fields fall back to zero, so a caller cannot tell a missing price from a zero price.
 */
package com.talbevan.tank.common.net.bean.crew;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.types.PurchaseResult;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Field visibility ANY with getter and setter visibility NONE binds JSON to fields only, so
 * renaming a getter leaves the wire format unchanged. ignoreUnknown lets a newer payload with
 * extra keys still parse.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY,
        getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewResponse implements JSONWebBean, ResponseInterface {

    /**
     * Both maps are keyed by Long ids and are stored and returned as the same instance, with no
     * copy, so changes made through a getter show up in the bean.
     */
    @JsonProperty("wccsl")
    private Map<Long, WebClientCrewSkill> webClientCrewSkillMap;
    @JsonProperty("wcml")
    private Map<Long, WebClientCrewMember> webClientCrewMemberMap;

    @JsonProperty("fm")
    private Boolean firstMsg;

    @JsonProperty("dd")
    private String defaultDescription;
    @JsonProperty("hed")
    private String hideElementDescription;

    /**
     * Integer, not int, so an absent "ra" key leaves null rather than 0; callers must null-check
     * before unboxing.
     */
    @JsonProperty("ra")
    private Integer repairAll;

    /**
     * The free-change flags are Boolean and can be null, while the matching prices are primitive
     * ints that default to 0 when missing.
     */
    @JsonProperty("fca")
    private Boolean freeChangeAva;
    @JsonProperty("cha")
    private int changeAvaPrice;

    @JsonProperty("fchfn")
    private Boolean freeChangeFName;
    @JsonProperty("fcln")
    private Boolean freeChangeLName;
    @JsonProperty("chfnp")
    private int changeNamePrice;

    @JsonProperty("rsp")
    private int resetSkillsPrice;

    @JsonProperty("fcsp")
    private int freeCrewSkillPoints;

    @JsonProperty("pr")
    private PurchaseResult purchaseResult;

    @JsonProperty("n")
    private long now;

    @JsonProperty("msg")
    private String msg;

    public int getChangeAvaPrice() {
        return changeAvaPrice;
    }

    public int getChangeNamePrice() {
        return changeNamePrice;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public Boolean getFirstMsg() {
        return firstMsg;
    }

    public Boolean getFreeChangeAva() {
        return freeChangeAva;
    }

    public Boolean getFreeChangeFName() {
        return freeChangeFName;
    }

    public Boolean getFreeChangeLName() {
        return freeChangeLName;
    }

    public int getFreeCrewSkillPoints() {
        return freeCrewSkillPoints;
    }

    public String getHideElementDescription() {
        return hideElementDescription;
    }

    public String getMsg() {
        return msg;
    }

    public long getNow() {
        return now;
    }

    public PurchaseResult getPurchaseResult() {
        return purchaseResult;
    }

    public Integer getRepairAll() {
        return repairAll;
    }

    public int getResetSkillsPrice() {
        return resetSkillsPrice;
    }

    /**
     * Returns the field declared at the end of the class; Java allows the forward reference, and
     * it serializes under "tcsp" like the others.
     */
    public int getTankCrewSkillPoints() {
        return tankCrewSkillPoints;
    }

    public Map<Long, WebClientCrewMember> getWebClientCrewMemberMap() {
        return webClientCrewMemberMap;
    }

    public Map<Long, WebClientCrewSkill> getWebClientCrewSkillMap() {
        return webClientCrewSkillMap;
    }

    public void setChangeAvaPrice(int changeAvaPrice) {
        this.changeAvaPrice = changeAvaPrice;
    }

    public void setChangeNamePrice(int changeNamePrice) {
        this.changeNamePrice = changeNamePrice;
    }

    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public void setFirstMsg(Boolean firstMsg) {
        this.firstMsg = firstMsg;
    }

    public void setFreeChangeAva(Boolean freeChangeAva) {
        this.freeChangeAva = freeChangeAva;
    }

    public void setFreeChangeFName(Boolean freeChangeFName) {
        this.freeChangeFName = freeChangeFName;
    }

    public void setFreeChangeLName(Boolean freeChangeLName) {
        this.freeChangeLName = freeChangeLName;
    }

    public void setFreeCrewSkillPoints(int freeCrewSkillPoints) {
        this.freeCrewSkillPoints = freeCrewSkillPoints;
    }

    public void setHideElementDescription(String hideElementDescription) {
        this.hideElementDescription = hideElementDescription;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPurchaseResult(PurchaseResult purchaseResult) {
        this.purchaseResult = purchaseResult;
    }

    public void setRepairAll(Integer repairAll) {
        this.repairAll = repairAll;
    }

    public void setResetSkillsPrice(int resetSkillsPrice) {
        this.resetSkillsPrice = resetSkillsPrice;
    }

    public void setTankCrewSkillPoints(int tankCrewSkillPoints) {
        this.tankCrewSkillPoints = tankCrewSkillPoints;
    }

    public void setWebClientCrewMemberMap(Map<Long, WebClientCrewMember> webClientCrewMemberMap) {
        this.webClientCrewMemberMap = webClientCrewMemberMap;
    }

    public void setWebClientCrewSkillMap(Map<Long, WebClientCrewSkill> webClientCrewSkillMap) {
        this.webClientCrewSkillMap = webClientCrewSkillMap;
    }

    /**
     * Placed after the accessors but still bound by field visibility, so it reads and writes under
     * "tcsp" exactly as if it were declared with the other fields.
     */
    @JsonProperty("tcsp")
    private int tankCrewSkillPoints;
}
