/*
 * Keeps one player's battle statistics. Counters and totals are built up during play through the
 * inc, add and Plus methods and are read back through getters. Fields tagged with @Member ids 1 to
 * 15 form the serialized entity; all the others are transient and held only in memory for reward
 * and rating work. Awards are tracked in two separate lists, bare ids and PlayerAward entries, and
 * isExistAward looks only at the second. Protocol-tagged subclasses add fields and chain through
 * the copy constructor at the end, which copies only part of this state.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tagged ProtocolVersion.START, while the subclasses in this package carry V_17 and later tags.
 */
@Entity
@Protocol(version = ProtocolVersion.START)
public class PlayerFrag implements Serializable {
    private transient float battleRawRating;
    private transient int criticalDamageCount;
    private transient int damageBySingleLighter;
    private transient int damageSeriesCount;
    private transient int finishedEnemyKillCount;
    /**
     * Still incremented by incFragRealPlayer and readable, but the copy constructor does not carry
     * it over.
     */
    @Deprecated
    private transient int fragRealPlayer;
    private transient int highestLevelKiller;
    private transient int hitTankCount;
    private transient int killByAmmoExplosionCount;
    private transient int killByCollideCount;
    private transient int killByFireCount;
    /**
     * The lastFrag time and id fields are only stored here; no method in this class reads or
     * compares them.
     */
    private transient long lastFragByArtilleryTankID;
    private transient long lastFragByArtilleryTime;
    private transient long lastFragTime;
    private transient int lastHeroVSEnemies;
    private transient int quickFrag;
    private transient long quickFragByArtillery;
    private transient int revengeEnemyCount;
    private transient int revengePlatoon2Count;
    private transient int revengePlatoonCount;
    private transient int silverReward;
    private transient boolean simpleEconomicsMode;
    private transient int singleNearTarget;

    /**
     * Starts true, so a new record asks for rewards until a caller clears it; the copy constructor
     * keeps the source's value.
     */
    private transient boolean needAddRewards = true;

    /**
     * Filled only by addAward(long). As a plain list it keeps insertion order and accepts the same
     * id twice.
     */
    private transient List<Long> receivedAwardsIds = new ArrayList<>();

    /**
     * Filled by addAward(long, long); an entry's message id is its position plus one unless
     * setMessageId or setReceivedAwardsList changed that.
     */
    private transient List<PlayerAward> receivedAwardsList = new ArrayList<>();

    /**
     * A HashSet, so hitting the same target again adds nothing, and its size is the number of
     * distinct targets.
     */
    private transient Set<Long> damageTargets = new HashSet<>();

    @Member(id = 1, type = String.class)
    private String player;

    @Member(id = 2, type = int.class)
    private int frag;

    @Member(id = 3, type = int.class)
    private int dead;

    @Member(id = 4, type = int.class)
    private int damage;

    @Member(id = 5, type = int.class)
    private int carried;

    @Member(id = 6, type = int.class)
    private int item;

    /**
     * Boxed so it can be null, for example before any value is set or after setMoney(null);
     * getMoney turns null into 0 when read.
     */
    @Member(id = 7, type = Integer.class)
    private Integer money;

    @Member(id = 8, type = float.class)
    private float moneyPVP;

    @Member(id = 9, type = int.class)
    private int experience;

    @Member(id = 10, type = int.class)
    private int lastQuestMoney;

    @Member(id = 11, type = int.class)
    private int lastQuestExperience;

    /**
     * Deprecated, yet still member 12, and the copy constructor still copies it.
     */
    @Member(id = 12, type = Award.class)
    @Deprecated
    private List<Award> awards;

    /**
     * Null until addDrop or setDrops gives it a list, so getDrops can return null.
     */
    @Member(id = 13, type = Drop.class)
    public List<Drop> drops;

    @Member(id = 14, type = GameSide.class)
    private GameSide gameSide;

    @Member(id = 15, type = int.class)
    private int realMoney;

    /* Transient fields*/

