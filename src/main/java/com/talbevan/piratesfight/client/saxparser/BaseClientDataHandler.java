/*
 * Turns the attributes of SAX start-element callbacks into client-side game beans: account data,
 * ships, statistics, awards, ignore entries and the market's many kinds of goods. Small helpers
 * convert attribute strings. A missing attribute yields 0 or 0.0f from the primitive helpers and
 * null from the boxed and enum helpers, while malformed text throws the standard parse exceptions.
 * Each market goods builder first runs parseGood for the shared fields and then sets its own, and
 * the two-argument overloads fill an instance they are given. parseMarketGoods dispatches on the
 * goodsType attribute and appends to lazily created list fields that persist across calls, so
 * repeated calls on the same instance accumulate items.
 */
package com.talbevan.piratesfight.client.saxparser;

import com.talbevan.piratesfight.client.bean.client.AvailableTank;
import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.FleetInfo;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.FuelGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.PirateGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGood;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.util.PirateType;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.common.net.bean.client.dpoints.ClientPayerType;
import com.talbevan.tank.common.net.bean.client.dpoints.WebDiscountPoints;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.statistic.Award;
import com.talbevan.tank.common.net.bean.game.statistic.AwardsStrategy;
import com.talbevan.tank.common.net.bean.game.statistic.Statistic;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;
import com.talbevan.tank.common.shoot.ShellCoolness;
import com.talbevan.tank.common.types.AbilityType;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.ShipType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Supplies only parse helpers and accumulating list state; no SAX callback is overridden in this
 * class.
 */
public class BaseClientDataHandler extends DefaultHandler {

	/**
	 * Lists filled by parseMarketGoods and parseListPurchasedGood are created on first use and
	 * then grown in place; nothing in this class clears them, so they hold every item parsed since
	 * then on this instance.
	 */
	protected List<ArmorGoods> armorGoodsList;
	protected List<AvailableTank> availableTanks;
	protected List<CannonBallGoods> cannonBallGoodsList;
	protected List<CannonGoods> cannonGoodsList;
	protected List<FuelGoods> fuelGoodsList;
	protected List<MagicGoods> magicGoodsList;
	protected List<MoneyGoods> moneyGoodsList;
	protected List<PirateGoods> pirateGoodsList;
	protected List<PurchasedGood> purchasedGoodList;
	protected List<SailGoods> sailGoodsList;
	/**
	 * Most recent ship good parsed by the SHIPS branch of parseMarketGoods; at that moment it is
	 * also the last element of shipGoodsList.
	 */
	protected ShipGoods shipGoods;
	protected List<ShipGoods> shipGoodsList;

	/**
	 * Maps the attribute text to the enum constant of the same name. Null in gives null, while
	 * text that matches no constant, including a different letter case, makes valueOf throw
	 * IllegalArgumentException.
	 */
	protected AbilityType parseAbilityType(String abilityType) {
		AbilityType at = null;
		if (abilityType != null) {
			at = AbilityType.valueOf(abilityType);
		}
		return at;
	}

	/**
	 * Missing numeric attributes become 0 through parseInt and parseL, while missing strings stay
	 * null, so an absent count reads as zero.
	 */
	protected Amplifier parseAmplifier(Attributes attributes) {
		Amplifier a = new Amplifier();
		a.setId(parseL(attributes.getValue("id")));
		a.setEuroCost(parseInt(attributes.getValue("euroCost")));
		a.setCoinCost(parseInt(attributes.getValue("coinCost")));
		a.setTitle(attributes.getValue("title"));
		a.setDescription(attributes.getValue("description"));
		a.setCount(parseInt(attributes.getValue("count")));
		a.setPictureId(attributes.getValue("pictureId"));
		return a;
	}

	/**
	 * Both ids go through parseL, so an absent id or tank_id reads as 0 rather than null.
	 */
	protected Armor parseArmor(Attributes a) {
		Armor armor = new Armor();
		armor.setId(parseL(a.getValue("id")));
		armor.setTankID(parseL(a.getValue("tank_id")));
		armor.setEuroCost(parseInt(a.getValue("euroCost")));
		armor.setCoinCost(parseInt(a.getValue("coinCost")));
		armor.setTitle(a.getValue("title"));
		armor.setDescription(a.getValue("description"));
		armor.setCount(parseInt(a.getValue("count")));
		return armor;
	}

	/**
	 * Creates the bean and delegates to the two-argument overload, which sets the shared goods
	 * fields before the armor modifiers.
	 */
	protected ArmorGoods parseArmorGood(Attributes attributes) {
		ArmorGoods g = new ArmorGoods();
		parseArmorGood(g, attributes);
		return g;
	}

	/**
	 * Only the avt-id attribute is read; if it is absent the id is 0.
	 */
	protected AvailableTank parseAvailableTank(Attributes attributes) {
		AvailableTank availableTank = new AvailableTank();
		availableTank.setId(parseL(attributes.getValue("avt-id")));
		return availableTank;
	}

