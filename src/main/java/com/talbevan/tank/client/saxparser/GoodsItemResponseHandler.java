/*
 * Builds a GoodItemResponse from the SAX events of a purchase reply: the root attributes, then the
 * ships, the goods fitted to each ship, its model strings and its turret slots. Ship-level
 * elements always apply to the last ship added. Several of them are accepted only while shipParse
 * is set between a "ship" start and end. The handler depends on element order:
 * "good-item-response" must precede any "ship", "ms" must precede its "m" elements, and "turrets"
 * must precede its "ts" elements. getGoodItemResponse sorts the ships by id before returning the
 * result.
 */
package com.talbevan.tank.client.saxparser;

import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.saxparser.BaseClientDataHandler;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoodsItemResponseHandler extends BaseClientDataHandler {

    protected ParseHandler parseHandler = ParseHandler.getInstance();

    private GoodItemResponse goodItemResponse;
    /**
     * Created at the first "ship" and stored in goodItemResponse at once. Its last element is the
     * ship that nested elements modify.
     */
    private List<Ship> shipList;
    /**
     * Reset at each "ship", so magic entries never carry over to the next ship.
     */
    private List<MagicToShip> magicToMyShipList;
    private boolean shipParse;
    /**
     * Collects the text of the current "m" element; it is cleared when that element ends.
     */
    protected StringBuilder str = new StringBuilder();
    private boolean setM;
    /**
     * Current model and turret-slot lists of the last ship; each "ms" or "turrets" element
     * replaces them.
     */
    private List<String> models;
    private List<TurretSlot> turretSlots;

    private GoodItemResponse parseGoodItemResponse(Attributes attributes) {
        GoodItemResponse goodItemResponse = new GoodItemResponse();
        goodItemResponse.setMessage(attributes.getValue("message"));
        goodItemResponse.setPurchaseResult(attributes.getValue("purchaseResult"));
        goodItemResponse.setPurchasedIdList(parsePurchasedIdList(attributes.getValue("purchasedIds")));
        goodItemResponse.setDefaultTankID(parseLong(attributes.getValue("dtid")));
        String status = attributes.getValue("status");
        // Status is optional, but a value that names no Status constant makes valueOf throw.
        if (status != null) {
            goodItemResponse.setStatus(GoodItemResponse.Status.valueOf(status));
        }
        goodItemResponse.setPearls(parseInt(attributes.getValue("pearls")));
        goodItemResponse.setSilverBank(parseInt(attributes.getValue("coins")));
        goodItemResponse.setTransGameMoney(parseInteger(attributes.getValue("transGameMoney")));
        return goodItemResponse;
    }

    /**
     * For "12, 7,x" this returns [12, 7] and logs "x". Null or empty input returns the immutable
     * Collections.emptyList.
     */
    private List<Long> parsePurchasedIdList(String str) {
        if (str == null || str.length() <= 0)
            return Collections.emptyList();

        ArrayList<Long> ids = new ArrayList<Long>();
        for (String s : str.split(",")) {
            try {
                ids.add(Long.valueOf(s.trim()));
            } catch (NumberFormatException e) {
                Logger.error("GoodsItemResponseHandler bad value for parse long type: " + s, e);
            }
        }
        return ids;
    }


    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text may arrive in several calls for one element, so it is appended, and only while
        // inside an "m" element.
        if (setM) {
            str.append(new String(ch, start, length));
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {

        if ("m".equals(localName)) {
            setM = false;
            // models must have been created by an earlier "ms" element.
            models.add(str.toString());
            str.setLength(0);
        } else if ("ship".equals(localName)) {
            shipParse = false;
        }
    }

    public GoodItemResponse getGoodItemResponse() {
        if (shipList != null) {
            // Sorts in ascending id order. Equal ids compare as -1, and each call sorts the list
            // again in place.
            Collections.sort(shipList, new Comparator<Ship>() {
                public int compare(Ship sh1, Ship sh2) {
                    if (sh1.getId() > sh2.getId()) {
                        return 1;
                    }
                    return -1;
                }
            });
        }
        return goodItemResponse;
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        if ("good-item-response".equals(localName)) {
            goodItemResponse = parseGoodItemResponse(attributes);
        } else if ("ship".equals(localName)) {
            shipParse = true;
            magicToMyShipList = null;

            if (shipList == null) {
                shipList = new ArrayList<Ship>();
                // Requires that "good-item-response" has already created goodItemResponse.
                goodItemResponse.setShipList(shipList);
            }
            shipList.add(parseHandler.parseShip(attributes));
        } else if ("magicToShip".equals(localName) && shipParse) {
            if (magicToMyShipList == null) {
                magicToMyShipList = new ArrayList<MagicToShip>();
                // The list is stored in the ship on the first "magicToShip", and later entries
                // append to it.
                shipList.get(shipList.size() - 1).setMagicToShipList(magicToMyShipList);
            }
            magicToMyShipList.add(parseMagicToShip(attributes));
        } else if ("myCannonBoardGoods".equals(localName) && shipParse) {
            // Each fitted-goods element replaces that slot on the last ship.
            shipList.get(shipList.size() - 1).setCannonBoardGoods(parseHandler.parseCannonGood(attributes));
        } else if ("myCannonBowGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setCannonBowGoods(parseHandler.parseCannonGood(attributes));
        } else if ("myCannonFodderGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setCannonFodderGoods(parseHandler.parseCannonGood(attributes));
        } else if ("myArmorGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setArmorGoods(parseHandler.parseArmorGood(attributes));
        } else if ("mySailGoods".equals(localName) && shipParse) {
            shipList.get(shipList.size() - 1).setSailGoods(parseHandler.parseSailGood(attributes));
        } else if ("myTrackGoods".equals(localName) && shipParse) {
            ((Tank)shipList.get(shipList.size() - 1)).setTrackGoods(parseHandler.parseTrackGoods(attributes));
        } else if ("myTowerGoods".equals(localName) && shipParse) {
            ((Tank)shipList.get(shipList.size() - 1)).setTowerGoods(parseHandler.parseTowerGoods(attributes));
        } else if ("ms".equals(localName) && shipParse) {
            models = new ArrayList<String>();
            shipList.get(shipList.size() - 1).setModels(models);
        } else if ("m".equals(localName)) {
            // Unlike "ms", the "m" element is not checked against shipParse.
            setM = true;
        } else if ("turrets".equals(localName) && shipParse) {
            // The cast requires the current ship to be a Tank.
            turretSlots = new ArrayList<TurretSlot>();
            ((Tank)shipList.get(shipList.size() - 1)).setTurrets(turretSlots);
        } else if ("ts".equals(localName)) {
            // Not checked against shipParse, and it appends to the list from the most recent
            // "turrets" element.
            turretSlots.add(parseHandler.parseTurretSlot(attributes));
        }
    }
}
