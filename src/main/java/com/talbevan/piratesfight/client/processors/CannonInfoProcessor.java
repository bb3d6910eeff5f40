/*
 * Turns the cannon descriptions in server ship updates into cannon objects on the engine's ships.
 * process(List) looks up each ship by its gid, narrowed to int, in the engine's tank collection
 * and hands it to process(source, ship). That method creates one cannon per DTO entry through the
 * overridable createCannon, copies the server settings onto it with initCannon, installs the list
 * on the ship and calls the onSetCannons hook, and only after that loads ammunition. The
 * TimeSynchronizer turns the server's last shot time into local time. When camera indicators are
 * present, they lose the shot counter if any of the player's cannons has a count of 1.
 */
package com.talbevan.piratesfight.client.processors;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.VisibleCannon;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.gui.CameraIndicators;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.bean.game.CannonDataDTO;
import com.talbevan.tank.common.net.bean.game.CannonDataDTO_V52;
import com.talbevan.tank.common.net.bean.game.CannonInfo;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.GameMovingObject;
import com.talbevan.tank.common.net.bean.game.TankDTO;
import com.talbevan.tank.common.net.bean.game.TankDTO_V49;
import com.talbevan.tank.common.physics.Geom;

import java.util.ArrayList;
import java.util.List;

public class CannonInfoProcessor {
    private TimeSynchronizer synchronizer;
    /**
     * May be null; the shot counter is then left untouched.
     */
    protected CameraIndicators indicators;
    private TankGameEngine engine;

    public CannonInfoProcessor(TankGameEngine engine, TimeSynchronizer synchronizer, CameraIndicators indicators) {
        this.synchronizer = synchronizer;
        this.engine = engine;
        this.indicators = indicators;
    }

    /**
     * Override point for other cannon types; process casts the result to TankCannon, so whatever
     * an override returns has to be one.
     */
    protected VisibleCannon createCannon(int cannonId, ArmedMovingObject ship, CannonType cannonType, boolean controllable) {
        return new VisibleCannon(cannonId, ship, cannonType, controllable);
    }

    /**
     * Copies server settings onto a cannon; stopToShoot comes from the per-ship cannon entry, not
     * from CannonInfo.
     */
    public void initCannon(Cannon cannon, CannonInfo cannonInfo, boolean stopToShoot) {
        cannon.setCount(cannonInfo.getCount());

        cannon.setDistance(cannonInfo.getRange());
        cannon.setChargeTime(cannonInfo.getChargeTime());
        cannon.setFireRate(cannonInfo.getFireRate());
        cannon.setDamage(cannonInfo.getDamage());
        cannon.setVolleyId(cannonInfo.getVolleyId());
        // The server timestamp is converted to the local clock before it is stored as the last
        // shot time.
        cannon.setLastShotTime(synchronizer.getLocalTime(cannonInfo.getLastShotTime()));
        cannon.setMinSpreadAngle(cannonInfo.getMinSpreadAngle());
        cannon.setMaxSpreadAngle(cannonInfo.getMaxSpreadAngle());
        cannon.setMinVerticalAngle(cannonInfo.getMinVerticalAngle());
        cannon.setMaxVerticalAngle(cannonInfo.getMaxVerticalAngle());
        cannon.setHorizontalAngleVelocity(cannonInfo.getHorizontalAngleVelocity());
        cannon.setVerticalAngleVelocity(cannonInfo.getVerticalAngleVelocity());
        cannon.setReductionSpeed(cannonInfo.getReductionSpeed());
        cannon.setDilationSpeed(cannonInfo.getDilationSpeed());
        // The arc is end minus start in radians, and the resting angle is its middle: start 30°
        // and end 150° give a band of about 2.094 and an angle of 0.5236 + 1.047 = 1.571 (90°),
        // which is then normalized.
        float angleBand = Geom.deg2rad(cannonInfo.getEndAngle()) - Geom.deg2rad(cannonInfo.getStartAngle());
        cannon.setAngleBand(angleBand);
        cannon.setAngle(Geom.normAngle(Geom.deg2rad(cannonInfo.getStartAngle()) + angleBand / 2));

        cannon.setCannonPositions(cannonInfo.getCannonPositions());
        cannon.setVelocity(cannonInfo.getVelocity());
        cannon.setG(cannonInfo.getGravity());
        cannon.setTrajectory(cannonInfo.getTrajectory());
        cannon.setVerticalSpreadFactor(cannonInfo.getVerticalSpreadFactor());
        cannon.setShotSpreadFactor(cannonInfo.getShotSpreadFactor());
        cannon.setArmorPiercingDampingStartCoefficient(cannonInfo.getArmorPiercingDampingStartCoefficient());
        cannon.setMinArmorPiercingCoefficient(cannonInfo.getMinArmorPiercingCoefficient());
        cannon.setArmorPiercing(cannonInfo.getArmorPiercing());
        cannon.setArmorPiercingDampingStartCoefficientPremium(cannonInfo.getArmorPiercingDampingStartCoefficientPremium());
        cannon.setMinArmorPiercingCoefficientPremium(cannonInfo.getMinArmorPiercingCoefficientPremium());
        cannon.setArmorPiercingPremium(cannonInfo.getArmorPiercingPremium());
        cannon.setRadius(cannonInfo.getRadius());

        // The client shot counter starts from the server's shot count, while the shell count comes
        // from the separate getShotCount value.
        cannon.setClientShotCount(cannonInfo.getServerShotCount());
        cannon.setShotShells(cannonInfo.getShotCount());

        cannon.setStopToShoot(stopToShoot);
        // Called last, once every field above has been set.
        cannon.firstMagazineUpdate();
    }