	/**
	 * awardsStrategy is passed straight to valueOf, so unlike the other attributes it is required:
	 * an absent value throws NullPointerException and an unknown name throws
	 * IllegalArgumentException. open stays null when absent.
	 */
	protected Award parseAward(Attributes attributes) {
		Award award = new Award();
		award.setCurrentScope(parseInt(attributes.getValue("current_scope")));
		award.setDescription(attributes.getValue("desc"));
		award.setHelp(attributes.getValue("help"));
		award.setLevel(parseInt(attributes.getValue("level")));
		award.setNextScope(parseInt(attributes.getValue("next_scope")));
		award.setPathImage(attributes.getValue("image"));
		award.setScope(parseInt(attributes.getValue("scope")));
		award.setTitle(attributes.getValue("title"));
		award.setAwardsStrategy(AwardsStrategy.valueOf(attributes.getValue("awardsStrategy")));
		award.setOpen(parseBoolean(attributes.getValue("open")));
		return award;
	}

	/**
	 * Tri-state result: null for a missing attribute, otherwise Boolean.parseBoolean, which is
	 * true only for "true" in any case, so "TRUE" gives true and "yes" or "1" give false.
	 */
	protected Boolean parseBoolean(String isPurchased) {
		Boolean res = null;
		if (isPurchased != null) {
			res = Boolean.parseBoolean(isPurchased);
		}
		return res;
	}

	/**
	 * Builds a plain CannonBall rather than a market good. It does not go through parseGood, so
	 * goodsType, shipID and the other shared goods fields are not read.
	 */
	protected CannonBall parseCannonBall(Attributes a) {
		CannonBall c = new CannonBall();
		c.setId(parseL(a.getValue("id")));
		c.setLevelPlayer(parseInt(a.getValue("level_player")));
		c.setArmorPiercing(parseFloat(a.getValue("armorPiercing")));
		c.setCoinCost(parseInt(a.getValue("coinCost")));
		c.setCount(parseInt(a.getValue("count")));
		c.setDamageCoef(parseFloat(a.getValue("damageCoef")));
		c.setDescription(a.getValue("description"));
		c.setEuroCost(parseInt(a.getValue("euroCost")));
		c.setPictureId(a.getValue("pictureId"));
		c.setSubType(parseInt(a.getValue("subType")));
		c.setTitle(a.getValue("title"));
		return c;
	}

	/**
	 * Shared fields come from parseGood first; cool is then mapped through ShellCoolness.valueFor
	 * rather than through the enum helpers in this class.
	 */
	protected CannonBallGoods parseCannonBallGood(Attributes a) {
		CannonBallGoods g = new CannonBallGoods();
		parseGood(g, a);
		g.setDamageCoef(parseFloat(a.getValue("damageCoef")));
		g.setArmorPiercing(parseFloat(a.getValue("armorPiercing")));
		g.setCount(parseInt(a.getValue("count")));
		g.setSubType(parseInt(a.getValue("subType")));
		g.setModifiedTimeL(parseLong(a.getValue("modifiedTimeL")));
		g.setCoolness(ShellCoolness.valueFor(a.getValue("cool")));
		return g;
	}

	/**
	 * Creates the bean and lets the two-argument overload fill it.
	 */
	protected CannonGoods parseCannonGood(Attributes a) {
		CannonGoods g = new CannonGoods();
		parseCannonGood(g, a);
		return g;
	}

	/**
	 * Same null-tolerant enum lookup as parseAbilityType; an unknown name throws
	 * IllegalArgumentException.
	 */
	protected CannonType parseCannonType(String cannonType) {
		CannonType cannonT = null;
		if (cannonType != null) {
			cannonT = CannonType.valueOf(cannonType);
		}
		return cannonT;
	}

