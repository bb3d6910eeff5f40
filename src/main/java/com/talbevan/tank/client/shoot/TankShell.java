/*
 * Client shell that keeps a scene model at the position of the simulated trajectory and points it
 * along the flight direction. onStart fires the muzzle effect, places the model at the start
 * point, adds it to the scene and tells a ClientTank shooter about the shot unless the shell is a
 * ricochet. Each successful move repositions the model, and finishing detaches any rocket attached
 * by TankCannon.onShoot.
 */
package com.talbevan.tank.client.shoot;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.rensabex.effects.Effect;
import com.talbevan.ge.shoot.VisibleShell;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.Rocket;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.trajectory.Quaternion;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.shoot.CannonBallType;

public class TankShell extends VisibleShell {

	private Effect shotPoint;
	private Vector3d euler = new Vector3d();
	private Vector3d axis = new Vector3d();
    private Quaternion quat = new Quaternion();
    private Quaternion quat2 = new Quaternion();

	protected Scene scene;
	
	private Rocket rocket;

	public TankShell(Scene scene, float timePeriod, Vector3d startPoint, Vector3d startVel, CannonBallType ball) {
		super(timePeriod, startPoint, startVel, ball);
		this.scene = scene;
	}
	
	public Object3d getModel() {
		return model;
	}

	@Override
	public boolean move(float H, float d) {
		// The model only follows when the base move reports true.
		boolean result = super.move(H, d);
		if (result) updateModelPos();
		return result;
	}
	
	@Override
	public void onFinish(boolean ricochet) {
		super.onFinish(ricochet);
		if (rocket!=null) {
			rocket.setOwner(null);
		}
	}

	@Override
    public void onStart() {
        if (shotPoint!=null && shotPoint.isVisible()) {
            shotPoint.start();
        }
        model.setPosition(startPoint.x, startPoint.y, startPoint.z);
        ((Effect)model).setParami(2, 0);
        scene.addChild(model);
        if (!ricochet) {
        	if (shooter instanceof ClientTank) {
        		((ClientTank)shooter).onShoot(shooterCannon);
        	}
        }
	}
	
	public void setRocket(Rocket rocket) {
		this.rocket = rocket;
	}

	public void setShotPoint(Object3d point) {
    	shotPoint = new Effect(point);
    }

	public void updateModelPos() {
		model.setPosition(curPos.x, curPos.y, curPos.z);
		// orient the model along the direction of flight
		axis.set(curPos).sub(prevPos).normalize();
        quat.setEulerAngles(0, 0, axis.getXYAngle());
        quat2.setEulerAngles(0, -axis.getYAngle(), 0);
        quat2.mul(quat);
        quat2.getEulerAngles(euler);
        model.setRotation(Geom.rad2deg(euler.x), Geom.rad2deg(euler.y), Geom.rad2deg(euler.z));
	}
}
