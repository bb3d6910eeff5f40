/*
 * Builds a ClientDataResponse with its ClientData from a SAX stream. startElement switches on each
 * element's local name and attaches lists to ClientData, creating each list on the first matching
 * element. Because those branches dereference clientDataResponse and clientData,
 * "client-data-response" and then "client-data" must come first. Flags record whether the parser
 * is inside a ship, a shipGoods block or an "m" text element, and endElement clears them. Call
 * getClientDataResponse after parsing to get the ships sorted by id.
 */
package com.talbevan.piratesfight.client.saxparser;

import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataResponse;
import com.talbevan.piratesfight.client.bean.client.FleetInfo;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.client.saxparser.ParseHandler;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;
import com.talbevan.tank.common.net.bean.notification.PrivateMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ClientDataResponseHadler extends BaseClientDataHandler {
    /**
     * Created at the "client-data-response" element and returned by getClientDataResponse.
     */
    protected ClientDataResponse clientDataResponse;
    protected FleetInfo fleetInfo;
    protected LinkedList<CannonBall> cannonBallList;
    protected LinkedList<Armor> armorList;
    protected List<SoldierGoods> soldierGoods;
    protected List<MagicGoods> magics;
    protected List<News> newsList;
    protected List<IgnoreItem> ignoreItems;
    protected List<PrivateMessage> privateMessages;
    protected List<MagicToShip> magicToShipGoodsList;
    protected List<MagicToShip> magicToMyShipList;
    protected List<Ship> shipList;
    /**
     * True from a "shipGoods" start until its end; child elements are then routed to shipGoods.
     */
    protected boolean startShipGoods;
    /**
     * True inside a "ship" element; the per-ship branches check it.
     */
    protected boolean shipParse;
    protected ClientData clientData;
    protected List<String> models;
    protected StringBuilder str = new StringBuilder();
    protected boolean setM;
    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        // Text can arrive in several chunks, so it is collected until the "m" element ends.
        if(setM)
           str.append(new String(chars, start, length));
    }

    protected List<Amplifier> amplifierList;
    @Override
    public void endElement(String uri, String name, String qName) throws SAXException {
    	
    	// Stores the collected text in the models list made by the latest "ms" element, then
    	// empties the buffer for the next "m".
    	if("m".equals(name)){
    		setM = false;
    		models.add(str.toString());
    		str.setLength(0);
   	}
        else if("ship".equals(name)){
            shipParse = false;
        } else if("shipGoods".equals(name)){
            startShipGoods = false;
        }
    }

    /**
     * Sorts the ships in place by id so the caller sees them ordered, then returns the response.
     */
    public ClientDataResponse getClientDataResponse() {
        if(shipList != null){
            Collections.sort(shipList, new Comparator<Ship>() {

                // Gives 1 when the first id is greater and -1 otherwise, so ids 5 and 2 order as 2
                // then 5.
                public int compare(Ship pTank, Ship oTank) {
                    if(pTank.getId() > oTank.getId()) return 1;
                    return -1;
                }

            });
        }
        return this.clientDataResponse;
    }
   private List<TurretSlot> turretSlots;
    /**
     * Ignores the attributes and returns an empty response for the handler to fill.
     */
    protected ClientDataResponse parseClientDataResponse(Attributes atts) {
        return new ClientDataResponse();
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {

        // Replaces any earlier response; the "client-data" branch requires that one exists.
        if("client-data-response".equals(localName)){
            this.clientDataResponse = parseClientDataResponse(atts);
        } else if("client-data".equals(localName)){
            this.clientData = parseClientData(atts);
            // A NullPointerException follows unless "client-data-response" came first.
            clientDataResponse.setClientData(clientData);
        }
        else if("ship".equals(localName)){
            shipParse = true;
            // Resets the magic list so the next ship's magic is not added to the previous ship's.
            magicToMyShipList = null;
            if(shipList == null) {
                shipList = new ArrayList<Ship>();
                clientData.setShipList(shipList);
            }
            shipList.add(parseShip(atts));
        } else if("magicToShip".equals(localName) && shipParse){
            if(magicToMyShipList == null) {
                magicToMyShipList = new ArrayList<MagicToShip>();
                shipList.get(shipList.size() - 1).setMagicToShipList(magicToMyShipList);
            }
            magicToMyShipList.add(parseMagicToShip(atts));
        } else if("myCannonBoardGoods".equals(localName) && shipParse){
            shipList.get(shipList.size() - 1).setCannonBoardGoods(parseCannonGood(atts));
        }
        else if("myCannonBowGoods".equals(localName) && shipParse){
            shipList.get(shipList.size() - 1).setCannonBowGoods(parseCannonGood(atts));
        }
        else if("myCannonFodderGoods".equals(localName) && shipParse){
            shipList.get(shipList.size() - 1).setCannonFodderGoods(parseCannonGood(atts));
        }
        else if("myArmorGoods".equals(localName) && shipParse){
            shipList.get(shipList.size() - 1).setArmorGoods(parseArmorGood(atts));
        }
        else if("mySailGoods".equals(localName) && shipParse){
            shipList.get(shipList.size() - 1).setSailGoods(parseSailGood(atts));
        }
        else if("ms".equals(localName) && shipParse){
        	// Every "ms" element creates a new list and attaches it to the last ship added.
        	models = new ArrayList<String>();
            shipList.get(shipList.size() - 1).setModels(models);
        } else if("m".equals(localName)){
        	setM = true;
        }
        else if("turrets".equals(localName) && shipParse){
            // The cast requires the last ship to be a Tank, or it throws ClassCastException.
            turretSlots = new ArrayList<TurretSlot>(); 
            ((Tank) shipList.get(shipList.size() - 1)).setTurrets(turretSlots);
        }
        else if("ts".equals(localName)){
            // Needs a preceding "turrets" element, or turretSlots is null.
            turretSlots.add(parseTurretSlot(atts));
        }
        else if ("fleetInfo".equals(localName)) {
            fleetInfo = parseFleet(atts);
            clientData.setFleetInfo(fleetInfo);
        }
        else if("cannonball".equals(localName)){
            // A LinkedList is used because the field is declared as that type.
            if(cannonBallList == null){
                cannonBallList = new LinkedList<CannonBall>();
                clientData.setCannonBallList(cannonBallList);
            }
            cannonBallList.add(parseCannonBall(atts));
        } else if("amplifier".equals(localName)){
            if(amplifierList == null) {
                amplifierList = new ArrayList<Amplifier>();
                clientData.setAmplifierList(amplifierList);
            }
            amplifierList.add(parseAmplifier(atts));
        } else if("wdp".equals(localName)){
            clientData.setWebDiscountPoints(parseWebDiscountPoints(atts));
        } else if("armors".equals(localName)){
            if(armorList == null){
                armorList = new LinkedList<Armor>();
                clientData.setArmors(armorList);
            }
            armorList.add(parseArmor(atts));
        }
        else if("soldiers".equals(localName)){
            if(soldierGoods == null){
                soldierGoods = new ArrayList<SoldierGoods>();
                clientData.setSoldiers(soldierGoods);
            }
            // Soldiers are read with parseSoldier here.
            soldierGoods.add(parseSoldier(atts));
        }
        else if("magics".equals(localName)){
            if(magics == null){
                magics = new ArrayList<MagicGoods>();
                clientData.setMyMagicList(magics);
            }
            magics.add(parseMagicGood(atts));
        }
        else if("statistic".equals(localName)){
            clientData.setStatistic(parseStatistic(atts));
        } else if("news".equals(localName)){
            if(newsList == null) {
                newsList = new ArrayList<News>();
                clientData.setNewsList(newsList);
            }
            newsList.add(parseNews(atts));
        } else if("ignoreItem".equals(localName)){
            if(ignoreItems == null){
                ignoreItems = new ArrayList<IgnoreItem>();
                clientData.setIgnoreItems(ignoreItems);
            }
            ignoreItems.add(parseIgnoreItem(atts));
        } else if ("pM".equals(localName)) {
            if(privateMessages == null){
                privateMessages = new ArrayList<PrivateMessage>();
                clientData.setPrivateMessages(privateMessages);
            }
            privateMessages.add(ParseHandler.getInstance().parsePrivateMessage(atts));
        } else if("avt".equals(localName)){
            if(availableTanks == null) {
                availableTanks = new ArrayList<>();
                clientData.setAvailableTanks(availableTanks);
            }
            availableTanks.add(parseAvailableTank(atts));
        }
        else if("shipGoods".equals(localName) || startShipGoods){
            if(startShipGoods){
                if("shipSailGoods".equals(localName)){
                    shipGoods.setSailGoods(parseSailGood(atts));
                } else if("shipArmorGoods".equals(localName)){
                    shipGoods.setArmorGoods(parseArmorGood(atts));
                } else if("shipCannonBoardGoods".equals(localName)){
                    shipGoods.setCannonBoardGoods(parseCannonGood(atts));
                } else if("shipCannonBowGoods".equals(localName)){
                    shipGoods.setCannonBowGoods(parseCannonGood(atts));
                } else if("shipCannonFodderGoods".equals(localName)){
                    shipGoods.setCannonFodderGoods(parseCannonGood(atts));
                } else if("magicToShip".equals(localName)){
                    if(magicToShipGoodsList == null){
                        magicToShipGoodsList = new ArrayList<MagicToShip>();
                        shipGoods.setMagicToShipList(magicToShipGoodsList);
                    }
                    magicToShipGoodsList.add(parseMagicToShip(atts));
                }
            }
            else {
                // The first "shipGoods" start only sets the flag and resets its magic list; its
                // own attributes are not read.
                startShipGoods = true;
                magicToShipGoodsList = null;
            }
        }

    }
}