	/**
	 * Builds the account snapshot. Most counters fall back to 0 through parseInt, while the boxed
	 * ones (rcci, tbl, transGameMoney and the test and promo prices) stay null when absent.
	 */
	protected ClientData parseClientData(Attributes attributes) {
		ClientData cl = new ClientData();
		cl.setId(parseL(attributes.getValue("id")));
		cl.setCoins(parseInt(attributes.getValue("coins")));
		cl.setPearls(parseInt(attributes.getValue("pearls")));
		cl.setLogin(attributes.getValue("login"));
		cl.setRegistered(parseBoolean(attributes.getValue("isRegistered")));
		cl.setLevel(parseInt(attributes.getValue("level")));
		cl.setMail(attributes.getValue("mail"));
		cl.setQiwiPhone(attributes.getValue("qiwiPhone"));
		cl.setRequestCountFriends(parseInt(attributes.getValue("requestCountFriends")));
		cl.setRequestCountUnreadDialog(parseInt(attributes.getValue("requestCountUnreadDialog")));
		cl.setRequestCountFleetInvite(parseInt(attributes.getValue("requestCountFleetInvite")));
		cl.setRequestCountClanInvite(parseInteger(attributes.getValue("rcci")));
		cl.setShipLimit(parseInt(attributes.getValue("shipLimit")));
		cl.setTutorBattleLevel(parseInteger(attributes.getValue("tbl")));
		// isBan uses Boolean.parseBoolean directly, so a missing attribute reads as false rather
		// than null.
		cl.setBan(Boolean.parseBoolean(attributes.getValue("isBan")));
		// freeExperience and freeSkillPoints bypass the null-tolerant helper.
		// Integer.parseInt(null) throws NumberFormatException, so both attributes must be present.
		cl.setFreeExperience(Integer.parseInt(attributes.getValue("freeExperience")));
		cl.setTankExperience(parseInt(attributes.getValue("tankExperience")));
		cl.setFreeSkillPoints(Integer.parseInt(attributes.getValue("freeSkillPoints")));
		cl.setTankSkillPoints(parseInt(attributes.getValue("tankSkillPoints")));
		// These four setters are called only when their attribute exists. Otherwise the new
		// ClientData keeps its own values instead of receiving null or 0.
		if (attributes.getValue("premiumDays") != null) {
			cl.setPremiumDays(parseLong(attributes.getValue("premiumDays")));
		}
		if (attributes.getValue("nbfrl") != null) {
			cl.setNewbieOfferLeft(parseLong(attributes.getValue("nbfrl")));
		}
		if (attributes.getValue("premiumBattles") != null) {
			cl.setPremiumBattles(parseInt(attributes.getValue("premiumBattles")));
		}
		if (attributes.getValue("infp") != null) {
			cl.setPremiumInfinity(parseBoolean(attributes.getValue("infp")));
		}
		// The id and price attributes below stay null when absent through the boxed helpers, while
		// the discount floats default to 0.0f through parseFloat.
		cl.setTransGameMoney(parseInteger(attributes.getValue("transGameMoney")));
		cl.setTestTankID(parseLong(attributes.getValue("ttid")));
		cl.setPromoTankID(parseLong(attributes.getValue("ptid")));
		cl.setTestTankExaminePrice(parseInteger(attributes.getValue("ttepr")));
		cl.setTestTankGoodsPrice(parseInteger(attributes.getValue("ttgpr")));
		cl.setTestTankPremiumPrice(parseInteger(attributes.getValue("ttppr")));
		cl.setPromoTankExaminePrice(parseInteger(attributes.getValue("ptepr")));
		cl.setPromoTankGoodsPrice(parseInteger(attributes.getValue("ptgpr")));
		cl.setPromoTankPremiumPrice(parseInteger(attributes.getValue("ptppr")));
		cl.setTestExamineDiscount(parseFloat(attributes.getValue("ted")));
		cl.setTestPremDiscount(parseFloat(attributes.getValue("tpd")));
		cl.setPromoExamineDiscount(parseFloat(attributes.getValue("ped")));
		cl.setPromoPremDiscount(parseFloat(attributes.getValue("ppd")));
		cl.setPromoTankDiscount(parseFloat(attributes.getValue("ptd")));
		cl.setIsPromoTankFinishBattle(parseBoolean(attributes.getValue("isptfb")));
		cl.setIsTestTankFinishBattle(parseBoolean(attributes.getValue("isttfb")));
		cl.setIsTestTankWasPurchased(parseBoolean(attributes.getValue("isttwp")));
		cl.setRegisterDate(parseLong(attributes.getValue("rgd")));
		cl.setEnableStatistic(parseBoolean(attributes.getValue("ste")));
		cl.setSimpleEconomicsMode(parseBoolean(attributes.getValue("sem")));
		cl.setDefaultAmplifierID(parseLong(attributes.getValue("defampl")));

		cl.setClientBattlesNumber(parseInt(attributes.getValue("cbn")));
		cl.setReferrer(attributes.getValue("rfr"));

		// d is read with Boolean.parseBoolean, so the donator flag is false when the attribute is
		// absent.
		cl.setDonator(Boolean.parseBoolean(attributes.getValue("d")));

		{
			// Reads fr only to write a marker line to standard output when it is absent; the
			// parsed value is not kept here.
			Short a = parseShort(attributes.getValue("fr"));
			if (a == null) {
				System.out.println("#### 3wBaseClientDataHandler.parseClientData");
			}
		}
		// fc uses the nullable float parser, so an absent current fuel stays null. fm and fr go
		// through parseShort and are also null when absent, and a value outside -32768..32767
		// makes Short.parseShort throw.
		cl.setFuelCurrent(parseFloatNullable(attributes.getValue("fc")));
		cl.setFuelMax(parseShort(attributes.getValue("fm")));
		cl.setFuelRegeneration(parseShort(attributes.getValue("fr")));
		// The update time is the local clock at parse time, not a value from the attributes, so it
		// marks when this snapshot was read.
		cl.setFuelLastUpdateTime(System.currentTimeMillis());
		cl.setSlotPrice(parseInt(attributes.getValue("slp")));
		cl.setSlotDiscount(parseFloat(attributes.getValue("sld")));
		return cl;
	}

