/*
 * Holds the player's account state as mapped from a "clientData" XML element by the Simple XML
 * library: identity, currencies, premium status, promo and test tank offers, fuel, request
 * counters and the lists of owned goods. Most members are plain accessors. The ship list works
 * together with the shared ship index kept in ClientUtils: addTank, removeTank and updateCurrTank
 * move that index to a ship flagged as default, getCurrentTank reads it back and falls back to 0
 * when it is out of range, and setCurrentTank points it at a given ship. addAmplifierGoods merges
 * amplifier counts by id and reports only first-time amplifiers to the market utilities reached
 * through Services. Lists stay null when absent from the XML; the lookups guard for that, but the
 * ship methods other than removeTank iterate shipList directly and need it set first.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.net.bean.client.dpoints.WebDiscountPoints;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import com.talbevan.tank.common.net.bean.game.statistic.Statistic;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.net.bean.notification.PrivateMessage;
import com.talbevan.tank.common.types.GoodsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Every mapped attribute and element has required = false, so a missing one keeps its field
 * default: 0 or false for primitives, null for wrappers and lists, and the explicit initializers
 * below for the discounts and the slot price.
 */
@Root(name = "clientData")
public class ClientData implements Serializable {

    @Attribute(name = "id", required = false)
    private long id;
    @Attribute(name = "login", required = false)
    private String login;
    @Attribute(name = "mail", required = false)
    private String mail;
    @Attribute(name = "isRegistered", required = false)
    private boolean isRegistered;
    @Attribute(name = "flag", required = false)
    private String flag;
    /**
     * This is not an inline list, so its entries sit inside a wrapping "avt" element rather than
     * directly under clientData.
     */
    @ElementList(name = "avt", required = false, type = AvailableTank.class)
    private List<AvailableTank> availableTanks;

    @Attribute(name = "level", required = false)
    private int level;
    @Attribute(name = "nextLevelProgress", required = false)
    private int nextLevelProgress;
    @Attribute(name = "coins", required = false)
    private int coins;
    @Attribute(name = "pearls", required = false)
    private int pearls;

    @Attribute(name = "premiumBattles", required = false)
    private int premiumBattles;
    @Attribute(name = "premiumDays", required = false)
    private long premiumDays;
    /**
     * This is a Boolean rather than a boolean, so an absent attribute leaves null, which is
     * distinct from false; the getter returns it unchanged, so callers must handle null.
     */
    @Attribute(name = "infp", required = false)
    private Boolean premiumInfinity;
    @Attribute(name = "d", required = false)
    private boolean donator;

    /**
     * Like premiumInfinity, this flag and the next one stay null when absent, and their getters
     * pass null through.
     */
    @Attribute(name = "ste", required = false)
    private Boolean enableStatistic;
    @Attribute(name = "sem", required = false)
    private Boolean simpleEconomicsMode;

    @Element(name = "statistic", required = false, type = Statistic.class)
    private Statistic statistic;

    @Attribute(name = "qiwiPhone", required = false)
    private String qiwiPhone;

    // Goods lists
    @ElementList(inline = true, entry = "soldiers", required = false, type = SoldierGoods.class)
    private List<SoldierGoods> soldiers;
    /**
     * The inline lists from here to armors sit directly inside clientData with no wrapper element;
     * when none of their entries appear, the field stays null rather than becoming an empty list.
     */
    @ElementList(inline = true, name = "amplifier", required = false, type = Amplifier.class)
    private List<Amplifier> amplifierList;
    @ElementList(inline = true, name = "ship", required = false, type = Ship.class)
    private List<Ship> shipList;
    @ElementList(inline = true, name = "magic", required = false, type = MagicGoods.class)
    private List<MagicGoods> myMagicList;
    @ElementList(inline = true, name = "cannonball", required = false, type = CannonBall.class)
    private List<CannonBall> cannonBallList;
    @ElementList(inline = true, name = "armors", required = false, type = Armor.class)
    private List<Armor> armors;

    @Attribute(name = "cbn", required = false)
    private int clientBattlesNumber;

