/*
 * Client-side cache and helper layer for the market. It holds the goods catalogues (ships, sails,
 * cannons, armor, cannon balls, magic, money, fuel, amplifiers, battle awards, crew skills and
 * more) as maps keyed by id, most of them filled from the goods service on the first lookup that
 * finds them null and dropped again by clearGoodsList. Lookups for cannons, sails, towers and
 * tracks treat a missing id as fatal: they log the cache sizes, send the client to the login page
 * and throw. Ship lookups fall back to attachments, which fail the same way, while most other
 * lookups return null. On top of the caches it filters and sorts goods lists for a given ship,
 * checks whether an item is fitted on the current or a chosen ship by reading the client's owned
 * ships, and keeps the app's purchased-goods list and the client's armor and soldier counts up to
 * date.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.bean.goods.AmmoProvider;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.common.net.bean.award.AwardBattleGoldBonus;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkill;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItemLink;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierConfig;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.ShipType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Getters that take a map's lock object hold it across both the lazy load and the read, so
 * concurrent callers of those getters cause one service call per load. The set* loaders take no
 * lock themselves and swap in a freshly built map. A null list from the service leaves the old
 * map, or null, in place, so the next lookup asks the service again.
 */
public class MarketUtils {
	
	/**
	 * shipType, goodsType, shipIndex, the three experience values, shipIdsList and isShipInfo are
	 * only read and written through their getters and setters in this class; nothing here derives
	 * or checks them.
	 */
	protected ShipType shipType;
	
	protected GoodsType goodsType;
	
    protected int shipIndex;
	
    /**
     * Min, current and max experience are stored independently; nothing here keeps min ≤ current ≤
     * max.
     */
    protected int minShipExp;
	
    protected int currentShipExp;
	
    protected int maxShipExp;
	
    protected List<Long> shipIdsList;
	
    protected boolean isShipInfo;
    
    /**
     * Guards cannonBallGoodsMap, the active balls by goods id, inside
     * getCannonBallActiveGoodsList.
     */
    protected final Object cannonBallGoodsMapLock = new Object();
    /**
     * Soldier goods by id, filled by setSoldierGoodsList and guarded by soldierGoodsMapLock, which
     * is declared further down.
     */
    protected Map<Long, SoldierGoods> soldierGoodsMap;
    /**
     * Guards cannonBallGoodsBySubTypeMap inside getCannonBallGoodsBySubtype, not the map declared
     * on the next line.
     */
    protected final Object cannonBallGoodsBySubTypeMapLock = new Object();
    /**
     * Sail goods by id, filled by setSailGoodsList from getAllSailGoods and read by
     * getEngineGoods.
     */
    protected Map<Long, SailGoods> engineGoodsMap;
    protected final Object engineGoodsMapLock = new Object();
    /**
     * Ship goods by id; getTankGoods casts each value to TankGoods, so anything stored here must
     * be a TankGoods for lookups to succeed.
     */
    protected Map<Long, ShipGoods> tankGoodsMap;
    protected final Object tankGoodsMapLock = new Object();
    
    /**
     * Per-ship lists of MagicToShip entries keyed by ship id, built by setMagicToShip; a ship with
     * no entries has no key, so its lookup gives null.
     */
    protected Map<Long, List<MagicToShip>> magicToShipMap;
    protected final Object magicToShipMapLock = new Object();
    
    protected Map<Long, TowerGoods> towerGoodsMap;
    protected final Object towerGoodsMapLock = new Object();
    
    protected Map<Long, TrackGoods> trackGoodsMap;
    protected final Object trackGoodsMapLock = new Object();
    
    /**
     * Attachment goods by id; also searched by getTankGoods when an id is not in the ship map.
     */
    protected Map<Long, AttachmentGoods> attachmentGoodsMap;
    protected final Object attachmentGoodsMapLock = new Object();
    
    /**
     * Pirate goods by id, filled only by setPirateGoodsList and emptied by clearGoodsList.
     */
    protected Map<Long, PirateGoods> pirateGoodsMap;
    /**
     * Active cannon balls by goods id, loaded from getAllActiveCannonBallGoods.
     */
    protected Map<Long, CannonBallGoods> cannonBallGoodsMap;
    /**
     * All cannon balls keyed by subtype, loaded from getAllCannonBallGoods; when two balls share a
     * subtype, the later one in the list wins.
     */
    protected Map<Integer, CannonBallGoods> cannonBallGoodsBySubTypeMap;
    protected Map<Long, CannonGoods> cannonGoodsMap;
    protected final Object cannonGoodsMapLock = new Object();
    

    protected Map<Long, ArmorGoods> armorGoodsMap;
    protected final Object armorGoodsMapLock = new Object();
    
    protected Map<Long, MagicGoods> magicGoodsMap;
    protected final Object magicGoodsMapLock = new Object();
    
    protected Map<Long, MoneyGoods> moneyGoodsMap;
    protected final Object moneyGoodsMapLock = new Object();
    
    protected Map<Long, FuelGoods> fuelGoodsMap;
    protected final Object fuelGoodsMapLock = new Object();
    
    protected Map<Long, AmplifierGoods> amplifierGoodsMap;
    /**
     * The exact list object last passed to setAmplifierGoodsMap, returned as is by
     * getAmplifierGoodsList; the map above indexes the same goods by id.
     */
    protected List<AmplifierGoods> amplifierGoodsList;
    protected final Object amplifierGoodsMapLock = new Object();

    protected Map<Long, AwardBattleItem> awardBattleItemMap;
    /**
     * Award items in the order set by setAwardBattleItemMap, with their levels already assigned;
     * getAllAwardBattleItems returns this list itself.
     */
    protected List<AwardBattleItem> sortedAwardBattleItems;
    protected final Object awardsBattleItemMapLock = new Object();

    /**
     * Gold bonuses keyed by subtype, one per subtype.
     */
    protected Map<Integer, AwardBattleGoldBonus> awardBattleGoldBonusMap;
    protected final Object awardsBattleGoldMapLock = new Object();

    /**
     * Amplifier configs grouped by goods id; this map has no lock or getter of its own and is
     * rebuilt each time setAmplifierGoodsMap gets a non-null list.
     */
    protected Map<Long, List<AmplifierConfig>> amplifierConfigMapByGoodsID;
    
    /**
     * Crew skill catalogues by id; the item and link maps are also scanned in full by the per-tank
     * queries further down.
     */
    protected Map<Long, WebCrewSkill> crewSkillMap;
    protected final Object crewSkillMapLock = new Object();
    
    protected Map<Long, WebCrewSkillItem> crewSkillItemMap;
    protected final Object crewSkillItemMapLock = new Object();

    protected Map<Long, WebCrewSkillItemLink> crewSkillItemLinkMap;
    protected final Object crewSkillItemLinkMapLock = new Object();

    protected Map<Long, TurretGoods> turretGoodsMap;
    protected final Object turretGoodsMapLock = new Object();
    
    protected final Object soldierGoodsMapLock = new Object();
    
    
    /**
     * Transfer prices, only stored and returned here.
     */
    protected int priceTransGame;
    protected int priceTransReal;
    
    /**
     * Starts at 0 and is only stored and returned here.
     */
    protected long nextTreeRequest = 0;
	/**
	 * Created once and never set to null, so clearTrees empties it in place and clearGoodsList
	 * leaves it alone; keys are the coordinate values passed to getTree and removeTreeItem.
	 */
	protected Map<Long, Tree> treeMap = new HashMap<Long, Tree>();

    /**
     * Loads the link map on first use; if the service returns null, the map stays null and the
     * next call asks again.
     */
    private void checkCrewSkillItemLinkMap() {
        if (crewSkillItemLinkMap == null) {
            setCrewSkillItemLinkMap(Services.getInstance().getGoodsService().getAllWebCrewSkillItemLinks());
        }
    }

    /**
     * Same lazy load for the crew skill items.
     */
    private void checkCrewSkillItemMap() {
        if (crewSkillItemMap == null) {
            setCrewSkillItemMap(Services.getInstance().getGoodsService().getAllWebCrewSkillItems());
        }
    }

    // Sizes of the cached goods maps, appended to error logs
    private StringBuilder getLogInfo() {
        // Each entry shows the map size or the word null, so a log tells an empty cache apart from
        // one that was never loaded or was already cleared.
        return new StringBuilder()
                .append(",\ntankGoodsMap.size(): ")
                .append(tankGoodsMap != null ? tankGoodsMap.size() : "null")
                .append(",\nattachmentGoodsMap.size(): ")
                .append(attachmentGoodsMap != null ? attachmentGoodsMap.size() : "null")
                .append(",\ncannonGoodsMap.size(): ")
                .append(cannonGoodsMap != null ? cannonGoodsMap.size() : "null")
                .append(",\nengineGoodsMap.size(): ")
                .append(engineGoodsMap != null ? engineGoodsMap.size() : "null")
                .append(",\ntowerGoodsMap.size(): ")
                .append(towerGoodsMap != null ? towerGoodsMap.size() : "null")
                .append(",\ntrackGoodsMap.size(): ")
                .append(trackGoodsMap != null ? trackGoodsMap.size() : "null")
                .append(",\ncannonBallGoodsMap.size(): ")
                .append(cannonBallGoodsMap != null ? cannonBallGoodsMap.size() : "null")
                .append(",\narmorGoodsMap.size(): ")
                .append(armorGoodsMap != null ? armorGoodsMap.size() : "null")
                .append(",\nmagicGoodsMap.size(): ")
                .append(magicGoodsMap != null ? magicGoodsMap.size() : "null")
                .append(",\nmoneyGoodsMap.size(): ")
                .append(moneyGoodsMap != null ? moneyGoodsMap.size() : "null")
                .append(",\nmoneyGoodsMap.size(): ")
                .append(moneyGoodsMap != null ? moneyGoodsMap.size() : "null")
                .append(",\narmorGoodsMap.size(): ")
                .append(armorGoodsMap != null ? armorGoodsMap.size() : "null")
                .append(",\namplifierGoodsMap.size(): ")
                .append(amplifierGoodsMap != null ? amplifierGoodsMap.size() : "null")
                .append(",\nawardBattleItemMap.size(): ")
                .append(awardBattleItemMap != null ? awardBattleItemMap.size() : "null")
                .append(",\namplifierConfigMapByGoodsID.size(): ")
                .append(amplifierConfigMapByGoodsID != null ? amplifierConfigMapByGoodsID.size() : "null");
    }