	/**
	 * Both flags use Boolean.parseBoolean, so missing attributes mean false.
	 */
	protected FleetInfo parseFleet(Attributes attributes) {
		FleetInfo f = new FleetInfo();
		f.setInFleet(Boolean.parseBoolean(attributes.getValue("isInFleet")));
		f.setOwner(Boolean.parseBoolean(attributes.getValue("isOwner")));
		return f;
	}

	/**
	 * Primitive variant: absent gives 0.0f, "1.5" gives 1.5f, and malformed text throws
	 * NumberFormatException.
	 */
	protected float parseFloat(String damageCoef) {
		float res = 0.0f;
		if (damageCoef != null) {
			res = Float.parseFloat(damageCoef);
		}
		return res;
	}

	/**
	 * Boxed variant that keeps absence visible: null in gives null out.
	 */
	protected Float parseFloatNullable(String fuelSold) {
		Float res = null;
		if (fuelSold != null) {
			res = Float.parseFloat(fuelSold);
		}
		return res;
	}

	/**
	 * After the shared fields, fuel goods read the short attribute names c, mc, r, sb and xp. sb
	 * stays null when absent, and the numbers default to 0.
	 */
	protected FuelGoods parseFuelGood(Attributes attributes) {
		FuelGoods g = new FuelGoods();
		parseGood(g, attributes);
		g.setCount(parseInt(attributes.getValue("c")));
		g.setMaxCount(parseInt(attributes.getValue("mc")));
		g.setRegen(parseInt(attributes.getValue("r")));
		g.setSingleBuy(parseBoolean(attributes.getValue("sb")));
		g.setExpCost(parseInt(attributes.getValue("xp")));
		g.setModifiedTimeL(parseLong(attributes.getValue("modifiedTimeL")));
		return g;
	}

	/**
	 * The GOLD market type produces a MoneyGoods; coins defaults to 0 when absent.
	 */
	protected MoneyGoods parseGoldGood(Attributes a) {
		MoneyGoods g = new MoneyGoods();
		parseGood(g, a);
		g.setCoins(parseInt(a.getValue("coins")));
		g.setModifiedTimeL(parseLong(a.getValue("modifiedTimeL")));
		return g;
	}

	/**
	 * Fills the fields shared by every market good. Each goods builder calls it first, so any
	 * kind-specific setter that follows can replace a value set here. id is read as an int here,
	 * unlike the long ids in the other parsers.
	 */
	protected void parseGood(Goods g, Attributes a) {
		g.setId(parseInt(a.getValue("id")));
		g.setShipID(parseInt(a.getValue("shipID")));
		g.setGoodsType(parseGoodsType(a.getValue("goodsType")));
		g.setCoinCost(parseInt(a.getValue("coinCost")));
		// isPurchased and active reduce the tri-state result to a primitive: only a value that
		// parses to true gives true, so an absent value or "no" gives false.
		g.setPurchased(Boolean.TRUE.equals(parseBoolean(a.getValue("isPurchased"))));
		g.setEuroCost(parseInt(a.getValue("euroCost")));
		g.setTitle(a.getValue("title"));
		g.setDescription(a.getValue("description"));
		g.setActive(Boolean.TRUE.equals(parseBoolean(a.getValue("active"))));
		g.setPictureId(a.getValue("pictureId"));
		// balanceValue and weight stay null when absent, while the piercing, angle and speed
		// floats become 0.0f.
		g.setBalanceValue(parseInteger(a.getValue("balanceValue")));
		g.setWeight(parseInteger(a.getValue("weight")));
		g.setArmorPiercing(parseFloat(a.getValue("armorPiercing")));
		g.setMinSpreadAngle(parseFloat(a.getValue("minSpreadAngle")));
		g.setMaxSpreadAngle(parseFloat(a.getValue("maxSpreadAngle")));
		g.setMinVerticalAngle(parseFloat(a.getValue("minVerticalAngle")));
		g.setMaxVerticalAngle(parseFloat(a.getValue("maxVerticalAngle")));
		g.setReductionSpeed(parseFloat(a.getValue("reductionSpeed")));
		g.setModifiedTimeL(parseLong(a.getValue("modifiedTimeL")));
		g.setStatisticTitle(a.getValue("ststitle"));
		g.setModelName(a.getValue("modelname"));
		g.setGoogleProductID(a.getValue("gpid"));
	}

	/**
	 * Null-tolerant lookup used by parseGood; parseMarketGoods and parsePurchasedGood call
	 * GoodsType.valueOf directly instead and so require the attribute.
	 */
	protected GoodsType parseGoodsType(String goodsType) {
		GoodsType res = null;
		if (goodsType != null) {
			res = GoodsType.valueOf(goodsType);
		}
		return res;
	}

