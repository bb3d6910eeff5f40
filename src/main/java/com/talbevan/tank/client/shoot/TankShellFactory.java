/*
 * Builds shells and their visual models for the tank client. createShell returns a ServerRocket
 * when the server flag is set and a TankShell otherwise, both bound to the factory's scene.
 * generateBombModel makes one effect-based model for every ball type, coloured by the caller and
 * sized from the diameter.
 */
package com.talbevan.tank.client.shoot;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.rensabex.effects.Effect;
import com.talbevan.ge.shoot.BombFactory;
import com.talbevan.ge.shoot.ServerRocket;
import com.talbevan.ge.shoot.VisibleShell;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.shoot.CannonBallType;
import com.talbevan.tank.common.types.BallType;

public class TankShellFactory extends BombFactory {

	private Scene scene;
	
	public TankShellFactory(Scene scene) {
		this.scene = scene; 
	}

	@Override
	protected VisibleShell createShell(float H, Vector3d startPoint,
			Vector3d startVelocity, CannonBallType ball, boolean server) {
		if (server) return new ServerRocket(scene, H, startPoint, startVelocity, ball);
		return new  TankShell(scene, H, startPoint, startVelocity, ball);		
	}

	@Override
	protected Object3d generateBombModel(BallType ball, int color, float diameter, boolean server) {
        Effect bomb = null;
        // Every BallType reaches the same branch, because CANNON_BALL falls through into default.
        switch (ball) {
            case CANNON_BALL:
            default:
                bomb = new Effect(51);
                bomb.setParami(1, new Color(0.96862745f,0.9529412f, 0.6f, 0.7f).getIntValue());
                bomb.setParami(0, color);

                // The model size is 1.5 × diameter, so a diameter of 2 gives 3.
                bomb.setParamf(0, diameter*1.5f);
                bomb.setParamf(1, 150.0f);
                
                // Server and client shells get different values for float parameters 2 and 3, so
                // the two models render differently.
                if (server) {
                	bomb.setParamf(2, 0.01f);
                	bomb.setParamf(3, 0.0f);
                } else {
                	bomb.setParamf(2, 20.0f);
                	bomb.setParamf(3, 0.2f);
                }
                
                break;
        }
        return bomb;
	}

}