	/**
	 * Merges bought armor into the client's inventory. The first owned Armor with the same id gets
	 * the goods count added; otherwise a new Armor is built from the goods' id, tank id, both
	 * costs, title, description and count. Example: owning 3 and buying 2 leaves 5 in the existing
	 * entry.
	 */
	public void addArmorToClient(ClientData clientData, final ArmorGoods armorGoods) {
		boolean has = false;
		if(clientData.getArmors() != null) {
			for(Armor item : clientData.getArmors()) {
				if(item.getId() == armorGoods.getId()) {
					int x = item.getCount();
					item.setCount(x + armorGoods.getCount());
					has = true;
					break;
				}
			}
		}
		
		// Reached only when no owned entry matched, including when the client has no armor list at
		// all.
		if(!has) {
			final Armor armor = new Armor(armorGoods.getId(),
					armorGoods.getTankID(),
					armorGoods.getEuroCost(),
					armorGoods.getCoinCost(),
					armorGoods.getTitle(),
					armorGoods.getDescription(),
					armorGoods.getCount());
			// A missing list is replaced by a new LinkedList holding just this armor, so the
			// client's list is never null after a purchase.
			if(clientData.getArmors() != null) {
				clientData.getArmors().add(armor);
			} else {
				clientData.setArmors(new LinkedList<Armor>(){{
						add(armor);
					}});
			}
		}
	}

	/**
	 * Appends without checking for an existing entry, so the same type and id can be stored twice,
	 * and removePurchasedGood takes out one entry per call. The list is written back through
	 * setPurchasedGoods after the add.
	 */
	public void addPurchasedGood(GoodsType type, long goodID) {
		PurchasedGood p = new PurchasedGood();
		p.setGoodsType(type);
		p.setGoodID(goodID);
		List<PurchasedGood> list = PiratesFightApp.getInstance().getPurchasedGoodList();
		list.add(p);
		PiratesFightApp.getInstance().setPurchasedGoods(list);		
	}

	/**
	 * Same merge as addArmorToClient, except that a soldier not yet owned is stored as the passed
	 * SoldierGoods object itself. Later merges for that id therefore change the count on that very
	 * object.
	 */
	public void addSoldierToClient(ClientData clientData, final SoldierGoods soldierGoods) {
		boolean has = false;
		if(clientData.getSoldiers() != null) {
			for(SoldierGoods item : clientData.getSoldiers()) {
				if(item.getId() == soldierGoods.getId()) {
					int x = item.getCount();
					item.setCount(x + soldierGoods.getCount());
					has = true;
					break;
				}
			}
		}
		
		if(!has) {
			// The soldier goods object is added as is rather than copied into a new inventory
			// type.
			if(clientData.getSoldiers() != null) {
				clientData.getSoldiers().add(soldierGoods);
			} else {
				clientData.setSoldiers(new LinkedList<SoldierGoods>() {{
					add(soldierGoods);
				}});
			}
		}
	}

	/**
	 * Drops the caches after new goods were saved, so that each list is read again from the
	 * goods service.
	 */
	public void initGoodsList() {
		clearGoodsList();
	}

	/**
	 * Replaces any tree already stored under the same id.
	 */
	public void addTree (long id, Tree tree) {
		this.treeMap.put(id, tree);
	}

	/**
	 * Each map is emptied and then set to null; the null is what makes the next getter reload from
	 * the goods service. Fuel, turret, crew skill and gold bonus maps, the sorted award list, the
	 * amplifier list and the tree map are not touched here, so they keep their contents.
	 */
	public void clearGoodsList() {
		if(cannonGoodsMap != null) {
			cannonGoodsMap.clear();
			cannonGoodsMap = null;
		}
        if (soldierGoodsMap != null) {
            soldierGoodsMap.clear();
            soldierGoodsMap = null;
        }

        if(engineGoodsMap != null) {
			engineGoodsMap.clear();
			engineGoodsMap = null;
		}
        
        if(tankGoodsMap != null) {
			tankGoodsMap.clear();
			tankGoodsMap = null;
		}
        if(attachmentGoodsMap != null) {
			attachmentGoodsMap.clear();
			attachmentGoodsMap = null;
		}
        if(towerGoodsMap != null) {
        	towerGoodsMap.clear();
        	towerGoodsMap = null;
        }
        if(trackGoodsMap != null) {
        	trackGoodsMap.clear();
        	trackGoodsMap = null;
        }
        if(pirateGoodsMap != null) {
        	pirateGoodsMap.clear();
        	pirateGoodsMap = null;
        }
        if(cannonBallGoodsMap != null) {
        	cannonBallGoodsMap.clear();
        	cannonBallGoodsMap = null;
        }

        if(cannonBallGoodsBySubTypeMap != null) {
        	cannonBallGoodsBySubTypeMap.clear();
        	cannonBallGoodsBySubTypeMap = null;
        }

        if(armorGoodsMap != null) {
			armorGoodsMap.clear();
			armorGoodsMap = null;
		}
        if(magicGoodsMap != null) {
        	magicGoodsMap.clear();
        	magicGoodsMap = null;
        }
        if(moneyGoodsMap != null) {
        	moneyGoodsMap.clear();
        	moneyGoodsMap = null;
        }

        if(magicToShipMap != null) {
        	magicToShipMap.clear();
        	magicToShipMap = null;
        }
        
        if(magicToShipMap != null) {
        	magicToShipMap.clear();
        	magicToShipMap = null;
        }

        if(armorGoodsMap != null) {
        	armorGoodsMap.clear();
        	armorGoodsMap = null;
        }
        
        if(amplifierGoodsMap != null) {
            amplifierGoodsMap.clear();
            amplifierGoodsMap = null;
        }
        
        if(awardBattleItemMap != null) {
            awardBattleItemMap.clear();
            awardBattleItemMap = null;
        }

        if(amplifierConfigMapByGoodsID != null) {
            amplifierConfigMapByGoodsID.clear();
            amplifierConfigMapByGoodsID = null;
        }
	}

	/**
	 * Empties the tree map in place; getTree then returns null for every key until trees are added
	 * again.
	 */
	public void clearTrees () {
		this.treeMap.clear();
	}
	
	/**
	 * Keeps only the cannons of one cannon type that belong to the given owned ship, matched
	 * against the ship's goods id, and then orders them with sort. Any type other than CANNONS
	 * yields an empty list, and a null input gives an immutable empty list. The input must hold
	 * CannonGoods for the cast in the CANNONS branch to succeed.
	 */
	public List<? extends Goods> filterCannonGoodsData(List<? extends Goods> list, 
												GoodsType type,
												CannonType cannonType,
												Ship ship,
												ClientData clientData) {
		if(list == null)
			return Collections.emptyList();

		List<Goods> filterList = new ArrayList<Goods>();
		switch(type) {	
			case CANNONS:
				for(CannonGoods goods : (List<CannonGoods>)list) {
					if(goods.getCannonType() == cannonType
							&& ship.getIdGoods() == goods.getShipID()) {
						filterList.add(goods);
					}
				}
				break;
			default:
				break;	
		}
		sort(type, filterList);
		return filterList;
	}

	/**
	 * Same filter as the overload above, but the owning ship is identified by the catalogue goods'
	 * own id rather than by an owned ship's goods id.
	 */
	public List<? extends Goods> filterCannonGoodsData(List<? extends Goods> list,
												GoodsType type,
												CannonType cannonType,
												ShipGoods shipGoods,
												ClientData clientData) {
		if(list == null)
			return Collections.emptyList();

		List<Goods> filterList = new ArrayList<Goods>();
		switch(type) {
			case CANNONS:
				for(CannonGoods goods : (List<CannonGoods>)list) {
					if(goods.getCannonType() == cannonType
							&& shipGoods.getId() == goods.getShipID()) {
						filterList.add(goods);
					}
				}
				break;
			default:
				break;
		}
		sort(type, filterList);
		return filterList;
	}

	/**
	 * Resolves the owned ship to its catalogue goods through the MarketUtils held by Services,
	 * which need not be this instance, and delegates. That lookup falls back to attachments and
	 * throws when neither cache has the id.
	 */
	public List<? extends Goods> filterGoodsData(List<? extends Goods> list, GoodsType type,
                                                 Ship ship, ClientData clientData) {
		TankGoods shipGoods = Services.getInstance().getMarketUtils().getTankGoods(ship.getIdGoods());
		return filterGoodsData(list, type, shipGoods, clientData);
	}

	public List<? extends Goods> filterGoodsData(List<? extends Goods> list, GoodsType type, ClientData clientData) {
    	// Passes a null ship. The CANNONS, SAILS, ARMORS and CANNON_BALLS branches read the ship
    	// as soon as they meet a matching element, so through this overload they need an empty
    	// list.
    	return filterGoodsData(list, type, (TankGoods)null, clientData);
    }
	