	/**
	 * Each message flag stays null when absent, so a reader can tell an unset flag from false.
	 */
	protected IgnoreItem parseIgnoreItem(Attributes attributes) {
		IgnoreItem i = new IgnoreItem();
		i.setIgnoreClientID(parseL(attributes.getValue("ignoreClientID")));
		i.setLogin(attributes.getValue("login"));
		i.setBattleMessage(parseBoolean(attributes.getValue("battleMessage")));
		i.setPrivateMessage(parseBoolean(attributes.getValue("privateMessage")));
		i.setForumMessage(parseBoolean(attributes.getValue("forumMessage")));
		return i;
	}

	/**
	 * Returns 0 for a missing attribute, so "42" gives 42 and null gives 0. Malformed text or text
	 * outside the int range throws NumberFormatException.
	 */
	protected int parseInt(String value) {
		int res = 0;
		if (value != null) {
			res = Integer.parseInt(value);
		}
		return res;
	}

	/**
	 * Boxed counterpart of parseInt: an absent value gives null instead of 0.
	 */
	protected Integer parseInteger(String value) {
		Integer res = null;
		if (value != null) {
			res = Integer.parseInt(value);
		}
		return res;
	}

	/**
	 * long counterpart of parseInt; an absent value gives 0L.
	 */
	protected long parseL(String value) {
		long res = 0;
		if (value != null) {
			res = Long.parseLong(value);
		}
		return res;
	}

	/**
	 * Parses one purchased-good element and appends it to the shared list, creating the list on
	 * the first call. The same list is returned each time, so after three such elements it holds
	 * three entries.
	 */
	protected List<PurchasedGood> parseListPurchasedGood(Attributes attributes) {
		if (purchasedGoodList == null) {
			purchasedGoodList = new ArrayList<PurchasedGood>();
		}
		purchasedGoodList.add(parsePurchasedGood(attributes));
		return purchasedGoodList;
	}

	/**
	 * Boxed long; an absent value gives null, which setters of nullable fields such as
	 * modifiedTimeL receive unchanged.
	 */
	protected Long parseLong(String value) {
		Long res = null;
		if (value != null) {
			res = Long.parseLong(value);
		}
		return res;
	}

	/**
	 * period is a primitive long that defaults to 0, speed_coef defaults to 0.0f, and abilityType
	 * stays null when absent.
	 */
	protected MagicGoods parseMagicGood(Attributes a) {
		MagicGoods g = new MagicGoods();
		parseGood(g, a);
		g.setAbilityType(parseAbilityType(a.getValue("abilityType")));
		g.setModel(a.getValue("model"));
		g.setPeriod(parseL(a.getValue("period")));
		g.setHit(parseInt(a.getValue("hit")));
		g.setSpeedCoef(parseFloat(a.getValue("speed_coef")));
		g.setRadius(parseInt(a.getValue("radius")));
		g.setCount(parseInt(a.getValue("count")));
		g.setSubType(parseInt(a.getValue("subType")));
		g.setModifiedTimeL(parseLong(a.getValue("modifiedTimeL")));
		return g;
	}

	/**
	 * Public, unlike the other parsers. It reads magicId, limit and folder with the usual 0 and
	 * null defaults.
	 */
	public MagicToShip parseMagicToShip(Attributes a) {
		MagicToShip m2s = new MagicToShip();
		m2s.setMagicId(parseL(a.getValue("magicId")));
		m2s.setLimit(parseInt(a.getValue("limit")));
		m2s.setFolder(a.getValue("folder"));
		return m2s;
	}

	/**
	 * goodsType is required here: valueOf throws NullPointerException when it is absent and
	 * IllegalArgumentException for an unknown name. The same attribute is parsed again inside
	 * parseGood for the item itself.
	 */
	protected List<? extends Goods> parseMarketGoods(Attributes attributes) {
		String goodsTypeS = attributes.getValue("goodsType");
		GoodsType goodsType = GoodsType.valueOf(goodsTypeS);
		// Each branch creates its list on first use, appends the new item and returns the whole
		// list. For goodsType SAILS the result is sailGoodsList with every sail parsed so far on
		// this instance. A GoodsType constant not listed here leaves the switch and yields null.
		switch (goodsType) {
			case CANNONS:
				if (cannonGoodsList == null) {
					cannonGoodsList = new ArrayList<CannonGoods>();
				}
				cannonGoodsList.add(parseCannonGood(attributes));
				return cannonGoodsList;
			case SAILS:
				if (sailGoodsList == null) {
					sailGoodsList = new ArrayList<SailGoods>();
				}
				sailGoodsList.add(parseSailGood(attributes));
				return sailGoodsList;
			case GOLD:
				if (moneyGoodsList == null) {
					moneyGoodsList = new ArrayList<MoneyGoods>();
				}
				moneyGoodsList.add(parseGoldGood(attributes));
				return moneyGoodsList;
			case ARMORS:
				if (armorGoodsList == null) {
					armorGoodsList = new ArrayList<ArmorGoods>();
				}
				armorGoodsList.add(parseArmorGood(attributes));
				return armorGoodsList;
			case OFFICERS:
				return pirateGoodsList;
			case CANNON_BALLS:
				if (cannonBallGoodsList == null) {
					cannonBallGoodsList = new ArrayList<CannonBallGoods>();
				}
				cannonBallGoodsList.add(parseCannonBallGood(attributes));
				return cannonBallGoodsList;
			case MAGIC:
				if (magicGoodsList == null) {
					magicGoodsList = new ArrayList<MagicGoods>();
				}
				magicGoodsList.add(parseMagicGood(attributes));
				return magicGoodsList;
			case SHIPS:
				if (shipGoodsList == null) {
					shipGoodsList = new ArrayList<ShipGoods>();
				}
				// Keeps the new ship good in the shipGoods field as well as appending it to the
				// list.
				shipGoods = parseShipGood(attributes);
				shipGoodsList.add(shipGoods);
				return shipGoodsList;
			case FUEL:
				if (fuelGoodsList == null) {
					fuelGoodsList = new ArrayList<FuelGoods>();
				}
				fuelGoodsList.add(parseFuelGood(attributes));
				return fuelGoodsList;
		}
		return null;
	}

