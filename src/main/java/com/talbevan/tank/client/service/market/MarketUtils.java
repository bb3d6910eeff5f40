/*
 * Decides whether a market goods item is fitted and finds goods by id, adding tank tower and track
 * kinds to the ship kinds the parent class handles. isSet checks against the client's current
 * vehicle, while isItemHangInSelectedShip checks against a chosen vehicle goods entry. Both branch
 * on goods type and pass each kind to a typed overload. Client data is read from the application
 * singleton on every call. findGoods scans the per-kind lists held by the parent class; for a
 * vehicle it also fills in the engine, cannon and armor by recursive lookups before returning it.
 */
package com.talbevan.tank.client.service.market;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.ArmorGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.Goods;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.service.TankServices;
import com.talbevan.tank.common.types.GoodsType;

import java.util.List;

public class MarketUtils extends com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils {

    @Override
    public boolean isSet(Goods good) {
        // Result stays false for any goods type the switch does not list.
        boolean result = false;
        switch (good.getGoodsType()) {
            // For vehicles the answer is true only if the client owns a vehicle bought from this
            // goods entry that is also flagged default; the loop stops at the first match.
            case SHIPS:
                ClientData clientData = PiratesFightApp.getInstance().getClientData();
                List<Ship> shipList = clientData.getShipList();
                for (Ship ship : shipList)
                    if (ship.getIdGoods() == good.getId() && ship.isDefaultShip()) {
                        result = true;
                        break;
                    }
                break;
            case CANNONS:
                // Each cast assumes getGoodsType agrees with the runtime class; a mismatch throws
                // ClassCastException.
                result = isItemHangInCurrentShip((CannonGoods) good);
                break;
            case ARMORS:
                result = isItemHangInCurrentShip((ArmorGoods) good);
                break;
            case SAILS:
                result = isItemHangInCurrentShip((SailGoods) good);
                break;
            // Tower and track use the tank overloads in this class, while the ship-part overloads
            // come from the parent.
            case TOWER:
                result = isItemHangInCurrentTank((TowerGoods) good);
                break;
            case TRACK:
                result = isItemHangInCurrentTank((TrackGoods) good);
                break;
        }
        return result;
    }

    @Override
    public boolean isItemHangInSelectedShip(Goods goods, ShipGoods shipGoods) {
        boolean result = false;
        switch (goods.getGoodsType()) {
            // Same vehicle rule as isSet; the shipGoods argument plays no part in this case.
            case SHIPS:
                ClientData clientData = PiratesFightApp.getInstance().getClientData();
                List<Ship> shipList = clientData.getShipList();
                for (Ship ship : shipList)
                    if (ship.getIdGoods() == goods.getId() && ship.isDefaultShip()) {
                        result = true;
                        break;
                    }
                break;
            case CANNONS:
                result = isItemHangInSelectedShip((CannonGoods) goods, shipGoods);
                break;
            case ARMORS:
                result = isItemHangInSelectedShip((ArmorGoods) goods, shipGoods);
                break;
            case SAILS:
                result = isItemHangInSelectedShip((SailGoods) goods, shipGoods);
                break;

            case TOWER:
                result = isItemHangInSelectedTank((TowerGoods) goods, shipGoods);
                break;
            case TRACK:
                result = isItemHangInSelectedTank((TrackGoods) goods, shipGoods);
                break;
        }
        return result;
    }

    /**
     * An owned tank built from shipGoods takes priority over the catalog defaults. For example, if
     * such a tank exists but has no tower, the result is false even when the catalog default tower
     * matches. With no owned tank, the catalog's default tower id is compared instead, which
     * requires shipGoods to be a TankGoods.
     */
    protected boolean isItemHangInSelectedTank(TowerGoods towerGoods, ShipGoods shipGoods) {
        boolean result = true;

        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        Tank currentShip = null;
        // There is no break, so the last owned vehicle with a matching id wins; a match that is
        // not a Tank throws on the cast.
        for (Ship s : clientData.getShipList()) {
            if (s.getIdGoods() == shipGoods.getId()) {
                currentShip = (Tank) s;
            }
        }

        if (currentShip != null) {
            if (currentShip.getTowerGoods() != null) {
                if (currentShip.getTowerGoods().getId() != towerGoods.getId())
                    result = false;
            } else
                result = false;
        } else
        if (((TankGoods)shipGoods).getTowerGoodsID() != towerGoods.getId())
            result = false;

        return result;
    }