    /**
     * The promo tank id and prices are wrappers, so an absent attribute leaves null and not 0.
     */
    @Attribute(name = "ptid", required = false)
    private Long promoTankID;
    @Attribute(name = "ptgpr", required = false)
    private Integer promoTankGoodsPrice;
    @Attribute(name = "ptppr", required = false)
    private Integer promoTankPremiumPrice;
    @Attribute(name = "ptepr", required = false)
    private Integer promoTankExaminePrice;
    /**
     * These five discount factors keep 1F when their attribute is absent, unlike the promo and
     * test prices, which stay null.
     */
    @Attribute(name = "ted", required = false)
    private float testExamineDiscount = 1F;
    @Attribute(name = "tpd", required = false)
    private float testPremDiscount = 1F;
    @Attribute(name = "ped", required = false)
    private float promoExamineDiscount = 1F;
    @Attribute(name = "ppd", required = false)
    private float promoPremDiscount = 1F;
    @Attribute(name = "ptd", required = false)
    private float promoTankDiscount = 1F;
    @Attribute(name = "isptfb", required = false)
    private Boolean isPromoTankFinishBattle;

    /**
     * The test tank id, prices and flags are wrappers as well, so each one is null until the
     * server sends it.
     */
    @Attribute(name = "ttid", required = false)
    private Long testTankID;
    @Attribute(name = "ttgpr", required = false)
    private Integer testTankGoodsPrice;
    @Attribute(name = "ttppr", required = false)
    private Integer testTankPremiumPrice;
    @Attribute(name = "ttepr", required = false)
    private Integer testTankExaminePrice;
    @Attribute(name = "isttwp", required = false)
    private Boolean isTestTankWasPurchased;
    @Attribute(name = "isttfb", required = false)
    private Boolean isTestTankFinishBattle;

    /**
     * The slot price keeps 10 and the slot discount keeps 0F when absent; their setters accept
     * null and can still replace these values with null.
     */
    @Attribute(name = "slp", required = false)
    private Integer slotPrice = 10;
    @Attribute(name = "sld", required = false)
    private Float slotDiscount = 0F;

    @Attribute(name = "rfr", required = false)
    private String referrer;
    @Attribute(name = "rgd", required = false)
    private Long registerDate;

    @Attribute(name = "requestCountFriends", required = false)
    private int requestCountFriends;
    @Attribute(name = "requestCountFleetInvite", required = false)
    private int requestCountFleetInvite;
    @Attribute(name = "requestCountUnreadDialog", required = false)
    private int requestCountUnreadDialog;
    /**
     * The only request counter held as a wrapper; getRequestCountClanInvite maps null to 0, while
     * the other three counters are primitives that default to 0.
     */
    @Attribute(name = "rcci", required = false)
    private Integer requestCountClanInvite;
    @Element(name = "fleetInfo", required = false, type = FleetInfo.class)
    private FleetInfo fleetInfo;
    @Attribute(name = "freeExperience", required = false)
    private int freeExperience;
    @Attribute(name = "shipLimit", required = false)
    private int shipLimit;
    @Attribute(name = "freeSkillPoints", required = false)
    private int freeSkillPoints;
    @Attribute(name = "tankExperience", required = false)
    private int tankExperience;
    @Attribute(name = "tankSkillPoints", required = false)
    private int tankSkillPoints;

    /**
     * A wrapper Byte, so null when the attribute is absent; getMoveStyle returns it as is.
     */
    @Attribute(name = "ms", required = false)
    private Byte moveStyle;


    @ElementList(inline = true, name = "news", required = false, type = News.class)
    private List<News> newsList;
    /**
     * Not inline, so the ignore entries are wrapped in an "ignoreItem" element; the private
     * messages below are wrapped in "pM" in the same way.
     */
    @ElementList(name = "ignoreItem", required = false, type = IgnoreItem.class)
    private List<IgnoreItem> ignoreItems;

    @ElementList(name = "pM", required = false, type = PrivateMessage.class)
    private List<PrivateMessage> privateMessages;

    @Attribute(name = "isBan", required = false)
    private boolean isBan;