	/**
	 * date is kept as the raw attribute string and is not parsed.
	 */
	protected News parseNews(Attributes attributes) {
		News n = new News();
		n.setTextNews(attributes.getValue("text"));
		n.setDate(attributes.getValue("date"));
		return n;
	}

	/**
	 * Null-tolerant lookup of the PirateType constant named by the text.
	 */
	protected PirateType parsePirateType(String pirateType) {
		PirateType type = null;
		if (pirateType != null) {
			type = PirateType.valueOf(pirateType);
		}
		return type;
	}

	/**
	 * goodsType is required through GoodsType.valueOf; goodID defaults to 0 when absent.
	 */
	protected PurchasedGood parsePurchasedGood(Attributes attributes) {
		PurchasedGood good = new PurchasedGood();
		good.setGoodsType(GoodsType.valueOf(attributes.getValue("goodsType")));
		good.setGoodID(parseL(attributes.getValue("goodID")));
		return good;
	}

	protected SailGoods parseSailGood(Attributes attributes) {
		SailGoods g = new SailGoods();
		parseSailGood(g, attributes);
		return g;
	}

	/**
	 * Creates the Ship and lets the two-argument overload fill it.
	 */
	protected Ship parseShip(Attributes attributes) {
		Ship s = new Ship();
		parseShip(s, attributes);
		return s;
	}

	protected ShipGoods parseShipGood(Attributes attributes) {
		ShipGoods g = new ShipGoods();
		parseShipGood(g, attributes);
		return g;
	}

	/**
	 * Null-tolerant ShipType lookup used by the goods fillers; an absent type gives null.
	 */
	protected ShipType parseShipType(String shipType) {
		ShipType shipT = null;
		if (shipType != null) {
			shipT = ShipType.valueOf(shipType);
		}
		return shipT;
	}

	/**
	 * Boxed short; an absent value gives null.
	 */
	protected Short parseShort(String value) {
		Short result = null;
		if (value != null) {
			result = Short.parseShort(value);
		}
		return result;
	}

	/**
	 * Soldier entry outside the market: id goes through the boxed parseLong and stays null when
	 * absent. parseSoldierGood instead takes id and the other shared fields from parseGood.
	 */
	protected SoldierGoods parseSoldier(Attributes attributes) {
		SoldierGoods s = new SoldierGoods();
		s.setId(parseLong(attributes.getValue("id")));
		s.setCount(parseInt(attributes.getValue("count")));
		s.setUsePlace(parseInt(attributes.getValue("use_place")));
		return s;
	}

	protected SoldierGoods parseSoldierGood(Attributes attributes) {
		SoldierGoods g = new SoldierGoods();
		parseGood(g, attributes);
		g.setCount(parseInt(attributes.getValue("count")));
		g.setUsePlace(parseInt(attributes.getValue("use_place")));
		return g;
	}

	/**
	 * Every counter defaults to 0 when absent. The attribute names mix a hyphen (experience-next)
	 * with underscores, and each name must match exactly.
	 */
	protected Statistic parseStatistic(Attributes attributes) {
		Statistic statistic = new Statistic();
		statistic.setExperience(parseInt(attributes.getValue("experience")));
		statistic.setExperienceNext(parseInt(attributes.getValue("experience-next")));
		statistic.setLevel(parseInt(attributes.getValue("level")));
		statistic.setCountWinMaps(parseInt(attributes.getValue("win_maps")));
		statistic.setCountLoseMaps(parseInt(attributes.getValue("lose_maps")));
		statistic.setQuests(parseInt(attributes.getValue("quests")));
		statistic.setFragsPVE(parseInt(attributes.getValue("frags_pve")));
		statistic.setDiedPVE(parseInt(attributes.getValue("died_pve")));
		statistic.setMoneyPVE(parseInt(attributes.getValue("money_pve")));
		statistic.setFragsPVP(parseInt(attributes.getValue("frags_pvp")));
		statistic.setDiedPVP(parseInt(attributes.getValue("died_pvp")));
		statistic.setMoneyPVP(parseInt(attributes.getValue("money_pvp")));
		statistic.setMaxFragsPVP(parseInt(attributes.getValue("max_frags_pvp")));
		statistic.setDamage(parseInt(attributes.getValue("damage")));
		statistic.setMaxDamage(parseInt(attributes.getValue("max_damage")));
		statistic.setMaxExperience(parseInt(attributes.getValue("max_experience")));
		return statistic;
	}

