/*
 * Extends the shared client-data SAX handler so that market and ship elements become tank-specific
 * beans. Most parse hooks forward to the ParseHandler singleton fetched in the constructor.
 * parseMarketGoods sorts each market element into a list chosen by its goodsType attribute,
 * creating that list on first use. startElement lets the parent handle an element first, then
 * attaches track or tower goods to the most recently parsed ship. The class relies on inherited
 * state (the goods lists, shipList, shipGoods and the shipParse flag) that the parent keeps as
 * parsing proceeds.
 */
package com.talbevan.tank.client.saxparser;

import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.saxparser.ClientDataResponseHadler;
import com.talbevan.tank.client.bean.client.TankClientDataResponse;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TankClientDataResponseHandler extends ClientDataResponseHadler {
  /**
   * Shared parser obtained once per handler; every override below forwards attribute parsing to
   * it.
   */
  protected ParseHandler parseHandler;

  public TankClientDataResponseHandler() {
    parseHandler = ParseHandler.getInstance();
  }

  @Override
  protected ArmorGoods parseArmorGood(Attributes attr) {
    return parseHandler.parseArmorGood(attr);
  }

  @Override
  protected CannonGoods parseCannonGood(Attributes attr) {
    return parseHandler.parseCannonGood(attr);
  }

  @Override
  protected List<? extends Goods> parseMarketGoods(Attributes attributes) {
    final TankClientDataResponse clientDataResponse1 = ((TankClientDataResponse) clientDataResponse);
    // GoodsType.valueOf throws IllegalArgumentException when the goodsType attribute names no
    // constant, and NullPointerException when the attribute is absent.
    switch(GoodsType.valueOf(attributes.getValue("goodsType"))) {
      // Each case creates its list on first use, appends the parsed item and returns the whole
      // list, so two CANNONS elements return the same list, which then holds two items.
      case CANNONS:
        if(cannonGoodsList == null) {
          cannonGoodsList = new ArrayList<>();
        }
        cannonGoodsList.add(parseHandler.parseCannonGood(attributes));
        return cannonGoodsList;
      case GOLD:
        if(moneyGoodsList == null) {
          moneyGoodsList = new ArrayList<>();
        }
        moneyGoodsList.add(parseGoldGood(attributes));
        return moneyGoodsList;
      case ARMORS:
        if(armorGoodsList == null) {
          armorGoodsList = new ArrayList<>();
        }
        armorGoodsList.add(parseHandler.parseArmorGood(attributes));
        return armorGoodsList;
      case MAGIC:
        if(magicGoodsList == null) {
          magicGoodsList = new ArrayList<>();
        }
        magicGoodsList.add(parseMagicGood(attributes));
        return magicGoodsList;
      case SAILS:
        if(sailGoodsList == null) {
          sailGoodsList = new ArrayList<>();
        }
        sailGoodsList.add(parseHandler.parseSailGood(attributes));
        return sailGoodsList;
      case CANNON_BALLS:
        if(cannonBallGoodsList == null) {
          cannonBallGoodsList = new ArrayList<>();
        }
        cannonBallGoodsList.add(parseCannonBallGood(attributes));
        return cannonBallGoodsList;
      // Officers are not parsed here: the inherited list is returned as it is, possibly null.
      case OFFICERS:
        return pirateGoodsList;
      case SHIPS:
        if(shipGoodsList == null) {
          shipGoodsList = new ArrayList<>();
        }
        // The parsed ship good is kept in the inherited shipGoods field as well as added to the
        // list; the cast requires the parser to return a TankGoods.
        shipGoods = parseHandler.parseShipGood(attributes);
        shipGoodsList.add((TankGoods) shipGoods);
        return shipGoodsList;
      case FUEL:
        if(fuelGoodsList == null) {
          fuelGoodsList = new ArrayList<>();
        }
        fuelGoodsList.add(parseFuelGood(attributes));
        return fuelGoodsList;
    }
    // Reached for any GoodsType constant without a case above.
    return null;
  }

  @Override
  protected SailGoods parseSailGood(Attributes attributes) {
    return parseHandler.parseSailGood(attributes);
  }

  @Override
  protected Ship parseShip(Attributes attributes) {
    return parseHandler.parseShip(attributes);
  }

  @Override
  protected ShipGoods parseShipGood(Attributes attributes) {
    return parseHandler.parseShipGood(attributes);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    // The parent handles the element first; the checks below then read shipParse and shipList as
    // the parent left them.
    super.startElement(uri, localName, qName, attributes);
    // Track and tower goods belong to the last ship added to shipList, which must be non-empty and
    // hold a Tank, or the get or the cast fails.
    if("myTrackGoods".equals(localName) && shipParse) {
      ((Tank) shipList.get(shipList.size()-1)).setTrackGoods(parseHandler.parseTrackGoods(attributes));
    } else if("myTowerGoods".equals(localName) && shipParse) {
      ((Tank) shipList.get(shipList.size()-1)).setTowerGoods(parseHandler.parseTowerGoods(attributes));
    }
  }

  @Override
  protected TankClientDataResponse parseClientDataResponse(Attributes attributes1) {
    // Returns a fresh empty response; the attributes are not read.
    TankClientDataResponse clientDataResponse1 = new TankClientDataResponse();
    return clientDataResponse1;
  }
}