    /**
     * Same rules as the tower overload, applied to the track: an owned tank is checked first,
     * otherwise the catalog's default track id.
     */
    protected boolean isItemHangInSelectedTank(TrackGoods trackGoods, ShipGoods shipGoods) {
        boolean result = true;

        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        Tank currentShip = null;
        for (Ship s : clientData.getShipList()) {
            if (s.getIdGoods() == shipGoods.getId()) {
                currentShip = (Tank) s;
            }
        }

        if (currentShip != null) {
            if (currentShip.getTrackGoods() != null) {
                if (currentShip.getTrackGoods().getId() != trackGoods.getId())
                    result = false;
            } else
                result = false;
        } else
            if (((TankGoods)shipGoods).getTrackGoodsID() != trackGoods.getId())
                result = false;

        return result;
    }


    public boolean isItemHangInCurrentTank(TowerGoods towerGoods) {
        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        // Reads the tank at the client's current ship index; an index outside the list throws, and
        // a tank with no tower counts as not hanging.
        Tank currentTank = (Tank) clientData.getShipList().get(ClientUtils.getShipIndex());
        return currentTank.getTowerGoods() != null && currentTank.getTowerGoods().getId() == towerGoods.getId();
    }

    public boolean isItemHangInCurrentTank(TrackGoods trackGoods){
        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        // Same preconditions as the tower check: a valid current index; a tank with no track
        // counts as not hanging.
        Tank currentTank = (Tank) clientData.getShipList().get(ClientUtils.getShipIndex());
        return currentTank.getTrackGoods() != null && currentTank.getTrackGoods().getId() == trackGoods.getId();
    }

    @Override
    public Goods findGoods(long goodsID, GoodsType goodsType) {
        // Returns null for unlisted types and when no entry has the id; the first entry with a
        // matching id is returned.
        switch (goodsType){
            case SHIPS:
                for (ShipGoods tankGoods : getShipGoodsList())
                    if (tankGoods.getId() == goodsID) {
                        // The catalog entry itself is returned and changed in place, so every
                        // lookup rewrites its parts.
                        TankGoods tank = (TankGoods) tankGoods;
                        // The engine is looked up among the sail goods and cast to EngineGoods, so
                        // that list must hold EngineGoods. A missing id yields null, which passes
                        // through the cast.
                        tank.setSailGoods((EngineGoods) findGoods(tank.getEngineGoodsID(), GoodsType.SAILS));
                        // The cannon is cast to the tank package's CannonGoods, not the imported
                        // ship one.
                        tank.setCannonBowGoods((com.talbevan.tank.client.bean.goods.CannonGoods) findGoods(tank.getCannonGoodsID(), GoodsType.CANNONS));
                        tank.setArmorGoods((ArmorGoods) findGoods(tank.getArmorGoodsID(), GoodsType.ARMORS));
                        // The magic list is requested from the goods service on every vehicle
                        // lookup, keyed by the vehicle goods id.
                        tank.setMagicToShipList(TankServices.getInstance().getGoodsService().magicToShipList(goodsID));
                        return tankGoods;
                    }
                break;
            case CANNONS:
                for (CannonGoods cannonGoods : getCannonGoodsList())
                    if (cannonGoods.getId() == goodsID) {
                        return cannonGoods;
                    }
                break;
            case ARMORS:
                for (ArmorGoods armorGoods : getArmorGoodsList())
                    if (armorGoods.getId() == goodsID) {
                        return armorGoods;
                    }
                break;
            case SAILS:
                for (SailGoods sailGoods : getSailGoodsList())
                    if (sailGoods.getId() == goodsID) {
                        return sailGoods;
                    }
                break;
            case TOWER:
                for (TowerGoods towerGoods : getTowerGoodsList())
                    if (towerGoods.getId() == goodsID) {
                        return towerGoods;
                    }
                break;
            case TRACK:
                for (TrackGoods trackGoods : getTrackGoodsList())
                    if (trackGoods.getId() == goodsID) {
                        return trackGoods;
                    }
                break;
        }
        // Reached after any break, meaning no entry matched or the type is not handled.
        return null;
    }
}