	/**
	 * Reads the slot index from s and the turret id from ti; both are 0 when absent.
	 */
	protected TurretSlot parseTurretSlot(Attributes attributes) {
		TurretSlot turretSlot = new TurretSlot();
		turretSlot.setSlot(parseInt(attributes.getValue("s")));
		turretSlot.setTurretId(parseL(attributes.getValue("ti")));
		return turretSlot;
	}

	/**
	 * cpt is required through ClientPayerType.valueOf. The exchange rates default to 0.0f and the
	 * balance and percent default to 0.
	 */
	protected WebDiscountPoints parseWebDiscountPoints(Attributes a) {
		WebDiscountPoints w = new WebDiscountPoints();
		w.setBalance(parseInt(a.getValue("b")));
		w.setDiscountPointsToGoldsExchange(parseFloat(a.getValue("dptge")));
		w.setDiscountPointsToSilverExchange(parseFloat(a.getValue("dptse")));
		w.setDiscountPointsPercent(parseInt(a.getValue("dpp")));
		w.setClientPayerType(ClientPayerType.valueOf(a.getValue("cpt")));
		return w;
	}

	/**
	 * Fills an ArmorGoods it is given: shared fields first, then the m-prefixed modifiers.
	 * mArmoring is kept as raw text, and defaultGood is false when absent.
	 */
	protected void parseArmorGood(ArmorGoods g, Attributes a) {
		parseGood(g, a);
		g.setmHealth(parseInt(a.getValue("mHealth")));
		g.setmSpeed(parseInt(a.getValue("mSpeed")));
		g.setmFlexibility(parseInt(a.getValue("mFlexibility")));
		g.setmBoarding(parseInt(a.getValue("mBoarding")));
		g.setmChargeTime(parseInt(a.getValue("mChargeTime")));
		g.setmRange(parseInt(a.getValue("mRange")));
		g.setmArmoring(a.getValue("mArmoring"));
		g.setModifiedTimeL(parseLong(a.getValue("modifiedTimeL")));
		g.setDefaultGood(Boolean.parseBoolean(a.getValue("defaultGood")));
	}

	/**
	 * Shared fields first, then cannon stats. startAngle, endAngle, the gold values, ammo and the
	 * four ammo group ids stay null when absent, while the int stats become 0.
	 */
	protected void parseCannonGood(CannonGoods g, Attributes a) {
		parseGood(g, a);
		g.setRange(parseInt(a.getValue("range")));
		g.setChargeTime(parseInt(a.getValue("chargeTime")));
		g.setCount(parseInt(a.getValue("count")));
		g.setCannonType(parseCannonType(a.getValue("cannonType")));
		g.setDamage(parseInt(a.getValue("damage")));
		g.setShipType(parseShipType(a.getValue("shipType")));
		g.setShipLevel(parseInt(a.getValue("shipLevel")));
		g.setPathModel(a.getValue("pathModel"));
		g.setStartAngle(parseInteger(a.getValue("startAngle")));
		g.setEndAngle(parseInteger(a.getValue("endAngle")));
		g.setmHealth(parseInt(a.getValue("mHealth")));
		g.setmSpeed(parseInt(a.getValue("mSpeed")));
		g.setmFlexibility(parseInt(a.getValue("mFlexibility")));
		g.setmBoarding(parseInt(a.getValue("mBoarding")));
		g.setmChargeTime(parseInt(a.getValue("mChargeTime")));
		g.setmRange(parseInt(a.getValue("mRange")));
		g.setmArmoring(a.getValue("mArmoring"));
		g.setmVisibleRadius(parseInt(a.getValue("mVisibleRadius")));
		g.setDefaultGood(Boolean.parseBoolean(a.getValue("defaultGood")));
		g.setGoldArmorPiercing(parseInteger(a.getValue("goldArmorPiercing")));
		g.setGoldDamage(parseInteger(a.getValue("goldDamage")));
		g.setAmmo(parseInteger(a.getValue("ammo")));
		g.setAmmoGroupID(parseInteger(a.getValue("amg1")));
		g.setAmmoGroupId2(parseInteger(a.getValue("amg2")));
		g.setAmmoGroupId3(parseInteger(a.getValue("amg3")));
		g.setAmmoGroupId4(parseInteger(a.getValue("amg4")));
	}

