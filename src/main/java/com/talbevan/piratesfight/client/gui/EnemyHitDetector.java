/*
 * Shows directional hit markers on a circle of radius 0.6 around the container's centre, each
 * fading out over one second. addHit converts the angle through the coordinate transform and
 * places and rotates a marker for that hit id. init stamps its start from
 * SystemClock.elapsedRealtime, so update must be passed that same clock in milliseconds.
 */
package com.talbevan.piratesfight.client.gui;

import android.os.SystemClock;

import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.tank.common.physics.Geom;

import java.util.ArrayList;
import java.util.List;

public class EnemyHitDetector extends Container {
    private static final float RADIUS = 0.6f;
    private List<Particle> particles = new ArrayList<Particle>(64);
    private CoordinateTransform transform = null;
    public EnemyHitDetector(CoordinateTransform transform) {
        super(0, 0, 1, 1, false, 0, BasePoint.CENTER);
        this.transform = transform;
    }

    /**
     * Finds a marker in this order: the one already bound to the id, so a repeated hit restarts
     * it, then any ended marker rebound to the id, then a new one added as a child.
     */
    private Particle getParticleForId(long id) {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            if(particle.getId() == id) {
                return particle;
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            if (particle.isEnded()) {
                particle.setId(id);
                return particle;
            }
        }

        Particle result = new Particle();
        particles.add(result);
        add(result.getContainer());

        result.setId(id);
        return result;
    }

    public void addHit(int id, float angle) {
        Particle particle = getParticleForId(id);
        // The transformed angle is mirrored through PI before the marker is placed on the circle.
        particle.init((float) (Math.PI - transform.rotZ(angle)));
    }

    public void update(long currentTime) {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            particle.update(currentTime);
        }
    }

    class Particle {
        private Image icon;
        private Color color;
        private long startTime;
        private boolean ended;
        private long id;

        Particle() {
            this.icon = new Image(Atlas.indicator, 0f, 0f, 0.5f, 0.125f, true, 50, BasePoint.CENTER);
            this.color = new Color(Color.BLACK);
        }

        Image getContainer() {
            return icon;
        }

        long getId() {
            return id;
        }

        void init(float angle) {
            icon.setVisible(true);
            startTime = SystemClock.elapsedRealtime();
            ended = false;
            icon.setRotation(Geom.rad2deg(-angle));
            // The x position uses sin and the y position uses cos, so an angle of 0 puts the
            // marker straight up at (0, 0.6). The marker is also rotated by the negated angle, in
            // degrees.
            icon.setPosition((float) (Math.sin(angle) * RADIUS), (float) (Math.cos(angle) * RADIUS));
        }

        boolean isEnded() {
            return ended;
        }

        void setId(long id) {
            this.id = id;
        }

        void update(long time) {
            // A marker ends once more than 1000 ms have passed since init, which also frees it for
            // reuse.
            ended = time > startTime + 1000;
            if (ended) {
                icon.setVisible(false);
                return;
            }
            // The added colour's alpha goes from 0 down to -1 over the second. For example, 250 ms
            // after init it is -0.25.
            color.setA(Math.min(-(time - startTime) / 1000.0f, 0));
            if (color.getA() > -1) icon.setColorAdd(color);
                else icon.setVisible(false);
        }
    }
}
