/*
 * Builds an AuthResponse from a SAX stream of an auth reply, with the player's ClientData hung off
 * it. startElement switches on the element's local name. It creates the response at
 * "auth-response" and the ClientData at "client-data", and attaches every later collection to one
 * of those two objects, so those two elements must come first. The flags shipParse, startShipGoods
 * and setM record whether the parser is inside a ship, a shipGoods block or an "m" text element,
 * and endElement clears them. Call getAuthResponse after parsing ends, since it sorts the ships it
 * returns.
 */
package com.talbevan.piratesfight.client.saxparser;

import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.FleetInfo;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.tank.client.bean.client.AuthResponse;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.net.bean.game.statistic.Award;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthResponseHandler extends BaseClientDataHandler {
    /**
     * Set only by parseAuthResponse; the client-data, list-friends, market goods and "y" branches
     * dereference it.
     */
    protected AuthResponse authResponse;
    /**
     * Lists are created on the first matching element and handed to their owner before the first
     * add, so the owner sees every later add through the same reference.
     */
    protected List<IgnoreItem> ignoreItems;
    protected List<CannonBall> cannonBallList;
    protected List<Friend> friendList;
    protected List<InformationMessage> informationMessageList;
    protected List<Award> awards;
    protected List<SoldierGoods> soldierGoods;
    protected List<Armor> armorList;
    protected List<MagicGoods> magics;
    protected List<News> newsList;
    protected FleetInfo fleetInfo;
    /**
     * Magic list of the shipGoods block, which is separate from the per-ship list below.
     */
    protected List<MagicToShip> magicToShipGoodsList;
    /**
     * Magic list of the ship being parsed; set to null at each "ship" start so each ship gets its
     * own list.
     */
    protected List<MagicToShip> magicToMyShipList;
    protected List<Ship> shipList;
    /**
     * True from a second-level start of a "shipGoods" element until its end; child elements then
     * go to shipGoods.
     */
    protected boolean startShipGoods;
    /**
     * True between the start and end of a "ship" element; the per-ship child branches require it.
     */
    protected boolean shipParse;
    protected ClientData clientData;
    protected List<String> models;
    /**
     * Holds the text of the current "m" element across characters calls, and is cleared after each
     * element ends.
     */
    protected StringBuilder str = new StringBuilder();
    protected boolean setM;
    @Override
    public void characters(char[] chars, int start, int length)
            throws SAXException {
        // SAX may split one text node into several calls, so text is appended here and only stored
        // at the element's end; text outside "m" elements is dropped.
        if (setM)
            str.append(new String(chars, start, length));
    }

    protected List<Amplifier> amplifierList;

    @Override
    public void endElement(String uri, String name, String qName)
            throws SAXException {

        // The second parameter is the local name, the one startElement switches on.
        if ("m".equals(name)) {
            setM = false;
            // Needs a list from a preceding "ms" element; for example, <m>abc</m> adds "abc" to
            // the current ship's models.
            models.add(str.toString());
            str.setLength(0);
        } else if ("ship".equals(name)) {
            shipParse = false;
        } else if ("shipGoods".equals(name)) {
            startShipGoods = false;
        }
    }

    /**
     * Sorts the ships in place by id before returning the response, and returns null if no
     * "auth-response" element was seen.
     */
    public AuthResponse getAuthResponse() {
        if (shipList != null) {
            Collections.sort(shipList, new Comparator<Ship>() {

                // Returns 1 only when the first id is larger and -1 otherwise; for example, ids 7
                // and 3 give 1, so 3 sorts before 7.
                public int compare(Ship pTank, Ship oTank) {
                    if (pTank.getId() > oTank.getId()) return 1;
                    return -1;
                }

            });
        }
        return this.authResponse;
    }

    /**
     * Created by each "turrets" element and filled by the "ts" elements that follow it.
     */
    private List<TurretSlot> turretSlots;

    /**
     * Replaces any earlier response and copies the root attributes through the inherited number
     * and boolean helpers; for example, "lc" and "blc" become the location and base location ids.
     */
    protected void parseAuthResponse(Attributes atts) {
        this.authResponse = new AuthResponse();

        authResponse.setPassword(atts.getValue("password"));
        authResponse.setLogin(atts.getValue("login"));
        authResponse.setLocationID(parseLong(atts.getValue("lc")));
        authResponse.setBaseLocationID(parseLong(atts.getValue("blc")));
        authResponse.setHost(atts.getValue("host"));
        authResponse.setStatus(atts.getValue("status"));
        authResponse.setUserID(parseL(atts.getValue("user-id")));
        authResponse.setTutorID(parseL(atts.getValue("tutorID")));
        authResponse.setCheckDB(parseBoolean(atts.getValue("ischdb")));
        authResponse.setAmplifierActive(parseBoolean(atts.getValue("ampla")));
        // The keys ending in "gts" carry the sizes of the goods tables, each read as an integer.
        authResponse.setTankGoodsTableSize(parseInteger(atts.getValue("tgts")));
        authResponse.setTowerGoodsTableSize(parseInteger(atts.getValue("towgts")));
        authResponse.setTrackGoodsTableSize(parseInteger(atts.getValue("trgts")));
        authResponse.setAttachmentsGoodsTableSize(parseInteger(atts.getValue("agts")));

        authResponse.setCannonGoodsTableSize(parseInteger(atts.getValue("cgts")));
        authResponse.setEngineGoodsTableSize(parseInteger(atts.getValue("egts")));
        authResponse.setDefaultGraphicSetting(parseInteger(atts.getValue("graph")));
        authResponse.setTurretGoodsTableSize(parseInteger(atts.getValue("turgts")));
        authResponse.setSoldierGoodsTableSize(parseInteger(atts.getValue("solgts")));

    }

    /**
     * Maps one "friend" element's attributes to a Friend, reading "isFriend" and "online" as
     * booleans and "friendId" through parseL.
     */
    private Friend parseFriend(Attributes atts) {
        Friend friend = new Friend();
        friend.setFriend(parseBoolean(atts.getValue("isFriend")));
        friend.setFriendId(parseL(atts.getValue("friendId")));
        friend.setFriendLogin(atts.getValue("friendLogin"));
        friend.setClanTag(atts.getValue("clanTag"));
        friend.setOnline(parseBoolean(atts.getValue("online")));
        return friend;
    }


    private InformationMessage parseInformationMessage(Attributes atts) {
        InformationMessage pm = new InformationMessage();
        // The text comes from the "m" attribute of the "y" element, not from an "m" child element.
        pm.setMessage(atts.getValue("m"));
        return pm;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException {

        // Branches are tested in order, so a name matched earlier never reaches a later branch;
        // unmatched names outside shipGoods are ignored.
        if ("auth-response".equals(localName)) {
            parseAuthResponse(atts);
        } else if ("client-data".equals(localName)) {
            this.clientData = parseClientData(atts);
            // Throws a NullPointerException unless "auth-response" was already seen.
            authResponse.setClientData(clientData);
        } else if ("ship".equals(localName)) {
            shipParse = true;
            // Starts a fresh magic list for the ship being added.
            magicToMyShipList = null;
            if (shipList == null) {
                shipList = new ArrayList<>();
                clientData.setShipList(shipList);
            }
            shipList.add(parseShip(atts));
        } else if ("magicToShip".equals(localName) && shipParse) {
            if (magicToMyShipList == null) {
                magicToMyShipList = new ArrayList<>();
                // Children always apply to the last ship added, which is the one whose "ship"
                // element is open.
                shipList.get(shipList.size() - 1).setMagicToShipList(magicToMyShipList);
            }
            magicToMyShipList.add(parseMagicToShip(atts));
        } else if ("myCannonBoardGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setCannonBoardGoods(parseCannonGood(atts));
        } else if ("myCannonBowGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setCannonBowGoods(parseCannonGood(atts));
        } else if ("myCannonFodderGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setCannonFodderGoods(parseCannonGood(atts));
        } else if ("myArmorGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setArmorGoods(parseArmorGood(atts));
        } else if ("mySailGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setSailGoods(parseSailGood(atts));
        } else if ("ms".equals(localName) && shipParse) {
            // Each "ms" element replaces the current models list and attaches it to the last ship.
            models = new ArrayList<>();
            shipList.get(shipList.size() - 1).setModels(models);
        } else if ("m".equals(localName)) {
            // Set even outside a ship, but endElement then adds to whatever models list was last
            // created.
            setM = true;
        } else if ("turrets".equals(localName) && shipParse) {
            // The cast throws ClassCastException unless the last parsed ship is a Tank.
            turretSlots = new ArrayList<>();
            ((Tank) shipList.get(shipList.size() - 1)).setTurrets(turretSlots);
        } else if ("ts".equals(localName)) {
            // Needs a preceding "turrets" element; otherwise turretSlots is null.
            turretSlots.add(parseTurretSlot(atts));
        } else if ("cannonball".equals(localName)) {
            if (this.cannonBallList == null) {
                this.cannonBallList = new LinkedList<>();
                clientData.setCannonBallList(cannonBallList);
            }
            this.cannonBallList.add(parseCannonBall(atts));
        } else if ("amplifier".equals(localName)) {
            if (amplifierList == null) {
                amplifierList = new ArrayList<>();
                clientData.setAmplifierList(amplifierList);
            }
            amplifierList.add(parseAmplifier(atts));
        } else if ("soldiers".equals(localName)) {
            if (soldierGoods == null) {
                soldierGoods = new ArrayList<>();
                clientData.setSoldiers(soldierGoods);
            }
            soldierGoods.add(parseSoldierGood(atts));
        } else if ("wdp".equals(localName)) {
            clientData.setWebDiscountPoints(parseWebDiscountPoints(atts));
        } else if ("armors".equals(localName)) {
            if (armorList == null) {
                armorList = new LinkedList<>();
                clientData.setArmors(armorList);
            }
            armorList.add(parseArmor(atts));
        } else if ("magic".equals(localName)) {
            if (magics == null) {
                magics = new ArrayList<>();
                clientData.setMyMagicList(magics);
            }
            magics.add(parseMagicGood(atts));
        } else if ("statistic".equals(localName)) {
            clientData.setStatistic(parseStatistic(atts));
        } else if ("news".equals(localName)) {
            if (newsList == null) {
                newsList = new ArrayList<>();
                clientData.setNewsList(newsList);
            }
            newsList.add(parseNews(atts));
        } else if ("ignoreItem".equals(localName)) {
            if (ignoreItems == null) {
                ignoreItems = new ArrayList<>();
                clientData.setIgnoreItems(ignoreItems);
            }
            ignoreItems.add(parseIgnoreItem(atts));
        } else if ("avt".equals(localName)) {
            if (availableTanks == null) {
                availableTanks = new ArrayList<>();
                clientData.setAvailableTanks(availableTanks);
            }
            availableTanks.add(parseAvailableTank(atts));
        } else if ("list-friends".equals(localName)) {
            if (friendList == null) {
                friendList = new ArrayList<>();
                authResponse.setListFriends(friendList);
            }
        } else if ("friend".equals(localName)) {
            // Needs an earlier "list-friends" element to have created friendList.
            friendList.add(parseFriend(atts));
        } else if ("fleetInfo".equals(localName)) {
            fleetInfo = parseFleet(atts);
            clientData.setFleetInfo(fleetInfo);
        } else if (!"shipGoods".equals(localName) && !startShipGoods) {
            if ("armorGoods".equals(localName)) {
                // parseMarketGoods's result goes in as a raw List to fit the typed setter.
                authResponse.setArmorGoodsList((List) parseMarketGoods(atts));
            } else if ("cannonGoods".equals(localName)) {
                authResponse.setCannonGoodsList((List) parseMarketGoods(atts));
            } else if ("cannonBallGoods".equals(localName)) {
                authResponse.setCannonBallGoodsList((List) parseMarketGoods(atts));
            } else if ("pirateGoods".equals(localName)) {
                authResponse.setPirateGoodsList((List) parseMarketGoods(atts));
            } else if ("sailGoods".equals(localName)) {
                authResponse.setSailGoodsList((List) parseMarketGoods(atts));
            } else if ("moneyGoods".equals(localName)) {
                authResponse.setMoneyGoodsList((List) parseMarketGoods(atts));
            } else if ("fuelGoods".equals(localName)) {
                authResponse.setFuelGoodsList((List) parseMarketGoods(atts));
            } else if ("magicGoods".equals(localName)) {
                authResponse.setMagicGoodsList((List) parseMarketGoods(atts));
            } else if ("purchasedGood".equals(localName)) {
                authResponse.setPurchasedGoodList(parseListPurchasedGood(atts));
            } else if ("y".equals(localName)) {
                // Each "y" element adds one information message, created on first use.
                if (informationMessageList == null) {
                    informationMessageList = new ArrayList<>();
                    authResponse.setInformationMessages(informationMessageList);
                }
                informationMessageList.add(parseInformationMessage(atts));
            }

        } else {
            // Inside the block, child elements set the parts of the inherited shipGoods object.
            if (startShipGoods) {
                if ("shipSailGoods".equals(localName)) {
                    shipGoods.setSailGoods(parseSailGood(atts));
                } else if ("shipArmorGoods".equals(localName)) {
                    shipGoods.setArmorGoods(parseArmorGood(atts));
                } else if ("shipCannonBoardGoods".equals(localName)) {
                    shipGoods.setCannonBoardGoods(parseCannonGood(atts));
                } else if ("shipCannonBowGoods".equals(localName)) {
                    shipGoods.setCannonBowGoods(parseCannonGood(atts));
                } else if ("shipCannonFodderGoods".equals(localName)) {
                    shipGoods.setCannonFodderGoods(parseCannonGood(atts));
                } else if ("magicToShip".equals(localName)) {
                    // Only reached outside a ship, because a "magicToShip" inside a ship matches
                    // the earlier branch.
                    if (magicToShipGoodsList == null) {
                        magicToShipGoodsList = new ArrayList<>();
                        shipGoods.setMagicToShipList(magicToShipGoodsList);
                    }
                    magicToShipGoodsList.add(parseMagicToShip(atts));
                }
            } else {
                // The first "shipGoods" opens the block and resets its magic list; endElement
                // closes it.
                startShipGoods = true;
                magicToShipGoodsList = null;
                authResponse.setShipGoodsList((List) parseMarketGoods(atts));
            }
        }
    }
}
