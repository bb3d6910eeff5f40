/*
 * Camera vector that keeps a second direction and up pair besides the base ones. This second pair
 * is turned further about Y by additionalAngleY. Both pairs are rebuilt together in updateVector.
 * The tank getters call updateVector lazily, and only when the shared updated flag is false.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

/**
 * Вектор камеры с дополнительным углом поворота по оси Y.
 */
public class TankCameraVector extends CameraVector {

	private float additionalAngleY;

	protected Vector3d direction2 = new Vector3d();
	
	protected Vector3d up2 = new Vector3d();

	public TankCameraVector(float angleX, float angleY, float angleZ, float length) {
		super(angleX, angleY, angleZ, length);
	}
	

	public float getAdditionalAngleY() {
		return additionalAngleY;
	}
	
	public Vector3d getDirectionTank() {
	        // Sets the flag before rebuilding, so both getters reuse one rebuild until something
	        // clears updated again.
	        if (!updated) {
	        	updated = true;
	        	updateVector();
	        }
		return direction2;
	}
	
	public Vector3d getUpTank() {
	        if (!updated) {
	        	updated = true;
	        	updateVector();
	        }
		return up2;
	}

	public void setAdditionalAngleY(float additionalAngleY) {
		this.additionalAngleY = additionalAngleY;
	}
	
	@Override
	protected void updateVector() {
		super.updateVector();
		// Subclass field initializers run only after the superclass constructor returns. If
		// super(...) calls updateVector, direction2 is still null at that point, and this check
		// skips the extra pair.
		if (direction2 != null) {
			direction2.set(INITIAL_DIRECTION);
	        //определяем результирующий вектор
	        direction2.rotateX(angleX); //поднимаем вектор
	        //Y
	        direction2.rotateY(resultY + additionalAngleY);
	        //Z
	        direction2.rotateZ(angleZ); //переворачиваем/вращаем вектор

	        // Only the direction is stretched to the camera length; up2 is left unscaled.
	        direction2.scale(length);

	        //определяем вектора up
	        up2.set(INITIAL_UP);
	        up2.rotateX(angleX);
	        //Y
	        up2.rotateY(resultY + additionalAngleY);
	        //Z
	        up2.rotateZ(angleZ);
		}
	}
	
}
