/*
 * Carries one tank's battle statistics as a client-tank-statistic XML element mapped by Simple
 * XML: counters for games, wins, kills, hits, shots, deaths, damage, experience and distance, a
 * group of optional rating attributes, and a list of award battles. The counter attributes are
 * required, so a document missing any of them fails to deserialize, while the optional values stay
 * null when absent. Getters for the five m-prefixed values turn a missing attribute into zero,
 * whereas the other optional getters return null as read.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.tank.common.net.bean.award.client.ClientAwardBattle;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Unlike the profile response, this root keeps Simple XML's default strict mode, so an unexpected
 * attribute or element in the document makes the read fail.
 */
@Root(name = "client-tank-statistic")
public class ClientTankStatistic {

	/**
	 * Has no annotation, so it is neither read from nor written to the XML. It stays 0 until code
	 * calls setClientId after deserializing.
	 */
	long clientId;

	@Attribute(name = "tankId", required = true)
	long tankId;

	@Attribute(name = "deathCount", required = true)
	int deathCount;

	@Attribute(name = "damageCount", required = true)
	int damageCount;

	@Attribute(name = "gamesCount", required = true)
	int gamesCount;

	@Attribute(name = "winCount", required = true)
	int winCount;

	@Attribute(name = "hitCount", required = true)
	int hitCount;

	@Attribute(name = "killCount", required = true)
	int killCount;

	@Attribute(name = "shotCount", required = true)
	int shotCount;

	@Attribute(name = "experienceCount", required = true)
	int experienceCount;

	@Attribute(name = "runDistance", required = true)
	int runDistance;

	/**
	 * These fields are boxed so that a missing attribute can be told apart from a real zero, but
	 * the getters below return 0 for null, so callers cannot see that difference.
	 */
	@Attribute(name = "mel", required = false)
	private Float mEffectivenessLeft;

	@Attribute(name = "mrbn", required = false)
	private Integer mBattleNumber;

	@Attribute(name = "mrrv", required = false)
	private Float mEffectiveness;

	@Attribute(name = "mrmbn", required = false)
	private Integer mMaxBattleNumber;

	@Attribute(name = "mr", required = false)
	private Integer mRating;

	/**
	 * No defaulting is applied to these three, so getHasTankClient, getClanRankRatingPercent and
	 * getIsOld return null when the server omits them.
	 */
	@Attribute(name = "htc", required = false)
	private Boolean hasTankClient;

	@Attribute(name = "crrp", required = false)
	private Integer clanRankRatingPercent;

	@Attribute(name = "old", required = false)
	private Integer isOld;

	/**
	 * Not inline, so the items sit inside a cabs wrapper element. The field is null when the
	 * wrapper is absent.
	 */
	@ElementList(required = false, type = ClientAwardBattle.class, name = "cabs")
	private List<ClientAwardBattle> clientAwardBattles;

	public Integer getClanRankRatingPercent() {
		return clanRankRatingPercent;
	}

	public List<ClientAwardBattle> getClientAwardBattles() {
		return clientAwardBattles;
	}

	// GETTERS
	public long getClientId() {
		return clientId;
	}

	public int getDamageCount() {
		return damageCount;
	}

	public int getDeathCount() {
		return deathCount;
	}

	public int getExperienceCount() {
		return experienceCount;
	}

	public int getGamesCount() {
		return gamesCount;
	}

	public Boolean getHasTankClient() {
		return hasTankClient;
	}

	public int getHitCount() {
		return hitCount;
	}

	public Integer getIsOld() {
		return isOld;
	}

	public int getKillCount() {
		return killCount;
	}

	public int getRunDistance() {
		return runDistance;
	}

	public int getShotCount() {
		return shotCount;
	}

	public long getTankId() {
		return tankId;
	}

	public int getWinCount() {
		return winCount;
	}

	public Integer getmBattleNumber() {
		// Replaces a missing attribute with 0, so an absent mrbn reads the same as a server value
		// of 0.
		return mBattleNumber != null ? mBattleNumber : 0;
	}

	public Float getmEffectiveness() {
		// The ternary mixes Float and int, so the 0 is promoted to float and boxed. A missing mrrv
		// therefore comes back as 0.0f rather than null.
		return mEffectiveness != null ? mEffectiveness : 0;
	}

	public Float getmEffectivenessLeft() {
		return mEffectivenessLeft != null ? mEffectivenessLeft : 0;
	}

	public Integer getmMaxBattleNumber() {
		return mMaxBattleNumber != null ? mMaxBattleNumber : 0;
	}

	public Integer getmRating() {
		return mRating != null ? mRating : 0;
	}

	public void setClanRankRatingPercent(Integer clanRankRatingPercent) {
		this.clanRankRatingPercent = clanRankRatingPercent;
	}

	public void setClientAwardBattles(List<ClientAwardBattle> clientAwardBattles) {
		this.clientAwardBattles = clientAwardBattles;
	}

	// SETTERS
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	public void setDamageCount(int damageCount) {
		this.damageCount = damageCount;
	}

	public void setDeathCount(int deathCount) {
		this.deathCount = deathCount;
	}

	public void setExperienceCount(int experienceCount) {
		this.experienceCount = experienceCount;
	}

	public void setGamesCount(int gamesCount) {
		this.gamesCount = gamesCount;
	}

	public void setHasTankClient(Boolean hasTankClient) {
		this.hasTankClient = hasTankClient;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public void setIsOld(Integer isOld) {
		this.isOld = isOld;
	}

	public void setKillCount(int killCount) {
		this.killCount = killCount;
	}

	public void setRunDistance(int runDistance) {
		this.runDistance = runDistance;
	}

	public void setShotCount(int shotCount) {
		this.shotCount = shotCount;
	}

	public void setTankId(long tankId) {
		this.tankId = tankId;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	public void setmBattleNumber(Integer mBattleNumber) {
		this.mBattleNumber = mBattleNumber;
	}

	public void setmEffectiveness(Float mEffectiveness) {
		this.mEffectiveness = mEffectiveness;
	}

	public void setmEffectivenessLeft(Float mEffectivenessLeft) {
		this.mEffectivenessLeft = mEffectivenessLeft;
	}

	public void setmMaxBattleNumber(Integer mMaxBattleNumber) {
		this.mMaxBattleNumber = mMaxBattleNumber;
	}

	public void setmRating(Integer mRating) {
		this.mRating = mRating;
	}
}