    private transient int repairCost;
    private transient String language;
    //Рейтинг на конец текущего боя
    private transient int rating;
    //Опыт полученный за квесты
    private transient int expGotQuest;
    //Опыт полученный за действия
    private transient int expGotAction;
    //Деньги полученном за квесты
    private transient int moneyGotQuest;
    //Деньги полученный за действия
    private transient int moneyGotAction;
    /**
     * Transient and accumulated by incExperiencePVP, while its money counterpart moneyPVP is a
     * serialized member.
     */
    private transient float experiencePVP;
    //Полученная сумма монет за действие (Убил, разгромил зенитку, защитил базу в атаке и.т.д)
    private transient float actionMoneyReward;
    /**
     * Accumulated by addActionExpReward, in the same way as actionMoneyReward; setActionExpReward
     * overwrites the total.
     */
    private transient float actionExpReward;
    /**
     * Only stored and returned; nothing in this class applies it.
     */
    private transient float afkCoef;
    //Кол-во выстрелов
    private transient int shotCount;
    //Кол-во попаданий
    private transient int hitCount;
    //Кол-во пройденной дистанции
    private transient float runDistance;
    //Игровой бонус игрока в виде набора флагов.
    private transient int playerBonusState;

    /**
     * Member fields keep Java defaults here, so money, drops and awards are null, while the
     * transient lists and set get empty instances from their initializers. If the object is
     * rebuilt by standard Java deserialization, neither constructors nor initializers run, and
     * those transient collections come back null.
     */
    public PlayerFrag() {
    }

    /**
     * Adds to the running float total; a negative argument lowers it.
     */
    public void addActionExpReward(float reward) {
        actionExpReward += reward;
    }

    public void addActionMoneyReward(float reward) {
        actionMoneyReward += reward;
    }

    /**
     * The message id is the list size before the add, plus one: the first award gets 1 and the
     * third gets 3. It does not check for duplicates, so isExistAward can be consulted first.
     */
    public void addAward(long aid, long aStep) {
        receivedAwardsList.add(new PlayerAward(aid, aStep, receivedAwardsList.size() + 1));
    }

    public void addDamageBySingleLighter(int add) {
        damageBySingleLighter += add;
    }

    /**
     * Adding an id already in the set leaves the set unchanged.
     */
    public void addDamageTarget(long damageTarget) {
        damageTargets.add(damageTarget);
    }

    /**
     * Creates the list on first use, so callers never need to check drops for null before adding.
     */
    public void addDrop(Drop drop) {
        if (drops == null) drops = new ArrayList<>();
        drops.add(drop);
    }

    /**
     * Adds to member 15; a negative amount reduces it.
     */
    public void addRealMoney(int money) {
        realMoney += money;
    }

    public void carriedPlus(int val) {
        carried += val;
    }

    public void damagePlus(int val) {
        damage += val;
    }

    public float getActionExpReward() {
        return actionExpReward;
    }

    public float getActionMoneyReward() {
        return actionMoneyReward;
    }

    public float getAfkCoef() {
        return afkCoef;
    }

    @Deprecated
    public List<Award> getAwards() {
        return awards;
    }

    public float getBattleRawRating() {
        return battleRawRating;
    }

    public int getCarried() {
        return carried;
    }

    public int getCriticalDamageCount() {
        return criticalDamageCount;
    }

    public int getDamage() {
        return damage;
    }

    public int getDamageBySingleLighter() {
        return damageBySingleLighter;
    }

    public int getDamageSeriesCount() {
        return damageSeriesCount;
    }

    /**
     * Returns the live set, so changes a caller makes show up in this record.
     */
    public Set<Long> getDamageTargets() {
        return damageTargets;
    }

    public int getDead() {
        return dead;
    }

    /**
     * Can return null when no drop has been added and no list has been set.
     */
    public List<Drop> getDrops() {
        return drops;
    }

    public int getExpGotAction() {
        return expGotAction;
    }

    public int getExpGotQuest() {
        return expGotQuest;
    }

    public int getExperience() {
        return experience;
    }

    public float getExperiencePVP() {
        return experiencePVP;
    }

    public int getFinishedEnemyKillCount() {
        return finishedEnemyKillCount;
    }

    public int getFrag() {
        return frag;
    }

    public int getFragRealPlayer() {
        return fragRealPlayer;
    }

    public GameSide getGameSide() {
        return gameSide;
    }

    public int getHighestLevelKiller() {
        return highestLevelKiller;
    }

    public int getHitCount() {
        return hitCount;
    }

    public int getHitTankCount() {
        return hitTankCount;
    }

    public int getItem() {
        return item;
    }

    public int getKillByAmmoExplosionCount() {
        return killByAmmoExplosionCount;
    }