    public void process(List<TankDTO> response) {
        for (int i = 0; i < response.size(); i++) {
            GameMovingObject source = response.get(i);
            ArmedMovingObject ship = (ArmedMovingObject) engine.getAllTanks().get((int) source.getGid());
            process(source, ship);
        }
    }

    /**
     * Requires source to be a TankDTO_V49 and each cannon entry a CannonDataDTO_V52; any other
     * type makes the casts throw ClassCastException.
     */
    public void process(GameMovingObject source, ArmedMovingObject ship) {
        TankDTO_V49 shipDto = (TankDTO_V49) source;
        ArrayList<VisibleCannon> cannons = new ArrayList<>();
        for (CannonDataDTO cannonData : shipDto.getCannons()) {
            CannonDataDTO_V52 cannonDataDTO_V52 = (CannonDataDTO_V52) cannonData;
            CannonInfo cannonInfo = cannonDataDTO_V52.getCannon();
            VisibleCannon cannon = createCannon(cannonInfo.getCannonInfoId(), ship, CannonType.valueOf(cannonInfo.getType()), cannonDataDTO_V52.isControllable());
            ((TankCannon) cannon).setActive(ship.isMyShip());
            initCannon(cannon, cannonInfo, cannonDataDTO_V52.isStopToShoot());
            // init runs after initCannon, so the cannon already holds the server settings.
            cannon.init();
            cannons.add(cannon);

            if (indicators != null) {
                if (ship.isMyShip()) {
                    if (cannonInfo.getCount() == 1)
                        indicators.getShotCountCnt().setVisible(false);
                }
            }
        }
        // Ammunition is loaded only after the cannons are installed and onSetCannons has run.
        ship.setCannons(cannons);
        onSetCannons(ship);
        // Index i pairs each cannon with the DTO entry it was built from, because the first loop
        // added them in DTO order.
        for (int i = 0; i < cannons.size(); i++) {
            Cannon cannon = cannons.get(i);
            CannonDataDTO cannonData = shipDto.getCannons().get(i);
            cannon.getAmmoManager().setAmmo(cannonData.getCannonBallInfos());
            cannon.getAmmoManager().select(cannonData.getSelectedAmmoSubtype());
        }
    }

    /**
     * Empty hook for subclasses, called after the ship gets its cannons and before their
     * ammunition is set.
     */
    public void onSetCannons(ArmedMovingObject ship) {

    }

}
