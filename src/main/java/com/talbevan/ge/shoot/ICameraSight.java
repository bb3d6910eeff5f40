/*
 * Camera-sight contract joining SightController and ICameraController. Implementations accept
 * VisibleCannon objects, get and set CameraStatus values including default zoom states, and switch
 * sight mode, zoom availability and angle limits. They are ticked through engineTact and told of
 * each shot through onShoot, and they expose the targeted and observed enemies and a zoom
 * indicator.
 */
package com.talbevan.ge.shoot;

import com.talbevan.ge.d3.ICameraController;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.SightController;
import com.talbevan.piratesfight.client.gui.ZoomIndicator;

public interface ICameraSight extends SightController, ICameraController {
    void addCannon(VisibleCannon c);

    CameraStatus getStatus(int t);

    void setStatus(CameraStatus cs);

    CameraStatus Current();

    void setSightMode(boolean val);

    boolean isInnerSightActive();

    void setNeedRestrict(boolean val);

    void onShoot(Cannon cannon);

    void engineTact();

    float zoom();

    float getObservableTime();

    void restrictSightAngleY(float xMin, float xMax);

    void setType(int t, boolean rebindCamAI);

    int getType();

    CameraStatus getDefaultZoomStatus();

    CameraStatus getDefaultUnzoomStatus();

    CameraStatus getDefaultUnzoomTankStatus();

    boolean isMove();

    boolean isVisible();

    MovingObject getTargetEnemy();

    ZoomIndicator getZoomIndicator();

    MovingObject getObservableEnemy();

    boolean isSightActive();

    boolean isEnemyHeathVisible();

    boolean isTotalFreeCam();

    void setZoomAvailability(boolean availability);

    void setZoomMoveFactor(float factor);
}