    /**
     * Stored as a wrapper, but getNewbieOfferLeft turns null into 0L.
     */
    @Attribute(name = "nbfrl", required = false)
    private Long newbieOfferLeft;
    @Attribute(name = "tbl", required = false)
    private Integer tutorBattleLevel;
    
    @Attribute(name = "transGameMoney", required = false)
    private Integer transGameMoney;
    
    /**
     * The four fuel values are wrappers that stay null when absent; nothing in this class computes
     * regeneration from them, it only stores and returns them.
     */
    @Attribute(name = "fr", required = false)
	private Short fuelRegeneration;
    @Attribute(name = "fc", required = false)
	private Float fuelCurrent;
    @Attribute(name = "fm", required = false)
	private Short fuelMax;
    @Attribute(name = "ft", required = false)
	private Long fuelLastUpdateTime;
	/**
	 * The default amplifier is kept as an id, not as an object; it can be resolved with
	 * getAmplifierById.
	 */
	@Attribute(name = "defampl", required = false)
    private Long defaultAmplifierID;
    
    @Element(name = "wdp", required = false, type = WebDiscountPoints.class)
    private WebDiscountPoints webDiscountPoints;

    /**
     * Merges a bought amplifier into the held list by id. If an amplifier with that id is already
     * held, its count grows by the goods' count, so holding 3 and buying 2 gives 5. Otherwise a
     * new Amplifier is built from the goods, appended, and reported to the market utilities as a
     * purchased AMPLIFIER_GOODS entry.
     */
    public void addAmplifierGoods( final AmplifierGoods goods ) {
        if( amplifierList != null ) {
            for( Amplifier amplifier : amplifierList ) {
                if( amplifier.getId() == goods.getId() ) {
                    final int count = amplifier.getCount();
                    amplifier.setCount( goods.getCount() + count );
                    // Returning here skips the purchase report, so only amplifiers seen for the
                    // first time are reported; a repeat purchase changes the count alone.
                    return;
                }
            }

            amplifierList.add( new Amplifier( goods ) );
            Services.getInstance().getMarketUtils().addPurchasedGood( GoodsType.AMPLIFIER_GOODS, goods.getId() );
        } else {
            // A null list, as left by XML without amplifiers, is replaced by a new list holding
            // just this amplifier; the double-brace form creates an anonymous ArrayList subclass.
            amplifierList = new ArrayList<Amplifier>() {{ add( new Amplifier( goods ) ); }};
            Services.getInstance().getMarketUtils().addPurchasedGood( GoodsType.AMPLIFIER_GOODS, goods.getId() );
        }
    }

    /**
     * Adds to the stored day count with no bound check, so a negative argument lowers it.
     */
    public void addPremium( final long days ) {
        premiumDays += days;
    }

    public void addPremiumBattles( final int battles ) {
        premiumBattles += battles;
    }

    /**
     * Adds a ship or refreshes the one already held. Ships are matched by getId. A match only
     * raises the default flag (it never clears it) and then moves the shared index to a default
     * ship. A new ship is appended first, and when it is a default ship, the ship the index still
     * points at loses its flag before the index is recomputed. For example, with [A default, B]
     * and index 0, adding C as default clears A, gives [A, B, C default], and moves the index to
     * 2.
     */
    public void addTank(final Ship ship ) {
        for( Ship currentTank : shipList ) {
            if( currentTank.getId() == ship.getId() ) {
                if( ship.isDefaultShip() )
                	currentTank.setDefaultShip( true );
                updateCurrTank();
                return;
            }
        }
        shipList.add( ship );
        if( ship.isDefaultShip() ) {
        	// This has to run before updateCurrTank, because getCurrentTank still reads the old
        	// index here and so finds the ship that was current before the add.
        	getCurrentTank().setDefaultShip( false );
            updateCurrTank();
        }
    }

    /**
     * Decrements but never goes below zero and returns the new value, so 1 gives 0 and 0 stays 0;
     * decRequestCountFriends works the same way.
     */
    public int decRequestCountFleetInvite() {
        if( requestCountFleetInvite > 0 )
            requestCountFleetInvite--;

        return requestCountFleetInvite;
    }

