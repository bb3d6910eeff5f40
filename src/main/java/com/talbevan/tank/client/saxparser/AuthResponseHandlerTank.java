/*
 * Extends the auth-response SAX handler so that ships and goods are parsed through the shared
 * ParseHandler, and adds handling for tank-specific elements. startElement lets the superclass
 * handle each element first, then matches tank element names. Each tank element is parsed and
 * appended to a list on authResponse, which is created on first use. parseMarketGoods sorts market
 * items by their goodsType attribute into lists. For tower, turret, soldier, track, attachment and
 * amplifier goods it uses the same authResponse lists as the add helpers, so market items and
 * standalone elements of one type end up in one list in document order.
 */
package com.talbevan.tank.client.saxparser;

import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.saxparser.AuthResponseHandler;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.notification.PrivateMessage;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthResponseHandlerTank extends AuthResponseHandler {
	
	protected ParseHandler parseHandler = ParseHandler.getInstance();
	
	/**
	 * Created on the first "pM" element and handed to clientData at once, so later messages reach
	 * clientData through the same list.
	 */
	protected List<PrivateMessage> privateMessages;
	
	@Override
	protected Ship parseShip(Attributes attributes) {
		return parseHandler.parseShip(attributes);
	}
	
	@Override
	protected ArmorGoods parseArmorGood(Attributes attributes) {
		return parseHandler.parseArmorGood(attributes);
	}
	
	@Override
	protected CannonGoods parseCannonGood(Attributes attributes) {
		return parseHandler.parseCannonGood(attributes);
	}
	
	@Override
	protected EngineGoods parseSailGood(Attributes attributes) {
		return parseHandler.parseSailGood(attributes);
	}
	
	@Override
	protected TankGoods parseShipGood(Attributes attributes) {
		return parseHandler.parseShipGood(attributes);
	}
	
	/**
	 * GoodsType.valueOf throws if the goodsType attribute is missing or names no constant. The
	 * method returns the list that received the new item. OFFICERS parses nothing and returns
	 * pirateGoodsList as it is, and unmatched types return null.
	 */
	@Override
	protected List<? extends Goods> parseMarketGoods(Attributes attributes) {
		GoodsType goodsType = GoodsType.valueOf(attributes.getValue("goodsType"));
		switch (goodsType) {
			// CANNON_BALLS, GOLD, MAGIC and FUEL use the inherited parse methods rather than
			// ParseHandler.
			case CANNON_BALLS :
				if (cannonBallGoodsList == null)
					cannonBallGoodsList = new ArrayList<>();
				cannonBallGoodsList.add(parseCannonBallGood(attributes));
				return cannonBallGoodsList;
			case CANNONS :
				if (cannonGoodsList == null)
					cannonGoodsList = new ArrayList<>();
				cannonGoodsList.add(parseHandler.parseCannonGood(attributes));
				return cannonGoodsList;
			case OFFICERS :
				return pirateGoodsList;
			case GOLD:
				if (moneyGoodsList == null)
					moneyGoodsList = new ArrayList<>();
				moneyGoodsList.add(parseGoldGood(attributes));
				return moneyGoodsList;
			case MAGIC:
				if (magicGoodsList == null)
					magicGoodsList = new ArrayList<>();
				magicGoodsList.add(parseMagicGood(attributes));
				return magicGoodsList;
			case SAILS:
				if (sailGoodsList == null)
					sailGoodsList = new ArrayList<>();
				sailGoodsList.add(parseHandler.parseSailGood(attributes));
				return sailGoodsList;
			case ARMORS:
				if (armorGoodsList == null)
					armorGoodsList = new ArrayList<>();
				armorGoodsList.add(parseHandler.parseArmorGood(attributes));
				return armorGoodsList;
			case SHIPS:
				if (shipGoodsList == null)
					shipGoodsList = new ArrayList<>();
				// The inherited shipGoods field is overwritten with the most recent ship goods
				// item before that item is added to the list.
				shipGoods = parseHandler.parseShipGood(attributes);
				shipGoodsList.add((TankGoods) shipGoods);
				return shipGoodsList;
			// From here on, the lists live on authResponse rather than in handler fields, and they
			// are shared with the add helpers below.
			case TOWER:
				if (authResponse.getTowerGoodsList() == null)
					authResponse.setTowerGoodsList(new ArrayList<>());
				authResponse.getTowerGoodsList().add(parseHandler.parseTowerGoods(attributes));
				return authResponse.getTowerGoodsList();
			case TURRET:
				if (authResponse.getTurretGoodsList() == null)
					authResponse.setTurretGoodsList(new ArrayList<>());
				authResponse.getTurretGoodsList().add(parseHandler.parseTurretGoods(attributes));
				return authResponse.getTurretGoodsList();
			case SOLDIER:
				if (authResponse.getSoldierGoodsList() == null)
					authResponse.setSoldierGoodsList(new ArrayList<>());
				authResponse.getSoldierGoodsList().add(parseHandler.parseSoldierGoods(attributes));
				return authResponse.getSoldierGoodsList();
			case TRACK:
				if (authResponse.getTrackGoodsList() == null)
					authResponse.setTrackGoodsList(new ArrayList<>());
				authResponse.getTrackGoodsList().add(parseHandler.parseTrackGoods(attributes));
				return authResponse.getTrackGoodsList();
			case ATTACHMENT:
				if (authResponse.getAttachmentGoodsList() == null)
					authResponse.setAttachmentGoodsList(new ArrayList<>());
				authResponse.getAttachmentGoodsList().add(parseHandler.parseAttachmentGoods(attributes));
				return authResponse.getAttachmentGoodsList();
			case FUEL:
				if (authResponse.getFuelGoodsList() == null)
					authResponse.setFuelGoodsList(new ArrayList<>());
				authResponse.getFuelGoodsList().add(parseFuelGood(attributes));
				return authResponse.getFuelGoodsList();
			case AMPLIFIER_GOODS:
				if (authResponse.getAmplifierGoodsList() == null)
					authResponse.setAmplifierGoodsList(new ArrayList<>());
				authResponse.getAmplifierGoodsList().add(parseHandler.parseAmplifierGoods(attributes));
				return authResponse.getAmplifierGoodsList();
			default : return null;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The superclass runs first, so any state it updates for this element is in place before
		// the tank-specific checks.
		super.startElement(uri, localName, qName, attributes);
		
		// "myTrackGoods" and "myTowerGoods" are handled only while shipParse is set. They attach
		// to the last ship in shipList, which must be a Tank or the cast throws
		// ClassCastException.
		if ("towerGoodsTank".equals(localName)) {
			addGoodsTower(attributes);
		} else if ("attachmentGoods".equals(localName)) {
			addGoodsAttachment(attributes);
		} else if ("trackGoodsTank".equals(localName)) {
			addGoodsTrack(attributes);
		} else if ("myTrackGoods".equals(localName) && shipParse) {
			((Tank)shipList.get(shipList.size() - 1)).setTrackGoods(parseHandler.parseTrackGoods(attributes));
		} else if ("myTowerGoods".equals(localName) && shipParse) {
			((Tank)shipList.get(shipList.size() - 1)).setTowerGoods(parseHandler.parseTowerGoods(attributes));
		} else if ("amplifierGoods".equals(localName)) {
			addGoodsAmplifier(attributes);
		} else if ("amplifierConfig".equals(localName)) {
			addAmplifierConfig(attributes);
		} else if ("awbi".equals(localName)) {
			addAwardBattleItem(attributes);
		} else if ("awgb".equals(localName)) {
			addAwardBattleGoldBonus(attributes);
		} else if ("crew_skill".equals(localName)) {
			addCrewSkill(attributes);
		} else if ("crew_skill_item".equals(localName)) {
			addCrewSkillItem(attributes);
		} else if ("crew_skill_item_link".equals(localName)) {
			addCrewSkillItemLink(attributes);
		} else if ("turretGoods".equals(localName)) {
			addTurretGoods(attributes);
		} else if ("soldierGoods".equals(localName)) {
			addSoldierGoods(attributes);
		} else if ("pM".equals(localName)) {
			// The list is created lazily, so clientData receives no list at all when the response
			// has no "pM" elements.
			if (privateMessages == null) {
				privateMessages = new ArrayList<PrivateMessage>();
				clientData.setPrivateMessages(privateMessages);
			}
			privateMessages.add(ParseHandler.getInstance().parsePrivateMessage(attributes));
		}
	}

	/**
	 * Each add helper follows one pattern: on the first call it creates the authResponse list,
	 * then it appends the parsed item, so the list keeps document order.
	 */
	protected void addAmplifierConfig(Attributes attributes) {
		if (authResponse.getAmplifierConfigList() == null) {
			authResponse.setAmplifierConfigList(new ArrayList<>());
		}
		authResponse.getAmplifierConfigList().add(parseHandler.parseAmplifierConfig(attributes));
	}

	/**
	 * Handles the "awgb" element.
	 */
	protected void addAwardBattleGoldBonus(Attributes attributes) {
		if (authResponse.getAwardBattleGoldBonuses() == null) {
			authResponse.setAwardBattleGoldBonuses(new ArrayList<>());
		}
		authResponse.getAwardBattleGoldBonuses().add(parseHandler.parseAwardBattleGoldBonus(attributes));
	}

	/**
	 * Handles the "awbi" element.
	 */
	protected void addAwardBattleItem(Attributes attributes) {
		if (authResponse.getAwardBattleItems() == null) {
			authResponse.setAwardBattleItems(new ArrayList<>());
		}
		authResponse.getAwardBattleItems().add(parseHandler.parseAwardBattleItem(attributes));
	}

	/**
	 * The three crew helpers fill separate lists. Skills, items and links are only collected here
	 * and not joined to one another.
	 */
	protected void addCrewSkill(Attributes attributes) {
		if (authResponse.getCrewSkills() == null) {
			authResponse.setCrewSkills(new ArrayList<>());
		}
		authResponse.getCrewSkills().add(parseHandler.parseCrewSkill(attributes));
	}
	protected void addCrewSkillItem(Attributes attributes) {
		if (authResponse.getCrewSkillItems() == null) {
			authResponse.setCrewSkillItems(new ArrayList<>());
		}
		authResponse.getCrewSkillItems().add(parseHandler.parseCrewSkillItem(attributes));
	}
	protected void addCrewSkillItemLink(Attributes attributes) {
		if (authResponse.getCrewSkillItemLinks() == null) {
			authResponse.setCrewSkillItemLinks(new ArrayList<>());
		}
		authResponse.getCrewSkillItemLinks().add(parseHandler.parseCrewSkillItemLink(attributes));
	}

	/**
	 * Fed by both the "amplifierGoods" element and the AMPLIFIER_GOODS market case, which append
	 * to this same list.
	 */
	protected void addGoodsAmplifier(Attributes attributes) {
		if (authResponse.getAmplifierGoodsList() == null)
			authResponse.setAmplifierGoodsList(new ArrayList<>());
		authResponse.getAmplifierGoodsList().add(parseHandler.parseAmplifierGoods(attributes));
	}

	protected void addGoodsAttachment(Attributes attributes) {
		if (authResponse.getAttachmentGoodsList() == null)
			authResponse.setAttachmentGoodsList(new ArrayList<>());
		authResponse.getAttachmentGoodsList().add(parseHandler.parseAttachmentGoods(attributes));
	}

	protected void addGoodsTower(Attributes attributes) {
		if (authResponse.getTowerGoodsList() == null)
			authResponse.setTowerGoodsList(new ArrayList<>());
		authResponse.getTowerGoodsList().add(parseHandler.parseTowerGoods(attributes));
	}

	protected void addGoodsTrack(Attributes attributes) {
		if (authResponse.getTrackGoodsList() == null)
			authResponse.setTrackGoodsList(new ArrayList<>());
		authResponse.getTrackGoodsList().add(parseHandler.parseTrackGoods(attributes));
	}

	protected void addSoldierGoods(Attributes attributes) {
		if (authResponse.getSoldierGoodsList() == null)
			authResponse.setSoldierGoodsList(new ArrayList<>());
		authResponse.getSoldierGoodsList().add(parseHandler.parseSoldierGoods(attributes));
	}

	/**
	 * Fed by "turretGoods" elements and by TURRET market items.
	 */
	protected void addTurretGoods(Attributes attributes) {
		if (authResponse.getTurretGoodsList() == null)
			authResponse.setTurretGoodsList(new ArrayList<>());
		authResponse.getTurretGoodsList().add(parseHandler.parseTurretGoods(attributes));
	}
}
