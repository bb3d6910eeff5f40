/*
 * Extends the shared game engine with tank bookkeeping: a list indexed by moving-object id, a map
 * from client id to tank, and the list of info panels. addTank registers a tank's info panel with
 * both the activity and allInfos, then hands the object to the base engine's addMovingObject. kill
 * and resurrect swap the visible model between the main and damaged ones and report the alive
 * state to the activity. When a shell finishes normally, a native explosion effect is placed at
 * the impact and a miss sound is played. Methods that change the collections or tank state are
 * synchronized; the getters are not.
 */
package com.talbevan.tank.client.ge;

import com.rensabex.effects.Effect;
import com.talbevan.ge.GameEngine;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.BombFactory;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.ge.shoot.VisibleShell;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.gui.TankInfo;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.shoot.TankShellFactory;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.shoot.CannonBallType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TankGameEngine extends GameEngine {
    /**
     * Indexed by moving-object id, with gaps filled by null, so readers must skip null entries as
     * updateMarkers does.
     */
    protected ArrayList<TankCommonContainer> allTanks = new ArrayList<TankCommonContainer>();
    protected ArrayList<TankInfo> allInfos = new ArrayList<TankInfo>();
    protected Map<Long, TankCommonContainer> clientMap = new HashMap<Long, TankCommonContainer>();
    /**
     * Advanced modulo 10 on each updateMarkers call, so it cycles through 0 to 9.
     */
    private int tankInfoCounter = 0;

    public TankGameEngine(Activity3D activity3D, TimeSynchronizer timeSynchronizer) {
        super(activity3D, timeSynchronizer);
    }

    @Override
    public synchronized MovingObject addMovingObject(MovingObject movingObject) {
        // Pads the list with nulls up to the id so the set below cannot go out of range; with size
        // 2 and id 5 it adds indices 2, 3, 4 and 5.
        for (int i = allTanks.size(); i <= movingObject.getId(); i++)
            allTanks.add(null);
        // The casts here and below throw ClassCastException for any object that is not a
        // TankCommonContainer.
        allTanks.set((int) movingObject.getId(), (TankCommonContainer) movingObject);
        // A second object with the same client id replaces the earlier map entry.
        clientMap.put(movingObject.getClientId(), (TankCommonContainer) movingObject);
        return movingObject;
    }

    /**
     * Every call adds the info panel again, so calling this twice for one tank lists its panel
     * twice.
     */
    public synchronized MovingObject addTank(MovingObject movingObject) {
        activity3D.getTankInfoContainer().add(movingObject.getInfoContainer());
        allInfos.add(movingObject.getInfoContainer());
        return super.addMovingObject(movingObject);
    }

    @Override
    protected BombFactory createBombFabric() {
        return new TankShellFactory(activity3D.getScene());
    }

    public ArrayList<TankInfo> getAllInfos() {
        return allInfos;
    }

    public ArrayList<TankCommonContainer> getAllTanks() {
        return allTanks;
    }

    public TankCommonContainer getTankByClientId(long clientId) {
        return clientMap.get(clientId);
    }

    public TankCommonContainer getTankByTankId(long tankId) {
        // Returns null for padded gaps and throws IndexOutOfBoundsException for an id past the end
        // of the list.
        return allTanks.get((int) tankId);
    }

    public synchronized TankCommonContainer kill(TankCommonContainer tank) {
        tank.setDead();
        TankCommon tankCommon = tank.getCommon();
        tankCommon.setMainVisible(false);
        tankCommon.setDamagedVisible(true);
        // The alive flag is the inverse of isTotallyDead, so a tank that was just marked dead can
        // still be reported as alive.
        activity3D.updateAlivePlayer(tank.getCommon().getTank().getClientId(), !((MovingObject) tank).isTotallyDead());
        return tank;
    }

    @Override
    public void onBombNormalFinish(Shell shell, Vector3d bias) {
        VisibleShell vShell = (VisibleShell) shell;
        // Only finish-effect id 27 is handled; any other id throws the RuntimeException below.
        if (vShell.getNormalFinishEffectId() == 27) {
            Effect effect = new Effect(54);
            Vector3d pos = vShell.getPosition();
            // The effect sits at the shell's position shifted by bias, and the same bias is passed
            // again as vector parameter 0.
            effect.setPosition(pos.getX() + bias.x, pos.getY() + bias.y, pos.getZ() + bias.z);
            effect.setParamv(0, bias);
            effect.setParaml(0, hitDetector.getPhysScene().tree.nativePtr);
            // Int parameter 0 is 1 for explosive or cumulative ammo and 0 for any other type.
            effect.setParami(0, shell.getAmmoType() == CannonBallType.EXPLOSIVE || shell.getAmmoType() == CannonBallType.CUMULATIVE ? 1 : 0);
            // Shell diameter in thousandths of a unit; a radius of 0.25 gives 500.
            effect.setParami(2, (int) (2 * vShell.getRadius() * 1000));
            effect.setParami(3, vShell.getExplosionRadius());
            effect.start();
            activity3D.getScene().addChild(effect);

            // Volume depends on the XY positions of the shell and the player's own ship.
            activity3D.play(Sound.getMissSound(shell.getRadius()),
                    activity3D.getVolume(shell.getPosition().getXY(), activity3D.getMyShip().getPos().getXY()));
        } else
            throw new RuntimeException("no finish effect for bomb.getNormalFinishEffectId() = " + vShell.getNormalFinishEffectId());
    }


    @Override
    public Vector3d intersectWater(Vector3d begin, Vector3d end) {
        // Always returns null, reporting no water intersection for any segment.
        return null;
    }

    public void onTrackBreak(PhysObject body) {
        if (body != null) {
            // Cast throws if the engine was built with an activity that is not a TankActivity3D.
            Activity3D activity = ((TankActivity3D) activity3D);

            float v = activity.getVolume(activity.getMyShip().getPos(), new Vector3d(body.getGPosition()));
            // Playback is skipped at a volume of 0.1 or below.
            if (v > 0.1f) {
                activity.getSoundPlayer().play(Sound.TRACK_BREAK, v);
            }
        }
    }

    /**
     * Mirror of kill: clears the dead state and restores the main model. It also refreshes the
     * opposing-team container before reporting the player as alive.
     */
    public synchronized void resurrect(TankCommonContainer tank) {
        tank.setAlive();
        TankCommon tankCommon = tank.getCommon();
        tankCommon.setMainVisible(true);
        tankCommon.setDamagedVisible(false);
        activity3D.updateOpposingTeamContainer();
        activity3D.updateAlivePlayer(tank.getCommon().getTank().getClientId(), true);
    }

    public void updateMarkers() {
        tankInfoCounter = (tankInfoCounter + 1) % 10;
        // Null slots left by the id padding in addMovingObject are skipped.
        for (int i = 0; i < allTanks.size(); i++) {
            TankCommonContainer tank = allTanks.get(i);
            if (tank != null)
                ((MovingObject) tank).updateInfo(activity3D);
        }
    }
}