    public int decRequestCountFriends() {
        if( requestCountFriends > 0 )
            requestCountFriends--;

        return requestCountFriends;
    }

    /**
     * Linear search that returns the first amplifier with this id, or null when the list is null
     * or holds no match.
     */
    public Amplifier getAmplifierById( final long id ) {
        if( amplifierList != null ) {
            for( Amplifier amplifier : amplifierList ) {
                if( amplifier.getId() == id ) {
                    return amplifier;
                }
            }
        }

        return null;
    }

    public List<Amplifier> getAmplifierList() { return amplifierList; }

    /**
     * Same lookup pattern as getAmplifierById, applied to the armor list.
     */
    public Armor getArmorById( final long id ) {
        if( armors != null ) {
            for( Armor armor : armors ) {
                if( armor.getId() == id ) {
                    return armor;
                }
            }
        }

        return null;
    }

    public List<Armor> getArmors() { return armors; }

    public List<AvailableTank> getAvailableTanks() {
        return availableTanks;
    }

    /**
     * Returns the first cannonball with the given sub type, or null when the list is null or none
     * matches.
     */
    public CannonBall getCannonBallBySubType( final int subType ) {
        if( cannonBallList != null ) {
            for( CannonBall cannonBall : cannonBallList ) {
                if( cannonBall.getSubType() == subType ) {
                    return cannonBall;
                }
            }
        }
        return null;
    }

    /**
     * Sorts the stored list in place on every call and returns that same list, so later readers of
     * the field also see the sorted order.
     */
    public List<CannonBall> getCannonBallList() {
        if( cannonBallList != null ) {
            Collections.sort(cannonBallList, new Comparator<CannonBall>() {
                @Override
                public int compare(CannonBall lhs, CannonBall rhs) {
                    // Returns 1 when lhs has the larger damage coefficient, which places it after
                    // rhs; the order is therefore ascending, so coefficients 2.0 and 1.5 come out
                    // as 1.5 then 2.0.
                    return rhs.getDamageCoef() < lhs.getDamageCoef()? 1 : -1;
                }
            });
        }
        return cannonBallList;
    }

    public int getClientBattlesNumber() {
        return clientBattlesNumber;
    }

    /**
     * Reinterprets the ship list through a raw List without copying, so changes made through
     * either view affect both; each element is cast only when it is read, so a Ship that is not a
     * Tank raises ClassCastException at that point.
     */
    public List<Tank> getClientTanks() {
        return (List<Tank>) (List) getShipList();
    }

    public int getCoins() { return coins; }

    public Tank getCurrentTank() {
        // The shared index is used only when it lies in 0 to size - 1; otherwise ship 0 is
        // returned, so an index of 5 with 3 ships gives ship 0. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        int currTank = (ClientUtils.getShipIndex() >= 0 && ClientUtils.getShipIndex() < shipList.size()) ? ClientUtils.getShipIndex() : 0;
        return (Tank) shipList.get(currTank);
    }

    /**
     * Makes the ship with the tank's id the current one; a tank not held changes nothing.
     */
    public void setCurrentTank(Tank tank) {
        if (tank == null) {
            return;
        }
        // Matches on getId, the same key addTank uses, and takes the first match; when no ship
        // matches, the shared index is left unchanged.
        for (int i = 0; i < shipList.size(); i++) {
            if (shipList.get(i).getId() == tank.getId()) {
                ClientUtils.setShipIndex(i);
                return;
            }
        }
    }

    public Long getDefaultAmplifierID() {
        return defaultAmplifierID;
    }

    public Boolean getEnableStatistic() {
        return enableStatistic;
    }

    public String getFlag() {
        return flag;
    }

    public FleetInfo getFleetInfo() {
        return fleetInfo;
    }

    public int getFreeExperience() {
        return freeExperience;
    }

    public int getFreeSkillPoints() {
        return freeSkillPoints;
    }

    public Float getFuelCurrent() {
		return fuelCurrent;
	}

    public Long getFuelLastUpdateTime() {
		return fuelLastUpdateTime;
	}
    