    public int getKillByCollideCount() {
        return killByCollideCount;
    }

    public int getKillByFireCount() {
        return killByFireCount;
    }

    public String getLanguage() {
        return language;
    }

    public long getLastFragByArtilleryTankID() {
        return lastFragByArtilleryTankID;
    }

    public long getLastFragByArtilleryTime() {
        return lastFragByArtilleryTime;
    }

    public long getLastFragTime() {
        return lastFragTime;
    }

    public int getLastHeroVSEnemies() {
        return lastHeroVSEnemies;
    }

    public int getLastQuestExperience() {
        return lastQuestExperience;
    }

    public int getLastQuestMoney() {
        return lastQuestMoney;
    }

    /**
     * Reading can change state: if money is null it is set to 0 first, so this call and every
     * later one return 0 rather than null.
     */
    public Integer getMoney() {
        if (money == null) {
            money = 0;
        }
        return money;
    }

    public int getMoneyGotAction() {
        return moneyGotAction;
    }

    public int getMoneyGotQuest() {
        return moneyGotQuest;
    }

    public float getMoneyPVP() {
        return moneyPVP;
    }

    public String getPlayer() {
        return player;
    }

    public int getPlayerBonusState() {
        return playerBonusState;
    }

    public int getQuickFrag() {
        return quickFrag;
    }

    public long getQuickFragByArtillery() {
        return quickFragByArtillery;
    }

    public int getRating() {
        return rating;
    }