	/**
	 * Follows the same pattern as the armor and cannon fillers. shipType goes through
	 * parseShipType, so an absent type gives null, and the texture comes from the attribute named
	 * textrure.
	 */
	protected void parseSailGood(SailGoods g, Attributes a) {
		parseGood(g, a);
		g.setHits(parseInt(a.getValue("hits")));
		g.setShipType(parseShipType(a.getValue("shipType")));
		g.setPathModel(a.getValue("pathModel"));
		g.setShipLevel(parseInt(a.getValue("shipLevel")));
		g.setTexture(a.getValue("textrure"));
		g.setmHealth(parseInt(a.getValue("mHealth")));
		g.setmSpeed(parseInt(a.getValue("mSpeed")));
		g.setmFlexibility(parseInt(a.getValue("mFlexibility")));
		g.setmBoarding(parseInt(a.getValue("mBoarding")));
		g.setmChargeTime(parseInt(a.getValue("mChargeTime")));
		g.setmRange(parseInt(a.getValue("mRange")));
		g.setmArmoring(a.getValue("mArmoring"));
		g.setModifiedTimeL(parseLong(a.getValue("modifiedTimeL")));
		g.setDefaultGood(Boolean.parseBoolean(a.getValue("defaultGood")));
	}

	/**
	 * Fills and returns the Ship it is given, so a caller can chain the call. It does not use
	 * parseGood. shipType goes straight to ShipType.valueOf and is therefore required, while
	 * isDefaultShip and firstWin stay null when absent.
	 */
	protected Ship parseShip(Ship ship, Attributes a) {
		ship.setDefaultShip(parseBoolean(a.getValue("isDefaultShip")));
		ship.setArmor(a.getValue("armor"));
		ship.setArmor2(a.getValue("armor2"));
		ship.setCannonBoard(a.getValue("cannonBoard"));
		ship.setCannonBow(a.getValue("cannonBow"));
		ship.setCannonFodder(a.getValue("cannonFodder"));
		ship.setChangeHealthDate(parseL(a.getValue("changeHealthDate")));
		ship.setClientId(parseL(a.getValue("clientId")));
		ship.setCurrentHealth(parseInt(a.getValue("currentHealth")));
		ship.setId(parseInt(a.getValue("id")));
		ship.setIdGoods(parseL(a.getValue("idGoods")));
		ship.setFlag(a.getValue("flag"));
		ship.setLevel(parseInt(a.getValue("level")));
		ship.setLevelPlayer(parseL(a.getValue("levelPlayer")));
		ship.setMaxCannonBoard(parseInt(a.getValue("maxCannonBoard")));
		ship.setMaxCannonBow(parseInt(a.getValue("maxCannonBow")));
		ship.setMaxCannonFodder(parseInt(a.getValue("maxCannonFodder")));
		ship.setMaxSpeed(parseInt(a.getValue("maxSpeed")));

		ship.setMaxHealth(parseInt(a.getValue("maxHealth")));
		ship.setShipName(a.getValue("shipName"));
		ship.setShipType(ShipType.valueOf(a.getValue("shipType")));
		ship.setPriceRepair(parseInt(a.getValue("priceRepair")));
		ship.setShipModel(a.getValue("shipModel"));
		ship.setSails(a.getValue("sails"));
		ship.setCannonBoard(a.getValue("cannonBoard"));
		ship.setCannonBow(a.getValue("cannonBow"));
		ship.setCannonFodder(a.getValue("cannonFodder"));
		ship.setFlexibility(parseInt(a.getValue("flexibility")));
		ship.setBoardingHit(parseInt(a.getValue("boardingHit")));
		ship.setShipExperience(parseInteger(a.getValue("shipExperience")));
		ship.setSkillExperience(parseInteger(a.getValue("se")));
		ship.setFirstWin(parseBoolean(a.getValue("firstWin")));
		return ship;
	}

	/**
	 * Ship market good: parseGood sets the shared fields, then the hull stats follow. shipType is
	 * optional here through parseShipType, unlike in parseShip.
	 */
	protected void parseShipGood(ShipGoods g, Attributes a) {
		parseGood(g, a);
		g.setLevel(parseInt(a.getValue("level")));
		g.setPathModel(a.getValue("pathModel"));
		g.setShipType(parseShipType(a.getValue("shipType")));
		g.setMaxCannonBoard(parseInt(a.getValue("maxCannonBoard")));
		g.setMaxCannonBow(parseInt(a.getValue("maxCannonBow")));
		g.setMaxCannonFodder(parseInt(a.getValue("maxCannonFodder")));
		g.setMaxHealth(parseInt(a.getValue("maxHealth")));
		g.setMaxSails(parseInt(a.getValue("maxSails")));
		g.setMaxSpeed(parseInt(a.getValue("maxSpeed")));
		g.setFlag(a.getValue("flag"));
		g.setFlexibility(parseInt(a.getValue("flexibility")));
		g.setBoardingHit(parseInt(a.getValue("boardingHit")));
		g.setModifiedTimeL(parseLong(a.getValue("modifiedTimeL")));
	}
}