	/**
	 * Filters a catalogue list down to what fits the given ship. CANNONS, SAILS and ARMORS keep
	 * the elements whose ship id matches the ship's id and are then sorted. CANNON_BALLS keep the
	 * balls whose subtype is one of the ship's ammo groups and stay in input order. SHIPS, GOLD
	 * and OFFICERS return the input untouched, MAGIC sorts the input itself and returns it, and
	 * any other type returns null instead of a list.
	 */
	public List<? extends Goods> filterGoodsData(List<? extends Goods> list, GoodsType type,
                                                 TankGoods shipGoods, ClientData clientData) {
		if(list == null)
			return Collections.emptyList();
		
		List<Goods> filterList = new ArrayList<Goods>();
		switch (type) {
		case CANNONS:
            for (CannonGoods goods : (List<CannonGoods>) list) {
                // Only the three cannon types below are kept; a cannon of any other type is
                // dropped even when its ship id matches.
                switch (goods.getCannonType()) {
                    case BOARD:
                        if (shipGoods.getId() == goods.getShipID()) {
                            filterList.add(goods);
                        }
                        break;
                    case BOW:
                        if (shipGoods.getId() == goods.getShipID()) {
                            filterList.add(goods);
                        }
                        break;
					case FODDER:
						if (shipGoods.getId() == goods.getShipID()) {
							filterList.add(goods);
						}
						break; 
					default:
                        break;
                }
            }
			sort(type, filterList);
			return filterList;
		case SAILS:
			for(SailGoods goods : (List<SailGoods>)list) {
				if(shipGoods.getId() == goods.getShipID()) {
					filterList.add(goods);
				} 
			}
			sort(type, filterList);
			return filterList;
		case MAGIC:
			// Sorts in place, so the passed list must be mutable, and the caller gets back its own
			// list reordered rather than a copy.
			sortMagic(clientData, (List<MagicGoods>)list);
			return list;
		case ARMORS:
			for(ArmorGoods goods : (List<ArmorGoods>)list) {
				if(shipGoods.getId() == goods.getShipID()) {
					filterList.add(goods);
				} 
			}
			sort(type, filterList);
			return filterList;
		case SHIPS:
			return list;
		case GOLD:
			return list;
		case OFFICERS:
			return list;
		case CANNON_BALLS:
			// Each ball is tested against the ship's four ammo group ids; no sort is applied to
			// the result.
			for(CannonBallGoods goods : (List<CannonBallGoods>)list) {
				if(isAvailableCannonBall(goods, shipGoods)) {
					filterList.add(goods);
				}
			}
			return filterList;
		default:
			// Callers must check for null here, unlike the empty list returned for a null input.
			return null;
		}
	}

    /**
     * Keeps the cannon balls usable by one ammo provider, in input order. Unlike the type-based
     * overload, it does no sorting and treats every element as a CannonBallGoods.
     */
    public List<? extends Goods> filterGoodsData(List<? extends Goods> list, AmmoProvider goods,
                                                 ClientData clientData) {
        if(list == null)
            return Collections.emptyList();

        List<Goods> filterList = new ArrayList<Goods>();
            for(CannonBallGoods ballGoods : (List<CannonBallGoods>)list) {
                if(isAvailableCannonBall(ballGoods, goods)) {
                    filterList.add(ballGoods);
                }
            }
        return filterList;
    }
	
	/**
	 * Returns the count of the owned magic with that id, or 0 when it is not owned or the list is
	 * missing. If the id appears more than once, the last entry's count is returned because the
	 * loop does not stop at a match.
	 */
	public int findCountMagic(long goodId) {
		List<MagicGoods> magicList = PiratesFightApp.getInstance().getClientData().getMyMagicList();
		int count = 0;
		if(magicList != null) {
			for(MagicGoods goods : magicList) {
				if (goods.getId() == goodId) {
					count = goods.getCount();
				}
			}
		}
		return count;
	}
	
	/**
	 * GOLD, MAGIC and unknown types return null. The ATTACHMENT branch casts the result to
	 * TankGoods and fills its equipment.
	 */
	public Goods findGoods(long id, GoodsType type) {
		Goods goods = null;
		// Armor, turret and soldier lookups return null for an unknown id, while cannons, sails,
		// towers, tracks and attachments log, redirect to login and throw.
		switch (type) {
		case ARMORS:
			goods = getArmorGoods(id);
			break;
		case GOLD:
			break;
		case CANNONS:
			goods = getCannonGoods(id);
			break;
		case MAGIC:
			break;
		case SAILS:
			goods = getEngineGoods(id);
			break;
		case SHIPS:
			// getTankGoods falls back to attachment goods and throws rather than returning null,
			// so the null check only skips the fill when the cache itself held null.
			goods = getTankGoods(id);
            if (goods != null) {
                // Fills the goods' sail, bow cannon, armor and magic list in place before the
                // goods are returned.
                makeTankGoodsEquipments((TankGoods) goods);
            }
			break;
		case TOWER:
			goods = getTowerGoods(id);
			break;
		case TRACK:
			goods = getTrackGoods(id);
			break;
		case TURRET:
			goods = getTurretGoods(id);
		break;
        case SOLDIER:
            goods = getSoldierGoods(id);
            break;
		case ATTACHMENT:
            goods = getAttachmentGoods(id);
            // getAttachmentGoods never returns null, so the cast and the equipment fill always
            // receive an object; the cast needs that attachment to be a TankGoods.
            makeTankGoodsEquipments((TankGoods) goods);
			break;
		default:
			break;
		}
		return goods;
	}

	public MagicGoods findMagicGoodsById(long magic_id)
	{
		return getMagicGoods(magic_id);
	}