    public int getRealMoney() {
        return realMoney;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Long> getReceivedAwardsIds() {
        return receivedAwardsIds;
    }

    /**
     * Returns the live list; entries added through it skip the size-based numbering that addAward
     * applies.
     */
    public List<PlayerAward> getReceivedAwardsList() {
        return receivedAwardsList;
    }

    public int getRepairCost() {
        return repairCost;
    }

    public int getRevengeEnemyCount() {
        return revengeEnemyCount;
    }

    public int getRevengePlatoon2Count() {
        return revengePlatoon2Count;
    }

    public int getRevengePlatoonCount() {
        return revengePlatoonCount;
    }

    public float getRunDistance() {
        return runDistance;
    }

    public int getShotCount() {
        return shotCount;
    }

    public int getSilverReward() {
        return silverReward;
    }

    public int getSingleNearTarget() {
        return singleNearTarget;
    }

    public void incCriticalDamageCount() {
        criticalDamageCount++;
    }

    public void incDamageSeriesCount() {
        damageSeriesCount++;
    }

    public void incDead() {
        dead++;
    }

    /**
     * Adds the argument to the stored total; int arithmetic wraps past Integer.MAX_VALUE.
     */
    public void incExperience(int experience) {
        this.experience = this.experience + experience;
    }

    public void incExperiencePVP(float experiencePVP) {
        this.experiencePVP += experiencePVP;
    }

    public void incFinishedEnemyKillCount() {
        finishedEnemyKillCount++;
    }

    public void incFrag() {
        frag++;
    }

    public void incFragRealPlayer() {
        fragRealPlayer++;
    }

    public void incHighestLevelKiller() {
        highestLevelKiller++;
    }

    public void incHitCount() {
        hitCount++;
    }

    public void incHitTankCount() {
        hitTankCount++;
    }

    public void incItem() {
        item++;
    }

    public void incKillByAmmoExplosionCount() {
        killByAmmoExplosionCount++;
    }

    public void incKillByCollideCount() {
        killByCollideCount++;
    }

    public void incKillByFireCount() {
        killByFireCount++;
    }

    public void incMoneyPVP(float money) {
        this.moneyPVP += money;
    }

    public void incQuickFrag() {
        quickFrag++;
    }

    public void incQuickFragByArtillery() {
        quickFragByArtillery++;
    }

    public void incRevengeEnemyCount() {
        revengeEnemyCount++;
    }

    public void incRevengePlatoon2Count() {
        revengePlatoon2Count++;
    }

    public void incRevengePlatoonCount() {
        revengePlatoonCount++;
    }

    public void incShotCount() {
        shotCount++;
    }

    public void incSingleNearTarget() {
        singleNearTarget ++;
    }

    /**
     * Scans receivedAwardsList from the start and stops at the first matching id. Ids recorded
     * only through addAward(long) are not seen: after addAward(5) alone, isExistAward(5) is false,
     * and after addAward(5, 2) it is true.
     */
    public boolean isExistAward(long aid) {
        for (PlayerAward pa : receivedAwardsList)
            if (pa.getId() == aid) return true;
        return false;
    }

    public boolean isNeedAddRewards() {
        return needAddRewards;
    }

    public boolean isSimpleEconomicsMode() {
        return simpleEconomicsMode;
    }

    public void setActionExpReward(float actionExpReward) {
        this.actionExpReward = actionExpReward;
    }

    public void setActionMoneyReward(float actionMoneyReward) {
        this.actionMoneyReward = actionMoneyReward;
    }

    public void setAfkCoef(float afkCoef) {
        this.afkCoef = afkCoef;
    }

    @Deprecated
    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    public void setBattleRawRating(float battleRawRating) {
        this.battleRawRating = battleRawRating;
    }

    public void setCarried(int carried) {
        this.carried = carried;
    }

    public void setCriticalDamageCount(int criticalDamageCount) {
        this.criticalDamageCount = criticalDamageCount;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setDamageBySingleLighter(int damageBySingleLighter) {
        this.damageBySingleLighter = damageBySingleLighter;
    }

    public void setDamageSeriesCount(int damageSeriesCount) {
        this.damageSeriesCount = damageSeriesCount;
    }

    /**
     * Replaces the set outright; with null, a later addDamageTarget throws NullPointerException.
     */
    public void setDamageTargets(Set<Long> damageTargets) {
        this.damageTargets = damageTargets;
    }

    public void setDead(int dead) {
        this.dead = dead;
    }

    /**
     * Setting null lets the next addDrop start a fresh list.
     */
    public void setDrops(List<Drop> drops) {
        this.drops = drops;
    }

    public void setExpGotAction(int expGotAction) {
        this.expGotAction = expGotAction;
    }

    public void setExpGotQuest(int expGotQuest) {
        this.expGotQuest = expGotQuest;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setExperiencePVP(float experiencePVP) {
        this.experiencePVP = experiencePVP;
    }

    public void setFinishedEnemyKillCount(int finishedEnemyKillCount) {
        this.finishedEnemyKillCount = finishedEnemyKillCount;
    }

    public void setFrag(int frag) {
        this.frag = frag;
    }

    public void setFragRealPlayer(int fragRealPlayer) {
        this.fragRealPlayer = fragRealPlayer;
    }

    public void setGameSide(GameSide gameSide) {
        this.gameSide = gameSide;
    }

    public void setHighestLevelKiller(int highestLevelKiller) {
        this.highestLevelKiller = highestLevelKiller;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public void setHitTankCount(int hitTankCount) {
        this.hitTankCount = hitTankCount;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setKillByAmmoExplosionCount(int killByAmmoExplosionCount) {
        this.killByAmmoExplosionCount = killByAmmoExplosionCount;
    }

    public void setKillByCollideCount(int killByCollideCount) {
        this.killByCollideCount = killByCollideCount;
    }

    public void setKillByFireCount(int killByFireCount) {
        this.killByFireCount = killByFireCount;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastFragByArtilleryTankID(long lastFragByArtilleryTankID) {
        this.lastFragByArtilleryTankID = lastFragByArtilleryTankID;
    }

    public void setLastFragByArtilleryTime(long lastFragByArtilleryTime) {
        this.lastFragByArtilleryTime = lastFragByArtilleryTime;
    }

    public void setLastFragTime(long lastFragTime) {
        this.lastFragTime = lastFragTime;
    }

    public void setLastHeroVSEnemies(int lastHeroVSEnemies) {
        this.lastHeroVSEnemies = lastHeroVSEnemies;
    }

    public void setLastQuestExperience(int lastQuestExperience) {
        this.lastQuestExperience = lastQuestExperience;
    }

    public void setLastQuestMoney(int lastQuestMoney) {
        this.lastQuestMoney = lastQuestMoney;
    }

    /**
     * Accepts null, which getMoney later turns into 0.
     */
    public void setMoney(Integer money) {
        this.money = money;
    }

    public void setMoneyGotAction(int moneyGotAction) {
        this.moneyGotAction = moneyGotAction;
    }

    public void setMoneyGotQuest(int moneyGotQuest) {
        this.moneyGotQuest = moneyGotQuest;
    }

    public void setMoneyPVP(float moneyPVP) {
        this.moneyPVP = moneyPVP;
    }

    public void setNeedAddRewards(boolean needAddRewards) {
        this.needAddRewards = needAddRewards;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPlayerBonusState(int playerBonusState) {
        this.playerBonusState = playerBonusState;
    }

    public void setQuickFrag(int quickFrag) {
        this.quickFrag = quickFrag;
    }

    public void setQuickFragByArtillery(long quickFragByArtillery) {
        this.quickFragByArtillery = quickFragByArtillery;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRealMoney(int realMoney) {
        this.realMoney = realMoney;
    }

    /**
     * Replaces the id list; with null, addAward(long) throws NullPointerException.
     */
    public void setReceivedAwardsIds(List<Long> receivedAwardsIds) {
        this.receivedAwardsIds = receivedAwardsIds;
    }

    /**
     * Message ids from addAward(long, long) continue from the size of the list passed in here.
     */
    public void setReceivedAwardsList(List<PlayerAward> receivedAwardsList) {
        this.receivedAwardsList = receivedAwardsList;
    }

    public void setRepairCost(int repairCost) {
        this.repairCost = repairCost;
    }

    public void setRevengeEnemyCount(int revengeEnemyCount) {
        this.revengeEnemyCount = revengeEnemyCount;
    }

    public void setRevengePlatoon2Count(int revengePlatoon2Count) {
        this.revengePlatoon2Count = revengePlatoon2Count;
    }

    public void setRevengePlatoonCount(int revengePlatoonCount) {
        this.revengePlatoonCount = revengePlatoonCount;
    }

    public void setRunDistance(float runDistance) {
        this.runDistance = runDistance;
    }

    public void setShotCount(int shotCount) {
        this.shotCount = shotCount;
    }

    public void setSilverReward(int silverReward) {
        this.silverReward = silverReward;
    }

    public void setSimpleEconomicsMode(boolean simpleEconomicsMode) {
        this.simpleEconomicsMode = simpleEconomicsMode;
    }

    public void setSingleNearTarget(int singleNearTarget) {
        this.singleNearTarget = singleNearTarget;
    }

    /**
     * Shows only the player field, so none of the statistics appear in log output.
     */
    @Override
    public String toString() {
        return "PlayerFrag{" +
                "player='" + player +
                '}';
    }

    /**
     * Records only the id, with no PlayerAward entry and no message id, so isExistAward does not
     * find it.
     */
    public void addAward(long id) {
        receivedAwardsIds.add(id);
    }

    /**
     * Makes a shallow copy of the fields listed below. awards, drops and both award lists are
     * shared by reference, so adding a drop or an award through either object shows in both.
     * damageTargets is not copied and starts as a new empty set. The per-battle counters, such as
     * the kill, revenge, quick-frag and critical-damage counts, together with battleRawRating,
     * silverReward, simpleEconomicsMode and fragRealPlayer, stay at zero or false.
     */
    public PlayerFrag(PlayerFrag bean) {
        player = bean.player;
        frag = bean.frag;
        dead = bean.dead;
        damage = bean.damage;
        carried = bean.carried;
        item = bean.item;
        // Copies the boxed value as it is, so a null source leaves a null copy until its own
        // getMoney is called.
        money = bean.money;
        moneyPVP = bean.moneyPVP;
        experience = bean.experience;
        lastQuestMoney = bean.lastQuestMoney;
        lastQuestExperience = bean.lastQuestExperience;
        awards = bean.awards;
        drops = bean.drops;
        gameSide = bean.gameSide;
        realMoney = bean.realMoney;
        repairCost = bean.repairCost;
        language = bean.language;
        rating = bean.rating;
        expGotQuest = bean.expGotQuest;
        expGotAction = bean.expGotAction;
        moneyGotQuest = bean.moneyGotQuest;
        moneyGotAction = bean.moneyGotAction;
        experiencePVP = bean.experiencePVP;
        actionMoneyReward = bean.actionMoneyReward;
        actionExpReward = bean.actionExpReward;
        afkCoef = bean.afkCoef;
        shotCount = bean.shotCount;
        hitCount = bean.hitCount;
        runDistance = bean.runDistance;
        needAddRewards = bean.needAddRewards;
        playerBonusState = bean.playerBonusState;
        // Both award lists are the same instances as the source's, not new lists.
        receivedAwardsIds = bean.receivedAwardsIds;
        receivedAwardsList = bean.receivedAwardsList;
    }
}