    public Short getFuelMax() {
		return fuelMax;
	}

    public Short getFuelRegeneration() {
		return fuelRegeneration;
	}
    
    public long getId() {
        return id;
    }

    public List<IgnoreItem> getIgnoreItems() { return ignoreItems; }

    public Boolean getIsPromoTankFinishBattle() { return isPromoTankFinishBattle; }

    public Boolean getIsTestTankFinishBattle() { return isTestTankFinishBattle; }

    public Boolean getIsTestTankWasPurchased() { return isTestTankWasPurchased; }

    public int getLevel() {
        return level;
    }

    public int getNextLevelProgress() {
        return nextLevelProgress;
    }

    public String getLogin() {
        return login;
    }

    public String getMail() {
        return mail;
    }

    public Byte getMoveStyle() {
        return moveStyle;
    }

    public List<MagicGoods> getMyMagicList() {
        return myMagicList;
    }

    /**
     * An absent value reads as 0L, so callers never see null here.
     */
    public Long getNewbieOfferLeft() { return newbieOfferLeft == null ? 0L : newbieOfferLeft; }

    public List<News> getNewsList() {
        return newsList;
    }

    public int getPearls() {
        return pearls;
    }

    public int getPremiumBattles() {
        return premiumBattles;
    }

    public long getPremiumDays() {
        return premiumDays;
    }

    public Boolean getPremiumInfinity() {
        return premiumInfinity;
    }

    public List<PrivateMessage> getPrivateMessages() { return privateMessages; }

    public float getPromoExamineDiscount() {
        return promoExamineDiscount;
    }

    public float getPromoPremDiscount() {
        return promoPremDiscount;
    }

    public float getPromoTankDiscount() {
        return promoTankDiscount;
    }

    public Integer getPromoTankExaminePrice() { return promoTankExaminePrice; }

    public Integer getPromoTankGoodsPrice() { return promoTankGoodsPrice; }

    public Long getPromoTankID() { return promoTankID; }

    public Integer getPromoTankPremiumPrice() { return promoTankPremiumPrice; }

    public String getQiwiPhone() { return qiwiPhone; }

    public String getReferrer() {
        return referrer;
    }

    public Long getRegisterDate() { return registerDate; }

    public boolean getRegistered() {
        return isRegistered;
    }

    /**
     * Maps an absent count to 0, even though the return type is Integer.
     */
    public Integer getRequestCountClanInvite() { return requestCountClanInvite != null ? requestCountClanInvite : 0; }

    public int getRequestCountFleetInvite() {
        return requestCountFleetInvite;
    }

    public int getRequestCountFriends() {
        return requestCountFriends;
    }

    public int getRequestCountUnreadDialog() {
        return requestCountUnreadDialog;
    }

    public int getShipLimit() {
        return shipLimit;
    }

    public List<Ship> getShipList() { return shipList; }

    public Boolean getSimpleEconomicsMode() {
        return simpleEconomicsMode;
    }

    public Float getSlotDiscount() { return slotDiscount; }

    public Integer getSlotPrice() { return slotPrice; }

    public List<SoldierGoods> getSoldiers() { return soldiers; }

    public Statistic getStatistic() {
        return statistic;
    }

    /**
     * Unlike addTank and setCurrentTank, this matches either the goods id or the attachment id,
     * and returns the first ship that fits; the attachment id is compared with equals on the boxed
     * value, so a null attachment id is skipped.
     */
    public Tank getTank( final long id ) {
        for( Ship ship : shipList ) {
            Tank tank = (Tank) ship;
            if( id == tank.getIdGoods() || ( tank.getAttachmentID() != null && tank.getAttachmentID().equals( id ) ) )
                return tank;
        }
        return null;
    }

    public int getTankExperience() {
        return tankExperience;
    }

    public int getTankSkillPoints() {
        return tankSkillPoints;
    }

    public float getTestExamineDiscount() {
        return testExamineDiscount;
    }

    public float getTestPremDiscount() {
        return testPremDiscount;
    }

    public Integer getTestTankExaminePrice() { return testTankExaminePrice; }