	/**
	 * True only when the ship lists this magic with a limit above 0. Example: an entry with limit
	 * 0 counts as not allowed, and a ship with no list gives false.
	 */
	public boolean findMagicToShip(Ship ship, long magicId) {
		if(ship.getMagicToShipList() != null) {
			for(MagicToShip item : ship.getMagicToShipList()) {
				if(item.getMagicId() == magicId
                        && item.getLimit() > 0) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Returns the cached ship goods, or an attachment when the id is not in the ship cache.
	 */
	public ShipGoods findShipGoodsById(long id)
	{
		return getTankGoods(id);
	}

	/**
	 * Builds the award caches on first use and returns the sorted list from setAwardBattleItemMap.
	 * That shared cached list is null if no load has ever succeeded.
	 */
	public List<AwardBattleItem> getAllAwardBattleItems() {
        if (awardBattleItemMap == null) {
            setAwardBattleItemMap(Services.getInstance().getGoodsService().getAllActiveAwardsBattleItems());
        }
        return sortedAwardBattleItems;
    }

	/**
	 * Loads through getAllAmplifierGoods, while getAmplifierGoodsList loads through
	 * getAllActiveAmplifiers. Both fill the same map and list, so whichever runs first after a
	 * clear decides which set both of them see until the next clear.
	 */
	public AmplifierGoods getAmplifierGoods(long goodsID) {
        synchronized (amplifierGoodsMapLock) {
            if (amplifierGoodsMap == null) {
                setAmplifierGoodsMap(Services.getInstance().getGoodsService().getAllAmplifierGoods());
            }

            if (amplifierGoodsMap != null) {
                return amplifierGoodsMap.get(goodsID);
            } else {
                return null;
            }
        }
    }

	public List<AmplifierGoods> getAmplifierGoodsList() {
        synchronized (amplifierGoodsMapLock) {
            if (amplifierGoodsMap == null)
                setAmplifierGoodsMap(Services.getInstance().getGoodsService().getAllActiveAmplifiers());
            return amplifierGoodsList;
        }
    }


	/**
	 * Returns null for an unknown id rather than redirecting, unlike the cannon and attachment
	 * lookups.
	 */
	public ArmorGoods getArmorGoods(long armorID) {
		synchronized (armorGoodsMapLock) {
			if (armorGoodsMap == null) {
				setArmorGoodsList(Services.getInstance().getGoodsService().getAllArmorGoods());
			}
			if (armorGoodsMap != null) {
				return armorGoodsMap.get(armorID);
			} else
				return null;
		}
	}

	/**
	 * An unknown id is logged, the client is redirected to login, and an exception is thrown, so
	 * callers never see null. The lock stays held through the redirect call.
	 */
	public AttachmentGoods getAttachmentGoods(long attachmentID) {
		synchronized (attachmentGoodsMapLock) {
			if (attachmentGoodsMap == null) {
				setAttachmentGoodsList(Services.getInstance().getGoodsService().getAllAttachmentGoods());
			}
			
            AttachmentGoods attachment = null;
			if (attachmentGoodsMap != null) {
                attachment = attachmentGoodsMap.get(attachmentID);
                if (attachment != null) {
                    return attachment;
                }
			}
            // The log carries the missing id followed by every cache size from getLogInfo.
            Logger.error("BIZON Error at MarketUtils.getAttachmentGoods(long id): "
                    + "can't find AttachmentGoods with goodsID: " + attachmentID + getLogInfo(), new NullPointerException());
            // The client's goods are removed and the login page requested before the exception is
            // thrown.
            ClientUtils.removeAllTankGoodsAndRedirectToLoginPage();
            throw new NullPointerException();
		}
	}

	/**
	 * Keyed by bonus subtype; null for an unknown subtype or when the load failed.
	 */
	public AwardBattleGoldBonus getAwardBattleGoldBySubtype(int subtype) {
        synchronized (awardsBattleGoldMapLock) {
            if (awardBattleGoldBonusMap == null) {
                setAwardBattleGoldBonusMap(Services.getInstance().getGoodsService().getAllAwardBattleGoldBonuses());
            }

            if (awardBattleGoldBonusMap != null) {
                return awardBattleGoldBonusMap.get(subtype);
            } else {
                return null;
            }
        }
    }

	/**
	 * Uses the same loader as getAllAwardBattleItems, so calling either one builds both the map
	 * and the sorted list.
	 */
	public AwardBattleItem getAwardBattleItem(long goodsID) {
        synchronized (awardsBattleItemMapLock) {
            if (awardBattleItemMap == null) {
                setAwardBattleItemMap(Services.getInstance().getGoodsService().getAllActiveAwardsBattleItems());
            }

            if (awardBattleItemMap != null) {
                return awardBattleItemMap.get(goodsID);
            } else {
                return null;
            }
        }
    }

	/**
	 * Returns a new ArrayList of the cached values on each call, so callers may sort or change it
	 * without touching the cache. Its order follows the HashMap and is not fixed.
	 */
	public List<CannonBallGoods> getCannonBallActiveGoodsList() {
		synchronized (cannonBallGoodsMapLock) {
			if (cannonBallGoodsMap == null)
				setCannonBallActiveGoodsList(Services.getInstance().getGoodsService().getAllActiveCannonBallGoods());

			if (cannonBallGoodsMap != null)
				return new ArrayList<CannonBallGoods>(cannonBallGoodsMap.values());
			else
				return null;
		}
	}

    /**
     * Reads the same map as getCannonBallActiveGoodsList and loads it the same way when it is
     * null; an unknown id gives null.
     */
    public CannonBallGoods getCannonBallGoods(long goodId) {
        if (cannonBallGoodsMap == null) {
            setCannonBallActiveGoodsList(Services.getInstance().getGoodsService().getAllActiveCannonBallGoods());
        }

        if (cannonBallGoodsMap != null) {
            return cannonBallGoodsMap.get(goodId);
        } else {
            return null;
        }
    }
	
	/**
	 * Looks among all cannon balls, not just active ones, by subtype; if several share a subtype,
	 * the last one loaded is returned.
	 */
	public CannonBallGoods getCannonBallGoodsBySubtype(int subtype) {
		synchronized (cannonBallGoodsBySubTypeMapLock) {
			if (cannonBallGoodsBySubTypeMap == null) {
				setCannonBallGoodsList(Services.getInstance().getGoodsService().getAllCannonBallGoods());
			}

			if (cannonBallGoodsBySubTypeMap != null) {
				return cannonBallGoodsBySubTypeMap.get(subtype);
			} else {
				return null;
			}
		}
	}

	/**
	 * An unknown id is logged with the cache sizes, the client is redirected to login, and an
	 * exception is thrown, so the result is never null.
	 */
	public CannonGoods getCannonGoods(long cannonID) {
        synchronized (cannonGoodsMapLock) {
            if (cannonGoodsMap == null) {
                setCannonGoodsList(Services.getInstance().getGoodsService().getAllCannonGoods());
            }

            CannonGoods cannon = null;
            if (cannonGoodsMap != null) {
            	cannon = cannonGoodsMap.get(cannonID);
            	if(cannon != null) {
            		return cannon;
            	}
            }

            Logger.error("BIZON Error at MarketUtils.getCannonGoods(long id): "
                + "can't find CannonGoods with goodsID: " + cannonID + getLogInfo(), new NullPointerException());
        	ClientUtils.removeAllTankGoodsAndRedirectToLoginPage();
        	throw new NullPointerException();
        }
    }

	/**
	 * Returns the count of the first owned cannon ball entry with that subtype, or 0 when none
	 * matches or the client has no list.
	 */
	public int getCountBall(int type) {
		ClientData clientData = PiratesFightApp.getInstance().getClientData();

		if(clientData.getCannonBallList() != null) {
			for (final CannonBall item : clientData.getCannonBallList()) {
                if (item.getSubType() == type) {
                    return item.getCount();
                }
            }
		}
		
		return 0;
	}

    /**
     * Lazy load as for the other catalogues; null for an unknown id or a failed load.
     */
    public WebCrewSkill getCrewSkill(long id) {
        synchronized (crewSkillMapLock) {
            if (crewSkillMap == null) {
                setCrewSkillMap(Services.getInstance().getGoodsService().getAllWebCrewSkills());
            }

            if (crewSkillMap != null) {
                return crewSkillMap.get(id);
            } else {
                return null;
            }
        }
    }

    public WebCrewSkillItem getCrewSkillItem(long id) {
        synchronized (crewSkillItemMapLock) {
            checkCrewSkillItemMap();

            if (crewSkillItemMap != null) {
                return crewSkillItemMap.get(id);
            } else {
                return null;
            }
        }
    }

    public WebCrewSkillItemLink getCrewSkillItemLink(long id) {
        synchronized (crewSkillItemLinkMapLock) {
            checkCrewSkillItemLinkMap();

            if (crewSkillItemLinkMap != null) {
                return crewSkillItemLinkMap.get(id);
            } else {
                return null;
            }
        }
    }

    /**
     * Scans every link and keeps those for the given tank and crew member template. Returns a new
     * list, or an immutable empty list when the link map could not be loaded.
     */
    public List<WebCrewSkillItemLink> getCrewSkillItemLinksByTankIDByMemberID(long tankID, long memberID) {
        checkCrewSkillItemLinkMap();
        if (crewSkillItemLinkMap != null) {
        	List<WebCrewSkillItemLink> linksList = new ArrayList<WebCrewSkillItemLink>();
        	for (WebCrewSkillItemLink link: crewSkillItemLinkMap.values()) {
        		if (link.getTankID() == tankID && link.getCrewMemberTemplateID() == memberID) {
        			linksList.add(link);
        		}
        	}
            return linksList;
        } else {
        	return Collections.emptyList();
        }
    }

    /**
     * Groups the tank's skill items by crew member template id. Example: items A and B for member
     * 7 and C for member 9 give {7: [A, B], 9: [C]}, with order inside a list following the
     * HashMap iteration of the item cache. Returns an immutable empty map when the items could not
     * be loaded.
     */
    public Map<Long, List<WebCrewSkillItem>> getCrewSkillItemsByTankID(long tankID) {
    	checkCrewSkillItemMap();
            if (crewSkillItemMap != null) {
            Map<Long, List<WebCrewSkillItem>> itemsMap = new HashMap<Long, List<WebCrewSkillItem>>();
        	for (final WebCrewSkillItem item: crewSkillItemMap.values()) {
        		if (item.getTankID() == tankID) {
        			List<WebCrewSkillItem> memberItems = itemsMap.get(item.getCrewMemberTemplateID());
        			if (memberItems != null) {
        				memberItems.add(item);
        			} else {
        				itemsMap.put(item.getCrewMemberTemplateID(), new ArrayList<WebCrewSkillItem>() {{
        					add(item);
        				}});
        			}
        		}
        	}
            return itemsMap;
        } else {
        	return Collections.emptyMap();
        }
    }

	public int getCurrentShipExp() {
		return currentShipExp;
	}

	/**
	 * Returns sail goods, loaded through getAllSailGoods; an unknown id logs, redirects to login
	 * and throws.
	 */
	public SailGoods getEngineGoods(long goodsID) {
        synchronized (engineGoodsMapLock) {
            if (engineGoodsMap == null) {
                setSailGoodsList(Services.getInstance().getGoodsService().getAllSailGoods());
            }
            SailGoods engine = null;
            if (engineGoodsMap != null) {
            	engine = engineGoodsMap.get(goodsID);
            	if(engine != null) {
            		return engine;
            	}
            }
            Logger.error("BIZON Error at MarketUtils.getEngineGoods(long id): "
            		+ "can't find EngineGoods with goodsID: " + goodsID + getLogInfo(), new NullPointerException());
            ClientUtils.removeAllTankGoodsAndRedirectToLoginPage();
            throw new NullPointerException();
        }
    }

	/**
	 * Returns null for an unknown id or a failed load.
	 */
	public FuelGoods getFuelGoods(long fuelID) {
		synchronized (fuelGoodsMapLock) {
			if (fuelGoodsMap == null) {
				setFuelGoodsList(Services.getInstance().getGoodsService().getAllFuelGoods());
            }
			
            if (fuelGoodsMap != null) {
                return fuelGoodsMap.get(fuelID);
            } else {
                return null;
            }
		}
	}

	/**
	 * A fresh copy of the cached values on each call; null only when the load failed.
	 */
	public List<FuelGoods> getFuelGoodsList() {
		synchronized (fuelGoodsMapLock) {
			if (fuelGoodsMap == null)
				setFuelGoodsList(Services.getInstance().getGoodsService().getAllFuelGoods());

			if (fuelGoodsMap != null)
				return new ArrayList<FuelGoods>(fuelGoodsMap.values());
			else
				return null;
		}
	}

	public GoodsType getGoodsType() {
		return goodsType;
	}
	
	/**
	 * Returns null for an unknown id or a failed load.
	 */
	public MagicGoods getMagicGoods(long magicID) {
        synchronized (magicGoodsMapLock) {
            if (magicGoodsMap == null)
                setMagicGoodsList(Services.getInstance().getGoodsService().getAllMagicGoods());

            if (magicGoodsMap != null) {
                return magicGoodsMap.get(magicID);
            } else
                return null;
        }
    }

	/**
	 * A fresh copy on each call, so callers can reorder it, as sortMagic does, without touching
	 * the cache.
	 */
	public List<MagicGoods> getMagicGoodsList() {
        synchronized (magicGoodsMapLock) {
            if (magicGoodsMap == null)
                setMagicGoodsList(Services.getInstance().getGoodsService().getAllMagicGoods());

            if (magicGoodsMap != null)
                return new ArrayList<MagicGoods>(magicGoodsMap.values());
            else
                return null;
        }
    }

    /**
     * Returns the cached list itself, not a copy, so changes made by the caller alter the cache.
     * Null when the ship has no entries or the load failed.
     */
    public List<MagicToShip> getMagicToShipByShipID(long tankID) {
        synchronized (magicToShipMapLock) {
            if (magicToShipMap == null)
                setMagicToShip(Services.getInstance().getGoodsService().getAllMagicToShip());

            if (magicToShipMap != null) {
                return magicToShipMap.get(tankID);
            } else
                return null;
        }
    }
	
	public int getMaxShipExp() {
		return maxShipExp;
	}

	public int getMinShipExp() {
		return minShipExp;
	}

	public MoneyGoods getMoneyGoods(long moneyID) {
        synchronized (moneyGoodsMapLock) {
            if (moneyGoodsMap == null) {
                setMoneyGoodsList(Services.getInstance().getGoodsService().getAllMoneyGoods());
            }
            if (moneyGoodsMap != null) {
                return moneyGoodsMap.get(moneyID);
            } else {
                return null;
            }
        }
    }

	/**
	 * A fresh copy of the cached values on each call.
	 */
	public List<MoneyGoods> getMoneyGoodsList() {
        synchronized (moneyGoodsMapLock) {
            if (moneyGoodsMap == null)
                setMoneyGoodsList(Services.getInstance().getGoodsService().getAllMoneyGoods());

            if (moneyGoodsMap != null)
                return new ArrayList<MoneyGoods>(moneyGoodsMap.values());
            else
                return null;
        }
    }

    public long getNextTreeRequest() {
        return nextTreeRequest;
    }

	public int getPriceTransGame() {
		return priceTransGame;
	}

	public int getPriceTransReal() {
		return priceTransReal;
	}

    /**
     * Collects the catalogue goods of every owned ship that can fire this ball, highest ship level
     * first. Each owned ship is cast to Tank; trucks are resolved through their attachment goods
     * and others through their ship goods, and either lookup throws for an unknown id.
     */
    public List<TankGoods> getPurchasedTanksGoodsByCannonBall(CannonBallGoods cannonBallGoods) {
        List<Ship> tankList = PiratesFightApp.getInstance().getClientData().getShipList();
        List<TankGoods> shipGoodsList = new ArrayList<TankGoods>();
        for (Ship ship: tankList) {
            Tank tank = (Tank) ship;
            TankGoods shipGoods;
            
            if (tank.isTruck()) {
            	shipGoods = getAttachmentGoods(tank.getAttachmentID());
            }else{
            	shipGoods = getTankGoods(tank.getIdGoods());
            }
         	
            if (isAvailableCannonBall(cannonBallGoods, shipGoods)) {
                shipGoodsList.add(shipGoods);
            }
        }

        // Descending by level through subtraction. Example: fitting ships of levels 3, 5 and 1
        // come back as 5, 3, 1.
        Collections.sort(shipGoodsList, new Comparator<TankGoods>() {
            @Override
            public int compare(TankGoods shipGoods1, TankGoods shipGoods2) {
                return shipGoods2.getShipLevel() - shipGoods1.getShipLevel();
            }
        });

        return shipGoodsList;
    }

	public List<Long> getShipIdsList() {
		return shipIdsList;
	}

	public int getShipIndex() {
		return shipIndex;
	}
	
	public ShipType getShipType() {
		return shipType;
	}

	/**
	 * Returns the count of the first owned soldier entry with that id, or 0 when none matches or
	 * the list is missing.
	 */
	public int getSoldierCount(long id) {
        ClientData clientData = PiratesFightApp.getInstance().getClientData();

        if(clientData.getSoldiers() != null) {
            for (final SoldierGoods item : clientData.getSoldiers()) {
                if (item.getId() == id) {
                    return item.getCount();
                }
            }
        }
        return 0;
    }

	/**
	 * Returns null for an unknown id or a failed load.
	 */
	public SoldierGoods getSoldierGoods(long soldierID) {
        synchronized (soldierGoodsMapLock) {
            if (soldierGoodsMap == null) {
                setSoldierGoodsList(Services.getInstance().getGoodsService().getAllSoldierGoods());
            }

            if (soldierGoodsMap != null) {
                return soldierGoodsMap.get(soldierID);
            } else {
                return null;
            }
        }
	}

	/**
	 * A miss in the ship map falls through to getAttachmentGoods while still holding
	 * tankGoodsMapLock. This path therefore takes the tank lock and then the attachment lock, and
	 * a miss in both caches ends in a redirect to login and a thrown exception, never null.
	 */
	public TankGoods getTankGoods(long shipID) {
        synchronized (tankGoodsMapLock) {
            if (tankGoodsMap == null) {
                setTankGoodsList(Services.getInstance().getGoodsService().getAllShipGoods());
            }

            TankGoods shipGoods = null;
            if (tankGoodsMap != null) {
            	// Values were stored as ShipGoods, so this cast needs them to be TankGoods.
            	shipGoods = (TankGoods)tankGoodsMap.get(shipID);
            	if(shipGoods != null)
            		return shipGoods;
            }
            
            // not a ship: look it up among the attachments
            return getAttachmentGoods(shipID);
        }
    }

	/**
	 * An unknown id logs, redirects to login and throws, so the result is never null.
	 */
	public TowerGoods getTowerGoods(long towerID) {
        synchronized (towerGoodsMapLock) {
            if (towerGoodsMap == null) {
                setTowerGoodsList(Services.getInstance().getGoodsService().getAllTowerGoods());
            }

            TowerGoods tower = null;
            if (towerGoodsMap != null) {
            	tower =	towerGoodsMap.get(towerID);
            	if(tower != null)
            		return tower;
            }
            Logger.error("BIZON Error at MarketUtils.getTowerGoods(long id): "
            		+ "can't find TowerGoods with goodsID: " + towerID + getLogInfo(), new NullPointerException());
            ClientUtils.removeAllTankGoodsAndRedirectToLoginPage();
            throw new NullPointerException();
        }
    }

	/**
	 * An unknown id logs, redirects to login and throws, so the result is never null.
	 */
	public TrackGoods getTrackGoods(long trackID) {
        synchronized (trackGoodsMapLock) {
            if (trackGoodsMap == null) {
                setTrackGoodsList(Services.getInstance().getGoodsService().getAllTrackGoods());
            }

            TrackGoods track = null;
            if (trackGoodsMap != null) {
            	track = trackGoodsMap.get(trackID);
            	if(track != null)
            		return track;
            }
            Logger.error("BIZON Error at MarketUtils.getTrackGoods(long id): "
            		+ "can't find TrackGoods with goodsID: " + trackID + getLogInfo(), new NullPointerException());
            ClientUtils.removeAllTankGoodsAndRedirectToLoginPage();
            throw new NullPointerException();
        }
    }

    /**
     * Returns null for coordinates with no stored tree.
     */
    public Tree getTree (long coords) {
        return treeMap.get(coords);
    }

    /**
     * Returns null for an unknown id or a failed load.
     */
    public TurretGoods getTurretGoods(long turretID) {
        synchronized (turretGoodsMapLock) {
            if (turretGoodsMap == null)
                setTurretGoodsList(Services.getInstance().getGoodsService().getAllTurretGoods());

            if (turretGoodsMap != null) {
                return turretGoodsMap.get(turretID);
            } else {
                return null;
            }
        }
    }

    /**
     * True when the ball's subtype equals any of the four ammo group ids of the ship or provider.
     * Each group id is unboxed with intValue, so all four must be non-null. Example: subtype 4
     * with groups 2, 4, 0, 0 gives true.
     */
    public boolean isAvailableCannonBall(CannonBallGoods ballGoods, AmmoProvider item) {
		int subtype = ballGoods.getSubType();
		return  (subtype == item.getAmmoGroupID().intValue() ||
                 subtype == item.getAmmoGroupId2().intValue() ||
                 subtype == item.getAmmoGroupId3().intValue() ||
                 subtype == item.getAmmoGroupId4().intValue());
	}

    /**
     * False when the client has no default amplifier; otherwise the stored id is compared with the
     * goods id by value.
     */
    public boolean isDefaultAmplifierGoods(AmplifierGoods amplifierGoods) {
        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        return  clientData.getDefaultAmplifierID() != null && clientData.getDefaultAmplifierID().equals(amplifierGoods.getId());
    }

    /**
     * Armor counts as default when it is the armor id listed on its tank's catalogue goods;
     * getTankGoods throws for a tank id found in neither the ship nor the attachment cache.
     */
    public boolean isDefaultArmorGoods(ArmorGoods armorGoods) {
        TankGoods tankGoods = getTankGoods(armorGoods.getTankID());
        return tankGoods != null && armorGoods.getId() == tankGoods.getArmorGoodsID();
    }

	/**
	 * BOARD, BOW and FODDER cannons are all compared against the single cannon id of the current
	 * ship; any other cannon type gives false.
	 */
	public boolean isItemHangInCurrentShip(CannonGoods goods) {
		Ship currentShip = PiratesFightApp.getInstance().getClientData().getCurrentTank();
		boolean flag = false;
		switch (goods.getCannonType()) {
		case BOARD:
			if(currentShip.getCannonID() != null
			&& currentShip.getCannonID().equals(goods.getId()))
				flag = true;
			break;
		case BOW:
			if(currentShip.getCannonID() != null
			&& currentShip.getCannonID().equals(goods.getId()))
				flag = true;
			break;
		case FODDER:
			if(currentShip.getCannonID() != null
			&& currentShip.getCannonID().equals(goods.getId()))
				flag = true;
			break;
		}
		
		return flag;
	}

	/**
	 * True when the current ship's engine id equals this sail's id; false when the ship has none
	 * fitted.
	 */
	public boolean isItemHangInCurrentShip(SailGoods goods) {
		Ship currentShip = PiratesFightApp.getInstance().getClientData().getCurrentTank();
		return currentShip.getEngineID() != null
			&& currentShip.getEngineID().equals(goods.getId());
	}

	/**
	 * True when the current ship's armor id equals this armor's id; false when the ship has none
	 * fitted.
	 */
	public boolean isItemHangInCurrentShip(ArmorGoods goods) {
		Ship currentShip = PiratesFightApp.getInstance().getClientData().getCurrentTank();
		return currentShip.getArmorID() != null
			&& currentShip.getArmorID().equals(goods.getId());
	}

	/**
	 * The current ship is cast to Tank to read its tower id.
	 */
	public boolean isItemHangInCurrentTank(TowerGoods goods) {
		Tank currentTank = (Tank)PiratesFightApp.getInstance().getClientData().getCurrentTank();
		boolean flag = false;
		if(currentTank.getTowerID() != null
			&& currentTank.getTowerID().equals(goods.getId()))
				flag = true;
		
		return flag;
	}

	public boolean isItemHangInCurrentTank(TrackGoods goods) {
		Tank currentTank = PiratesFightApp.getInstance().getClientData().getCurrentTank();
		return currentTank.getTrackID() != null
			&& currentTank.getTrackID().equals(goods.getId());
	}

	public boolean isItemHangInCurrentTank(AttachmentGoods goods) {
		Tank currentTank = PiratesFightApp.getInstance().getClientData().getCurrentTank();
		return currentTank.getAttachmentID() != null
			&& currentTank.getAttachmentID().equals(goods.getId());
	}

	/**
	 * True when any turret slot on the current tank holds this turret; false when the tank has no
	 * slot list.
	 */
	public boolean isItemHangInCurrentTank(TurretGoods goods) {
		Tank currentTank = PiratesFightApp.getInstance().getClientData().getCurrentTank();
		if(currentTank.getTurrets() != null) {
			for(TurretSlot slot : currentTank.getTurrets()) {
				if(slot.getTurretId() == goods.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks an item against a chosen ship rather than the current one. Null goods or a null ship
	 * are logged and give false. SHIPS asks whether an owned ship with this goods id is the
	 * default ship, whichever ship was passed in; other listed types go to the typed overloads,
	 * and unlisted types give false.
	 */
	public boolean isItemHangInSelectedShip(Goods goods, ShipGoods shipGoods) {
		boolean flag = false;
		if (goods == null) {
            if (shipGoods != null) {
                Logger.log("BIZON NPE_ERROR MarketUtils.isItemHangInSelectedShip " + "goods=null : , shipGoods: "
                        + shipGoods.getId() + ", " + shipGoods.getTankID(), LevelType.ERROR);
            } else {
                Logger.log("BIZON NPE_ERROR MarketUtils.isItemHangInSelectedShip " + "goods=null : "
                        + ", shipGoods: " + shipGoods, LevelType.ERROR);
            }
            return false;
        }
        if (shipGoods == null) {
            Logger.log("BIZON NPE_ERROR MarketUtils.isItemHangInSelectedShip " + "shipGoods=null : "
                    + ", goods: " + goods.getId() + ", " + goods.getTankID(), LevelType.ERROR);
            return false;
        }
        switch(goods.getGoodsType()) {
        case SAILS:
            return isItemHangInSelectedShip((SailGoods)goods, shipGoods);
        case ARMORS:
            return isItemHangInSelectedShip((ArmorGoods)goods, shipGoods);
        case SHIPS:
            // Any owned ship with this goods id that is marked default makes the result true.
            for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
                if (ship.getIdGoods() == goods.getId() && ship.isDefaultShip()) {
                    return true;
                }
            }
            return false;
        case CANNONS:
        	return isItemHangInSelectedShip((CannonGoods)goods, shipGoods);
        case TOWER:
        	return isItemHangInSelectedTank((TowerGoods)goods, shipGoods);
		case TRACK:
			return isItemHangInSelectedTank((TrackGoods)goods, shipGoods);
		case ATTACHMENT:
			return isItemHangInSelectedTank((AttachmentGoods)goods, shipGoods);
		case TURRET:
            return isItemHangInSelectedTank((TurretGoods)goods, shipGoods);
		default:
			flag = false;
		}
		return flag;
	}

	/**
	 * If the client owns a ship built from these goods, its fitted cannon id decides. Otherwise
	 * the catalogue's stock cannon for that cannon type decides. The loop does not stop early, so
	 * the last matching owned ship is the one used.
	 */
	public boolean isItemHangInSelectedShip(CannonGoods goods, ShipGoods shipGoods) {
		Ship selectedShip = null;
		for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
			if (ship.getIdGoods() == shipGoods.getId()) {
				selectedShip = ship;
			}
		}
		boolean flag = false;
		if (selectedShip != null) {
			switch (goods.getCannonType()) {
			case BOARD:
				if(selectedShip.getCannonID() != null
				&& selectedShip.getCannonID().equals(goods.getId()))
					flag = true;
				break;
			case BOW:
				if(selectedShip.getCannonID() != null
				&& selectedShip.getCannonID().equals(goods.getId()))
					flag = true;
				break;
			case FODDER:
				if(selectedShip.getCannonID() != null
				&& selectedShip.getCannonID().equals(goods.getId()))
					flag = true;
				break;
			}
		} else {
			// Not owned: the ship goods' preset board, bow or fodder cannon is compared, so the
			// answer describes the stock fit.
			switch (goods.getCannonType()) {
			case BOARD:
				if(shipGoods.getCannonBoardGoods() != null
				&& shipGoods.getCannonBoardGoods().getId() == goods.getId())
					flag = true;
				break;
			case BOW:
				if(shipGoods.getCannonBowGoods() != null
				&& shipGoods.getCannonBowGoods().getId() == goods.getId())
					flag = true;
				break;
			case FODDER:
				if(shipGoods.getCannonFodderGoods() != null
				&& shipGoods.getCannonFodderGoods().getId() == goods.getId())
					flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Same owned-or-stock rule as for cannons, using the engine id of an owned ship or the
	 * catalogue's sail goods.
	 */
	public boolean isItemHangInSelectedShip(SailGoods goods, ShipGoods shipGoods) {
		boolean flag = false;
		Ship selectedShip = null;
		for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
			if (ship.getIdGoods() == shipGoods.getId()) {
				selectedShip = ship;
			}
		}
		if (selectedShip != null) {
			if (selectedShip.getEngineID() != null && selectedShip.getEngineID().equals(goods.getId()))
				flag = true;
		} else {
			if (shipGoods.getSailGoods() != null && shipGoods.getSailGoods().getId() == goods.getId())
				flag = true;
		}
		return flag;
	}

	/**
	 * Same owned-or-stock rule, using the owned ship's armor id or the catalogue's armor goods.
	 */
	public boolean isItemHangInSelectedShip(ArmorGoods goods, ShipGoods shipGoods) {
		boolean flag = false;
		Ship selectedShip = null;
		for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
			if (ship.getIdGoods() == shipGoods.getId()) {
				selectedShip = ship;
			}
		}
		if (selectedShip != null) {
			if (selectedShip.getArmorID() != null && selectedShip.getArmorID().equals(goods.getId()))
				flag = true;
		} else {
			if (shipGoods.getArmorGoods() != null && shipGoods.getArmorGoods().getId() == goods.getId())
				flag = true;
		}
		return flag;
	}

	/**
	 * For an owned tank, its tower id is compared; otherwise the catalogue's tower goods id is
	 * used, which needs shipGoods to be a TankGoods.
	 */
	protected boolean isItemHangInSelectedTank(TowerGoods goods, ShipGoods shipGoods) {
        boolean flag = false;
        Tank tank = null;
        for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
        	if (ship.getIdGoods() == shipGoods.getId()) {
        		tank = (Tank)ship;
        	}
        }
        if (tank != null) {
        	if (tank.getTowerID() != null && tank.getTowerID().equals(goods.getId()))
        		flag = true;
        } else {
        	if(((TankGoods)shipGoods).getTowerGoodsID() == goods.getId())
        		flag = true;
        }
        return flag;
	}

	/**
	 * For an owned tank, the id of its track goods object is compared rather than a stored track
	 * id.
	 */
	protected boolean isItemHangInSelectedTank(TrackGoods goods, ShipGoods shipGoods) {
        boolean flag = false;
        Tank tank = null;
        for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
        	if (ship.getIdGoods() == shipGoods.getId()) {
        		tank = (Tank)ship;
        	}
        }
        if (tank != null) {
        	if (tank.getTrackGoods() != null && tank.getTrackGoods().getId() == goods.getId())
        		flag = true;
        } else {
        	if(((TankGoods)shipGoods).getTrackGoodsID() == goods.getId())
        		flag = true;
        }
        return flag;
	}

	/**
	 * For a tank the client does not own, the catalogue's attachment id may be null, which gives
	 * false.
	 */
	protected boolean isItemHangInSelectedTank(AttachmentGoods goods, ShipGoods shipGoods) {
        boolean flag = false;
        Tank tank = null;
        for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
        	if (ship.getIdGoods() == shipGoods.getId()) {
        		tank = (Tank)ship;
        	}
        }
        if (tank != null) {
        	if (tank.getAttachmentID() != null && tank.getAttachmentID().equals(goods.getId()))
        		flag = true;
        } else {
        	Long attachmentID = ((TankGoods)shipGoods).getAttachmentID();
        	if (attachmentID != null && attachmentID.equals(goods.getId()))
        		flag = true;
        }
        return flag;
	}

	/**
	 * Only owned tanks are checked; for a ship the client does not own, the result is always
	 * false.
	 */
	protected boolean isItemHangInSelectedTank(TurretGoods goods, ShipGoods shipGoods) {
        Tank tank = null;
        for (Ship ship : PiratesFightApp.getInstance().getClientData().getShipList()) {
        	if (ship.getIdGoods() == shipGoods.getId()) {
        		tank = (Tank)ship;
        	}
        }
        if (tank != null && tank.getTurrets() != null) {
        	for (TurretSlot slot : tank.getTurrets()) {
        		if (slot.getTurretId() == goods.getId()) {
        			return true;
        		}
        	}
        }
        return false;
	}

	/**
	 * Linear scan of the app's purchased list for a matching type and id.
	 */
	public boolean isPurchaseGood(GoodsType type, long goodId) {
		List<PurchasedGood> list = PiratesFightApp.getInstance().getPurchasedGoodList();
		for(PurchasedGood item: list) {
			if(item.getGoodsType() == type
					&& item.getGoodID() == goodId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches to the current-ship checks by goods type. SHIPS is true when the current ship is
	 * built from these goods, and other types give false.
	 */
	public boolean isSet(Goods goods) {
		boolean flag = false;

		switch (goods.getGoodsType()) {
        case CANNONS:
            return isItemHangInCurrentShip((CannonGoods) goods);
        case SAILS:
            return isItemHangInCurrentShip((SailGoods) goods);
        case ARMORS:
            return isItemHangInCurrentShip((ArmorGoods) goods);
        case SHIPS:
            if (PiratesFightApp.getInstance().getClientData().getCurrentTank().getIdGoods() == goods.getId()) {
                return true;
            }
            return false;
        case TOWER:
        	return isItemHangInCurrentTank((TowerGoods)goods);
		case TRACK:
			return isItemHangInCurrentTank((TrackGoods)goods);
		case ATTACHMENT:
			return isItemHangInCurrentTank((AttachmentGoods)goods);
		case TURRET:
            return isItemHangInCurrentTank((TurretGoods)goods);
		default:
            return flag = false;
		}
	}

	public boolean isShipInfo() {
		return isShipInfo;
	}

    /**
     * Fills the sail, bow cannon and armor of a ship goods from the ids it lists, plus its
     * magic-to-ship list, changing the object in place. When given the cached object, as findGoods
     * does, every later lookup sees the fitted equipment. Unknown sail or cannon ids throw through
     * findGoods, while an unknown armor id leaves the armor null.
     */
    public void makeTankGoodsEquipments(TankGoods tankGoods) {
        if (tankGoods != null) {
        	tankGoods.setSailGoods((EngineGoods)
        			findGoods(tankGoods.getEngineGoodsID(), GoodsType.SAILS));
            tankGoods.setCannonBowGoods((com.talbevan.tank.client.bean.goods.CannonGoods)
                    findGoods(tankGoods.getCannonGoodsID(), GoodsType.CANNONS));
            tankGoods.setArmorGoods((ArmorGoods)
            		findGoods(tankGoods.getArmorGoodsID(), GoodsType.ARMORS));
            tankGoods.setMagicToShipList(getMagicToShipByShipID(tankGoods.getId()));
        }
    }

	/**
	 * Removes only the first entry matching type and id, then writes the list back; if there is no
	 * match, the list is written back unchanged.
	 */
	public void removePurchasedGood(GoodsType type, long goodID) {
		List<PurchasedGood> list = PiratesFightApp.getInstance().getPurchasedGoodList();
		for(Iterator<PurchasedGood> i=list.iterator(); i.hasNext();) {
			PurchasedGood item = i.next();
			if(item.getGoodsType() == type
        		&& item.getGoodID() == goodID) {
				i.remove();
				break;
			}
		}
		PiratesFightApp.getInstance().setPurchasedGoods(list);
	}

	/**
	 * Returns the removed tree, or null when nothing was stored at those coordinates.
	 */
	public Tree removeTreeItem (long coords) {
		return this.treeMap.remove(coords);
	}

	/**
	 * Groups configs by goods id, keeping input order within each group. Example: configs for
	 * goods 10, 12 and 10 give {10: [first, third], 12: [second]}. A null list keeps the previous
	 * map.
	 */
	public void setAmplifierConfigMap(List<AmplifierConfig> amplifierConfigList) {
        if (amplifierConfigList != null) {
            amplifierConfigMapByGoodsID = new HashMap<Long, List<AmplifierConfig>>(amplifierConfigList.size());
            for (final AmplifierConfig config: amplifierConfigList) {
                List<AmplifierConfig> itemsList = amplifierConfigMapByGoodsID.get(config.getGoodsID());
                if (itemsList != null) {
                    itemsList.add(config);
                } else {
                    amplifierConfigMapByGoodsID.put(config.getGoodsID(), new ArrayList<AmplifierConfig>() {{
                        add(config);
                    }});
                }
            }
        }
	}
	
	/**
	 * Configs are reloaded first because the loop below attaches each goods' config list from that
	 * map; goods with no config get null.
	 */
	public void setAmplifierGoodsMap(List<AmplifierGoods> amplifierGoodsList) {
		if (amplifierGoodsList != null) {
            setAmplifierConfigMap(Services.getInstance().getGoodsService().getAllAmplifierConfig());
            amplifierGoodsMap = new HashMap<Long, AmplifierGoods>(amplifierGoodsList.size());
            this.amplifierGoodsList = amplifierGoodsList;
			for (AmplifierGoods goods: amplifierGoodsList) {
				amplifierGoodsMap.put(goods.getId(), goods);
                goods.setAmplifierConfigList(amplifierConfigMapByGoodsID.get(goods.getId()));
			}
		}
	}
	
	/**
	 * Like the other set*List loaders, this builds a new map keyed by goods id, so a duplicate id
	 * keeps the later item, and a null list leaves the current map as it was.
	 */
	public void setArmorGoodsList(List<? extends ArmorGoods> list) {
		if(list != null) {
			armorGoodsMap = new HashMap<Long, ArmorGoods>(list.size());
			for(ArmorGoods item : list) {
				armorGoodsMap.put(item.getId(), item);
			}
		}
	}
	
	public void setAttachmentGoodsList(List<AttachmentGoods> list) {
		if (list != null) {
			attachmentGoodsMap = new HashMap<Long, AttachmentGoods>(list.size());
			for (AttachmentGoods item : list) {
				attachmentGoodsMap.put(item.getId(), item);
			}
		}
	}

	public void setAwardBattleGoldBonusMap(List<AwardBattleGoldBonus> awardBattleGoldBonuses) {
		if (awardBattleGoldBonuses != null) {
            awardBattleGoldBonusMap = new HashMap<Integer, AwardBattleGoldBonus>(awardBattleGoldBonuses.size());
			for (AwardBattleGoldBonus item : awardBattleGoldBonuses) {
                awardBattleGoldBonusMap.put(item.getSubtype(), item);
			}
		}
	}

	/**
	 * Indexes the award items by id, assigns each a level within its subtype, and keeps the sorted
	 * list for getAllAwardBattleItems.
	 */
	public void setAwardBattleItemMap(List<AwardBattleItem> awardBattleItems) {
		if (awardBattleItems != null) {
            awardBattleItemMap = new HashMap<Long, AwardBattleItem>(awardBattleItems.size());
			Map<Integer, Integer> levelBySubtypeMap = new HashMap<Integer, Integer>();
			for (AwardBattleItem item : awardBattleItems) {
                awardBattleItemMap.put(item.getId(), item);
				// Counts items per subtype among those with a positive priority; items with
				// priority 0 or less are all counted together under -1.
				Integer level = levelBySubtypeMap.get(item.getPriority() > 0 ? item.getSubtype() : -1);
				levelBySubtypeMap.put(item.getPriority() > 0 ? item.getSubtype() : -1,
						level == null ? 1 : level + 1);
			}

            if (awardBattleItemMap != null) {
                sortedAwardBattleItems = new ArrayList<AwardBattleItem>(awardBattleItemMap.values());
                Collections.sort(sortedAwardBattleItems, new Comparator<AwardBattleItem>() {
                    @Override
                    public int compare(AwardBattleItem item1, AwardBattleItem item2) {
                        // If either item has priority 0, the higher priority goes first, which
                        // places a zero-priority item after a positive one; otherwise items are
                        // ordered by subtype ascending and then by priority ascending.
                        if (item1.getPriority() == 0 || item2.getPriority() == 0) {
                            return item2.getPriority() - item1.getPriority();
                        } else {
                            return item1.getSubtype() < item2.getSubtype() ? -1 :
                                    item1.getSubtype() > item2.getSubtype() ? 1 : item1.getPriority() - item2.getPriority();
                        }
                    }
                });

                Integer currentLevel;
                // Walks the sorted list and hands out each subtype's count as the level, counting
                // down. Example: three items of subtype 5 with priorities 1, 2 and 3 get levels 3,
                // 2 and 1. An item whose subtype has no count keeps its level unchanged.
                for (AwardBattleItem item : sortedAwardBattleItems) {
                    currentLevel = levelBySubtypeMap.get(item.getSubtype());
                    if (currentLevel != null) {
                        item.setLevel(currentLevel);
                        levelBySubtypeMap.put(item.getSubtype(), currentLevel - 1);
                    }
                }
            }
		}
	}
	
	/**
	 * Keyed by goods id; the whole map is replaced, and a null list leaves the old map in place.
	 */
	public void setCannonBallActiveGoodsList(List<CannonBallGoods> ballList) { 
		if(ballList != null) {
			cannonBallGoodsMap = new HashMap<Long, CannonBallGoods>(ballList.size());
			for(CannonBallGoods item : ballList) {
			    cannonBallGoodsMap.put(item.getId(), item);
			}
		}
	}
	
	/**
	 * Keyed by subtype, so a later ball with the same subtype replaces an earlier one.
	 */
	public void setCannonBallGoodsList(List<CannonBallGoods> ballList) {
		if(ballList != null) {
            cannonBallGoodsBySubTypeMap = new HashMap<Integer, CannonBallGoods>(ballList.size());
			for(CannonBallGoods item : ballList) {
                cannonBallGoodsBySubTypeMap.put(item.getSubType(), item);
			}
		}
	}
	
	public void setCannonGoodsList(List<? extends CannonGoods> list) {
		if(list != null) {
			cannonGoodsMap = new HashMap<Long, CannonGoods>(list.size());
			for(CannonGoods item : list) {
				cannonGoodsMap.put(item.getId(), item);
			}
		}
	}

    public void setCrewSkillItemLinkMap(List<WebCrewSkillItemLink> webCrewSkillItemLinkList) {
        if (webCrewSkillItemLinkList != null) {
            crewSkillItemLinkMap = new HashMap<Long, WebCrewSkillItemLink>(webCrewSkillItemLinkList.size());
            for (WebCrewSkillItemLink item : webCrewSkillItemLinkList) {
                crewSkillItemLinkMap.put(item.getId(), item);
            }
        }
    }

    public void setCrewSkillItemMap(List<WebCrewSkillItem> webCrewSkillItemList) {
        if (webCrewSkillItemList != null) {
            crewSkillItemMap = new HashMap<Long, WebCrewSkillItem>(webCrewSkillItemList.size());
            for (WebCrewSkillItem item : webCrewSkillItemList) {
                crewSkillItemMap.put(item.getId(), item);
            }
        }
    }

    public void setCrewSkillMap(List<WebCrewSkill> webCrewSkillList) {
        if (webCrewSkillList != null) {
            crewSkillMap = new HashMap<Long, WebCrewSkill>(webCrewSkillList.size());
            for (WebCrewSkill skill : webCrewSkillList) {
                crewSkillMap.put(skill.getId(), skill);
            }
        }
    }

	public void setCurrentShipExp(int currentShipExp) {
		this.currentShipExp = currentShipExp;
	}
	
	public void setFuelGoodsList(List<? extends FuelGoods> list) {
        if (list != null) {
            fuelGoodsMap = new HashMap<Long, FuelGoods>(list.size());
            for (FuelGoods item: list) {
                fuelGoodsMap.put(item.getId(), item);
            }
        }
	}

	public void setGoodsType(GoodsType goodsType) {
		this.goodsType = goodsType;
	}

	public void setMagicGoodsList(List<MagicGoods> list) {
		if(list != null) {
			magicGoodsMap = new HashMap<Long, MagicGoods>(list.size());
			for(MagicGoods item : list) {
				magicGoodsMap.put(item.getId(), item);
			}
		}
	}

    /**
     * Groups entries by ship id, keeping input order within each ship's list.
     */
    public void setMagicToShip(List<MagicToShip> magicToShipList) {
        if (magicToShipList != null) {
            magicToShipMap = new HashMap<Long, List<MagicToShip>>();
            for (final MagicToShip item : magicToShipList) {
                List<MagicToShip> itemsList = magicToShipMap.get(item.getShipId());
                if (itemsList != null) {
                    itemsList.add(item);
                } else {
                    itemsList = new ArrayList<MagicToShip>();
                    itemsList.add(item);
                    magicToShipMap.put(item.getShipId(), itemsList);
                }
            }
        }
    }

    public void setMaxShipExp(int maxShipExp) {
		this.maxShipExp = maxShipExp;
	}

    public void setMinShipExp(int minShipExp) {
		this.minShipExp = minShipExp;
	}

	public void setMoneyGoodsList(List<MoneyGoods> list) {
		if(list != null) {
			moneyGoodsMap = new HashMap<Long, MoneyGoods>(list.size());
			for(MoneyGoods item : list) {
				moneyGoodsMap.put(item.getId(), item);
			}
		}
	}

    public void setNextTreeRequest(long nextTreeRequest) {
        this.nextTreeRequest = nextTreeRequest;
    }

	/**
	 * Rebuilds the pirate map by goods id; a null list leaves the current map.
	 */
	public void setPirateGoodsList(List<PirateGoods> list) {
		if(list != null) {
			pirateGoodsMap = new HashMap<Long, PirateGoods>(list.size());
			for(PirateGoods item : list) {
				pirateGoodsMap.put(item.getId(), item);
			}
		}
	}

    public void setPriceTransGame(int priceTransGame) {
		this.priceTransGame = priceTransGame;
	}

	public void setPriceTransReal(int priceTransReal) {
		this.priceTransReal = priceTransReal;
	}

	public void setSailGoodsList(List<? extends SailGoods> list) {
        if (list != null) {
            engineGoodsMap = new HashMap<Long, SailGoods>(list.size());
            for (SailGoods item: list) {
                engineGoodsMap.put(item.getId(), item);
            }
        }
    }

	public void setShipIdsList(List<Long> shipIds) {
		this.shipIdsList = shipIds;
	}
	
	public void setShipIndex(int index) {
		this.shipIndex = index;
	}
	
	public void setShipInfo(boolean isShipInfo) {
		this.isShipInfo = isShipInfo;
	}
	
	public void setShipType(ShipType type) {
		this.shipType = type;
	}

	public void setSoldierGoodsList(List<SoldierGoods> list) {
        if (list != null) {
            soldierGoodsMap = new HashMap<Long, SoldierGoods>(list.size());
            for (SoldierGoods item: list) {
                soldierGoodsMap.put(item.getId(), item);
            }
        }
    }

	/**
	 * Values are later cast to TankGoods by getTankGoods, so the list must hold TankGoods for
	 * lookups to succeed.
	 */
	public void setTankGoodsList(List<? extends ShipGoods> shipList) {
		if(shipList != null) {
			tankGoodsMap = new HashMap<Long, ShipGoods>(shipList.size());
			for(ShipGoods item : shipList) {
				tankGoodsMap.put(item.getId(), item);
			}
		}
	}

    public void setTowerGoodsList(List<TowerGoods> list) {
        if (list != null) {
            towerGoodsMap = new HashMap<Long, TowerGoods>(list.size());
            for (TowerGoods item: list) {
                towerGoodsMap.put(item.getId(), item);
            }
        }
    }
    
    public void setTrackGoodsList(List<TrackGoods> list) {
        if (list != null) {
            trackGoodsMap = new HashMap<Long, TrackGoods>(list.size());
            for (TrackGoods item: list) {
                trackGoodsMap.put(item.getId(), item);
            }
        }
	}

    public void setTurretGoodsList(List<TurretGoods> list) {
        if(list != null) {
            turretGoodsMap = new HashMap<Long, TurretGoods>(list.size());
            for(TurretGoods item : list) {
                turretGoodsMap.put(item.getId(), item);
            }
        }
    }
	
	/**
	 * Orders a list in place for display by type. CANNONS, SAILS and ARMORS put items fitted on
	 * the current ship first, then purchased items, then the cheapest euro cost; MAGIC, OFFICERS,
	 * SHIPS and CANNON_BALLS skip the fitted step, and other types are left as they are. Example
	 * for cannons: A fitted at 50, B purchased at 10, C at 5 and D at 20 sort to A, B, C, D.
	 */
	public void sort(GoodsType type, List<? extends Goods> list) {
		switch(type) {
	        case CANNONS:
                Collections.sort(list, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods object1, Goods object2) {
                        // Scores are +1 or -1, so score2 - score1 is -2 when only the first item
                        // is fitted, which places that item earlier.
                        int score1 = isItemHangInCurrentShip((CannonGoods)object1) ? 1: -1;
                        int score2 = isItemHangInCurrentShip((CannonGoods)object2) ? 1: -1;

                        if ((score2- score1) == 0) {
                            score1 = isPurchaseGood(object1.getGoodsType(), object1.getId()) ? 1: -1;
                            score2 = isPurchaseGood(object2.getGoodsType(), object2.getId()) ? 1: -1;

                            if(score1 == score2) {
                                // Cost difference by subtraction: 10 against 50 gives -40, so the
                                // cheaper item comes first.
                                return object1.getEuroCost() - object2.getEuroCost();
                            } else {
                                return score2 - score1;
                            }
                        }
                        else {
                            return (score2- score1);
                        }
                    }
                });
			    break;
			case MAGIC:
			case OFFICERS:
			case SHIPS:
            case CANNON_BALLS:
                // Elements only need to be Goods here; no cast to a subtype happens in this
                // comparator.
                Collections.sort(list, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods object1, Goods object2) {
                        int score1 = isPurchaseGood(object1.getGoodsType(), object1.getId()) ? 1: -1;
                        int score2 = isPurchaseGood(object2.getGoodsType(), object2.getId()) ? 1: -1;

                        if(score1 == score2) {
                            return object1.getEuroCost() - object2.getEuroCost();
                        } else {
                            return score2 - score1;
                        }
                    }
                });
			    break;
			case SAILS:
                Collections.sort(list, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods object1, Goods object2) {
                        // Each comparison reads the current ship from client data, so the order
                        // reflects the fit at the moment of sorting.
                        int score1 = isItemHangInCurrentShip((SailGoods)object1) ? 1: -1;
                        int score2 = isItemHangInCurrentShip((SailGoods)object2) ? 1: -1;

                        if ((score2-score1) == 0) {
                            score1 = isPurchaseGood(object1.getGoodsType(), object1.getId()) ? 1: -1;
                            score2 = isPurchaseGood(object2.getGoodsType(), object2.getId()) ? 1: -1;

                            if(score1 == score2) {
                                return object1.getEuroCost() - object2.getEuroCost();
                            } else {
                                return score2 - score1;
                            }
                        }
                        else {
                            return (score2-score1);
                        }
                    }
                });
			    break;
			case ARMORS:
                Collections.sort(list, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods object1, Goods object2) {
                        // Same three-step order as for cannons, judged by the current ship's armor
                        // id.
                        int score1 = isItemHangInCurrentShip((ArmorGoods)object1) ? 1: -1;
                        int score2 = isItemHangInCurrentShip((ArmorGoods)object2) ? 1: -1;

                        if ((score2-score1) == 0) {
                            score1 = isPurchaseGood(object1.getGoodsType(), object1.getId()) ? 1: -1;
                            score2 = isPurchaseGood(object2.getGoodsType(), object2.getId()) ? 1: -1;

                            if(score1 == score2) {
                                return object1.getEuroCost() - object2.getEuroCost();
                            } else {
                                return score2 - score1;
                            }
                        }
                        else {
                            return (score2- score1);
                        }
                    }
                });
			    break;
			default:
			    break;
			}
		}
	
	/**
	 * Moves magic allowed on the current ship, meaning an entry with a limit above 0, ahead of the
	 * rest. Collections.sort is stable, so each group keeps its incoming order.
	 */
	public void sortMagic(final ClientData clientData, List<MagicGoods> list) {
		final Ship currentShip = clientData.getCurrentTank();
		Collections.sort(list, new Comparator<MagicGoods>() {
			@Override
			public int compare(MagicGoods object1, 
					MagicGoods object2) {
				int score1 = findMagicToShip(currentShip, object1.getId()) ? 1 : -1;
				int score2 = findMagicToShip(currentShip, object2.getId()) ? 1 : -1;
			
				return score2 - score1;
			}
		});
	}

}