    public Integer getTestTankGoodsPrice() { return testTankGoodsPrice; }

    public Long getTestTankID() { return testTankID; }

    public Integer getTestTankPremiumPrice() { return testTankPremiumPrice; }

    public Integer getTransGameMoney() { return transGameMoney; }

    public Integer getTutorBattleLevel() { return tutorBattleLevel; }
    
    public WebDiscountPoints getWebDiscountPoints() { return webDiscountPoints; }

    public boolean isBan() {
        return isBan;
    }

    public boolean isDonator() {
        return donator;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * Removes the first ship whose goods id equals id. It then, if idDefaultShip is given, flags
     * the ship with that getId as default and moves the shared index to a default ship. Existing
     * default flags are not cleared, so updateCurrTank picks the last flagged ship. If no ship is
     * flagged, the index stays where it was, and getCurrentTank falls back to 0 if it is now out
     * of range.
     */
    public void removeTank( final long id, Long idDefaultShip ) {
        if( shipList != null ) {
            for( Ship currentTank : shipList ) {
                if( currentTank.getIdGoods() == id ) {
                    shipList.remove( currentTank );
                    // Leaving the loop right after remove is needed, because advancing a for-each
                    // iterator after a structural change to a standard java.util list throws
                    // ConcurrentModificationException.
                    break;
                }
            }
            if (idDefaultShip != null) {
                for( Ship ship : shipList ) {
                    if (ship.getId() == idDefaultShip) {
                        ship.setDefaultShip(true);
                        break;
                    }
                }
            }
            updateCurrTank();
        }
    }

    public void setAmplifierList( final List<Amplifier> amplifierList ) { this.amplifierList = amplifierList; }

    public void setArmors( final List<Armor> armors ) { this.armors = armors; }

    public void setAvailableTanks( final List<AvailableTank> availableTanks ) {
        this.availableTanks = availableTanks;
    }

    public void setBan( final boolean isBan ) {
        this.isBan = isBan;
    }

    public void setCannonBallList( final List<CannonBall> cannonBallList ) { this.cannonBallList = cannonBallList; }

    public void setClientBattlesNumber( final int clientBattlesNumber ) {
        this.clientBattlesNumber = clientBattlesNumber;
    }

    public void setCoins( final int coins ) {
        this.coins = coins;
    }

    public void setDefaultAmplifierID( final Long defaultAmplifierID ) { this.defaultAmplifierID = defaultAmplifierID; }

    public void setDonator( final boolean donator ) {
        this.donator = donator;
    }

    public void setEnableStatistic( final Boolean enableStatistic ) {
        this.enableStatistic = enableStatistic;
    }

    public void setFlag( final String flag ) {
        this.flag = flag;
    }

    public void setFleetInfo( final FleetInfo fleetInfo ) {
        this.fleetInfo = fleetInfo;
    }

    public void setFreeExperience( final int freeExperience ) {
        this.freeExperience = freeExperience;
    }

    public void setFreeSkillPoints( final int freeSkillPoints ) {
        this.freeSkillPoints = freeSkillPoints;
    }

    public void setFuelCurrent(Float fuelCurrent) {
		this.fuelCurrent = fuelCurrent;
	}
    
    public void setFuelLastUpdateTime(Long fuelLastUpdateTime) {
		this.fuelLastUpdateTime = fuelLastUpdateTime;
	}
    
    public void setFuelMax(Short fuelMax) {
		this.fuelMax = fuelMax;
	}
    
    public void setFuelRegeneration(Short fuelRegeneration) {
		this.fuelRegeneration = fuelRegeneration;
	}

    public void setId( final long id ) {
        this.id = id;
    }

    public void setIgnoreItems( final List<IgnoreItem> ignoreItems ) {
        this.ignoreItems = ignoreItems;
    }

    public void setIsPromoTankFinishBattle( final Boolean isPromoTankFinishBattle ) { this.isPromoTankFinishBattle = isPromoTankFinishBattle; }

    public void setIsTestTankFinishBattle( final Boolean isTestTankFinishBattle ) { this.isTestTankFinishBattle = isTestTankFinishBattle; }

    public void setIsTestTankWasPurchased( final Boolean isTestTankWasPurchased ) { this.isTestTankWasPurchased = isTestTankWasPurchased; }

    public void setLevel( final int level ) {
        this.level = level;
    }

    public void setLogin( final String login ) {
        this.login = login;
    }

    public void setMail( final String mail ) {
        this.mail = mail;
    }

    public void setMoveStyle( final Byte moveStyle ) {
        this.moveStyle = moveStyle;
    }

    public void setMyMagicList( final List<MagicGoods> myGoodsList ) {
        this.myMagicList = myGoodsList;
    }

    public void setNewbieOfferLeft( final Long newbieOfferLeft ) { this.newbieOfferLeft = newbieOfferLeft; }

    public void setNewsList( final List<News> newsList ) {
        this.newsList = newsList;
    }

    public void setPearls( final int pearls ) {
        this.pearls = pearls;
    }

    public void setPremiumBattles( final int premiumBattles ) {
        this.premiumBattles = premiumBattles;
    }

    public void setPremiumDays( final long days ) {
        this.premiumDays = days;
    }

    public void setPremiumInfinity( final Boolean premiumInfinity ) {
        this.premiumInfinity = premiumInfinity;
    }

    public void setPrivateMessages( final List<PrivateMessage> privateMessages ) { this.privateMessages = privateMessages; }

    public void setPromoExamineDiscount( final float promoExamineDiscount ) {
        this.promoExamineDiscount = promoExamineDiscount;
    }

    public void setPromoPremDiscount( final float promoPremDiscount ) {
        this.promoPremDiscount = promoPremDiscount;
    }

    public void setPromoTankDiscount( final float promoTankDiscount ) {
        this.promoTankDiscount = promoTankDiscount;
    }

    public void setPromoTankExaminePrice( final Integer promoTankExaminePrice ) { this.promoTankExaminePrice = promoTankExaminePrice; }

    public void setPromoTankGoodsPrice( final Integer promoTankGoodsPrice ) { this.promoTankGoodsPrice = promoTankGoodsPrice; }

    public void setPromoTankID( final Long promoTankID ) { this.promoTankID = promoTankID; }

    public void setPromoTankPremiumPrice( final Integer promoTankPremiumPrice ) { this.promoTankPremiumPrice = promoTankPremiumPrice; }

    public void setQiwiPhone( final String qiwiPhone ) {
        this.qiwiPhone = qiwiPhone;
    }

    public void setReferrer( final String referrer ) {
        this.referrer = referrer;
    }

    public void setRegisterDate( final Long registerDate ) { this.registerDate = registerDate; }

    public void setRegistered( final boolean isRegistered ) {
        this.isRegistered = isRegistered;
    }

    public void setRequestCountClanInvite( final Integer requestCountClanInvite ) { this.requestCountClanInvite = requestCountClanInvite; }

    public void setRequestCountFleetInvite( final int requestCountFleetInvite ) {
        this.requestCountFleetInvite = requestCountFleetInvite;
    }

    public void setRequestCountFriends( final int requestCountFriends ) {
        this.requestCountFriends = requestCountFriends;
    }

    public void setRequestCountUnreadDialog( final int requestCountUnreadDialog ) {
        this.requestCountUnreadDialog = requestCountUnreadDialog;
    }

    public void setShipLimit( final int shipLimit ) {
        this.shipLimit = shipLimit;
    }

    /**
     * Replacing the list does not touch the shared ship index; getCurrentTank's range check covers
     * an index that no longer fits the new list.
     */
    public void setShipList( final List<Ship> shipList ) { this.shipList = shipList; }

    public void setSimpleEconomicsMode( final Boolean simpleEconomicsMode ) {
        this.simpleEconomicsMode = simpleEconomicsMode;
    }

    /**
     * Accepts null, which replaces the 0F default; getSlotDiscount then returns null.
     */
    public void setSlotDiscount( Float slotDiscount ) { this.slotDiscount = slotDiscount; }

    public void setSlotPrice( final Integer slotPrice ) {
        this.slotPrice = slotPrice;
    }

    public void setSoldiers( final List<SoldierGoods> soldiers ) {
        this.soldiers = soldiers;
    }

    public void setStatistic( final Statistic statistic ) {
        this.statistic = statistic;
    }

    public void setTankExperience( final int tankExperience ) {
        this.tankExperience = tankExperience;
    }

    public void setTankSkillPoints( final int tankSkillPoints ) {
        this.tankSkillPoints = tankSkillPoints;
    }

    public void setTestExamineDiscount( final float testExamineDiscount ) {
        this.testExamineDiscount = testExamineDiscount;
    }

    public void setTestPremDiscount( final float testPremDiscount ) {
        this.testPremDiscount = testPremDiscount;
    }

    public void setTestTankExaminePrice( final Integer testTankExaminePrice ) { this.testTankExaminePrice = testTankExaminePrice; }

    public void setTestTankGoodsPrice( final Integer testTankGoodsPrice ) { this.testTankGoodsPrice = testTankGoodsPrice; }

    public void setTestTankID( final Long testTankID ) { this.testTankID = testTankID; }

    public void setTestTankPremiumPrice( final Integer testTankPremiumPrice ) { this.testTankPremiumPrice = testTankPremiumPrice; }

    public void setTransGameMoney( final Integer transGameMoney ) { this.transGameMoney = transGameMoney; }

    public void setTutorBattleLevel( final Integer tutorBattleLevel ) { this.tutorBattleLevel = tutorBattleLevel; }

    
    public void setWebDiscountPoints( WebDiscountPoints webDiscountPoints ) { this.webDiscountPoints = webDiscountPoints; }

    @Override
    public String toString() {
        // Only part of the state is printed, behind a fixed prefix and a leading newline: the
        // discounts, fuel, promo and test tank fields, soldiers, amplifiers and armors are not
        // shown. Lists appear through their own toString.
        return "\nBIZON " + "ClientData{" +
                "id=" + id +
                ", login='" + login + '\'' +
                ", mail='" + mail + '\'' +
                ", isRegistered=" + isRegistered +
                ", level=" + level +
                ", coins=" + coins +
                ", pearls=" + pearls +
                ", flag='" + flag + '\'' +
                ", shipList=" + shipList +
                ", cannonBallList=" + cannonBallList +
                ", myMagicList=" + myMagicList +
                ", requestCountFriends=" + requestCountFriends +
                ", requestCountFleetInvite=" + requestCountFleetInvite +
                ", requestCountUnreadDialog=" + requestCountUnreadDialog +
                ", qiwiPhone='" + qiwiPhone + '\'' +
                ", statistic=" + statistic +
                ", newsList=" + newsList +
                ", shipLimit=" + shipLimit +
                ", tutorBattleLevel=" + tutorBattleLevel +
                ", isBan=" + isBan +
                ", fleetInfo=" + fleetInfo +
                ", freeExperience=" + freeExperience +
                ", ignoreItems=" + ignoreItems +
                ", privateMessages=" + privateMessages +
                ", premiumDays=" + premiumDays +
                ", transGameMoney=" + transGameMoney +
                ", availableTanks=" + availableTanks +
                ", donator=" + donator +
                ", moveStyle=" + moveStyle +
                '}';
    }

    /**
     * Scans the whole list without stopping, so the last default ship wins; with [A default, B, C
     * default] the index becomes 2. When no ship is flagged, the shared index is left unchanged.
     */
    public void updateCurrTank() {
        for( int i = 0; i < shipList.size(); i++ ) {
            if( shipList.get(i).isDefaultShip() ) {
                ClientUtils.setShipIndex( i );
            }
        }
    }
    
	/**
	 * Overload of the soldiers getter that looks up the first soldier with this id, returning null
	 * when the list is null or has no match.
	 */
	public SoldierGoods getSoldiers( final long id ) {
		if( getSoldiers() == null ) {
			return null;
		} else {
			for( SoldierGoods soldier : getSoldiers() ) {
				if( soldier.getId() == id ) {
					return soldier;
				}
			}
		}
		return null;
	}
}
