/*
 * Shows a target health bar near the top of the screen, with a "health / max" label and floating
 * hit numbers and crit icons that drift sideways and fade out. setHealth crops the progress
 * texture by sliding its horizontal texture window. generateMyHit, generateAlliesHit and
 * generateCrit each take a pooled particle and start it. update must be called every frame with
 * the elapsed time to move and fade the live particles. A particle becomes reusable once its life
 * reaches zero, and a pool grows only when none of its particles is free.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

import java.util.ArrayList;
import java.util.List;

public class EnemyHealthBar extends Container {
    /**
     * Each colour is copied into a particle's own mutable colour before it is faded, so these
     * shared constants keep their alpha.
     */
    private static final Color myHitColor = new Color(0.5333f, 0.0941f, 0.0941f, 1.0f);
    private static final Color alliesHitColor = new Color(0.9686f, 0.74f, 0.0901f, 1.0f);
    /**
     * The player's hits drift left and allies' hits drift right, at 0.3 units per unit of scaled
     * time passed to move.
     */
    private static final Vector2d myHitVelocity = new Vector2d(-0.3f, 0);
    private static final Vector2d alliesHitVelocity = new Vector2d(0.3f, 0);
    /**
     * The bar is anchored at its centre, so plus or minus half the width places hits at its left
     * or right end.
     */
    private static final Vector2d myHitStartPoint = new Vector2d(-UiConst.HEALTH_BAR_FORM_WIDTH / 2f, 0);
    private static final Vector2d alliesHitStartPoint = new Vector2d(UiConst.HEALTH_BAR_FORM_WIDTH / 2f, 0);

    private List<Particle> particles = new ArrayList<Particle>();
    private List<ParticleCrit> particlesCrit = new ArrayList<ParticleCrit>();

    protected Image targetHealthBarProgressImage;
    private Text targetHealthBarText;

    public EnemyHealthBar() {
        super("battle/health_bar_new.png", 0f, GLSettings.getGLHeight() - 0.3f - UiConst.HEALTH_BAR_FORM_HEIGHT / 2f,
                UiConst.HEALTH_BAR_FORM_WIDTH, UiConst.HEALTH_BAR_FORM_HEIGHT / 3f, false, 5, BasePoint.CENTER);

        // Anchored at its lower-left corner at (-W/2, -H/6) with height H/3, this image covers the
        // frame, which is itself H/3 tall and centred.
        targetHealthBarProgressImage = new Image("battle/health_new.png",
                       - UiConst.HEALTH_BAR_FORM_WIDTH / 2f,
                      - UiConst.HEALTH_BAR_FORM_HEIGHT / 6f,
                        UiConst.HEALTH_BAR_FORM_WIDTH,
                        UiConst.HEALTH_BAR_FORM_HEIGHT / 3f,  true, 0, BasePoint.LEFT_DOWN);

        // This full-frame container right-aligns the label, and the label's padding keeps it off
        // the right and bottom edges.
        AligningContainer targetHp = new AligningContainer(-getWidth() * 0.5f, -getHeight() / 2.0f, getWidth(), getHeight(), true, 1, BasePoint.LEFT_DOWN, Aligner.HOR_RIGHT, Aligner.VER_ROW_CENTER);
        targetHealthBarText = new Text(0, 0, "", "arial.ttf", 0.06f, UiConst.HEALTH_TEXT_COLOR, true, 50, BasePoint.CENTER);
        targetHealthBarText.getStyle().getPadding().setRight(0.02f).setDown(0.015f);

        // The bar starts hidden, so the caller has to make it visible.
        setVisible(false);
        add(targetHealthBarProgressImage);
        targetHp.add(targetHealthBarText);
        add(targetHp);
    }

    /**
     * The pool is searched linearly for a particle whose life has run out. A new particle's Text
     * is added as a child here so that it is drawn; its life starts at 0, and the caller
     * initialises it straight away.
     */
    private Particle getFreeParticle() {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            if (particle.isFree()) {
                return particle;
            }
        }

        Particle result = new Particle();
        particles.add(result);
        add(result.getContainer());

        return result;
    }

    /**
     * The same pooling scheme as getFreeParticle, applied to crit icons.
     */
    private ParticleCrit getFreeParticleCrit() {
        for (int i = 0; i < particlesCrit.size(); i++) {
            ParticleCrit particle = particlesCrit.get(i);
            if (particle.isFree()) {
                return particle;
            }
        }

        ParticleCrit result = new ParticleCrit();
        particlesCrit.add(result);
        add(result.getContainer());

        return result;
    }

    public void generateAlliesHit(int text) {
        getFreeParticle().init(1, alliesHitVelocity, alliesHitStartPoint, alliesHitColor, Integer.toString(text));
    }

    /**
     * Crit icons use the allies' path and colour, and the string is used as a texture name.
     */
    public void generateCrit(String icon) {
        getFreeParticleCrit().init(1, alliesHitVelocity, alliesHitStartPoint, alliesHitColor, icon);
    }

    public void generateMyHit(int text) {
        getFreeParticle().init(1, myHitVelocity, myHitStartPoint, myHitColor, Integer.toString(text));
    }

    /**
     * Shows health as a texture window of width 0.5 that slides from u 0..0.5 at full health to u
     * 0.5..1 at zero. For example, 30 of 120 gives a ratio of 0.25, so u runs from 0.375 to 0.875.
     */
    public void setHealth(int health, int maxHealth) {
        targetHealthBarProgressImage.setTextureCoord(0.5f - health / (float)maxHealth / 2f, 0, 0.5f - health / (float)maxHealth / 2f + 0.5f, 1);
        targetHealthBarText.setText(health + " / " + maxHealth);
    }

    /**
     * Scales the delta by 0.001 before moving. With a life of 1, a particle lasts until these
     * scaled deltas add up to 1, which is 1000 if timeDelta is in milliseconds. Free particles are
     * also advanced; their life only drops further and they stay hidden.
     */
    public void update(float timeDelta) {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            particle.move(0.001f * timeDelta);
        }
        for (int i = 0; i < particlesCrit.size(); i++) {
            ParticleCrit particleCrit = particlesCrit.get(i);
            particleCrit.move(0.001f * timeDelta);
        }
    }

    /**
     * A floating damage number. init places it and sets its life, and each move shifts it along
     * its velocity and fades it.
     */
    class Particle {
        private Vector2d position = new Vector2d();
        private Text text;
        private Color color;
        private Vector2d velocity;
        private float maxLife;
        private float life;
        private Color currentColor = new Color(Color.BLACK);
        private Color currentStrokeColor = new Color(Color.BLACK);

        Particle() {
            this.text = new Text(0, 0.015f, "", "arial.ttf", 0.18f, Color.BLACK, true, 50, BasePoint.CENTER);
        }

        Text getContainer() {
            return text;
        }

        void init(float life, Vector2d velocity, Vector2d position, Color color, String content) {
            this.life = life;
            this.maxLife = life;
            this.velocity = velocity;
            this.position.set(position);
            this.color = color;
            currentColor.set(color);
            text.setText(content);
            text.setPosition(position.getX(), position.getY());
            text.setVisible(true);
            text.setColor(color);
        }

        boolean isFree() {
            return life <= 0;
        }

        /**
         * Alpha falls linearly with the remaining life. For example, with maxLife 1 and life 0.25
         * the text keeps a quarter of its base alpha, and the black stroke fades at the same rate.
         */
        void move(float timeDelta) {
            this.life -= timeDelta;
            if (life > 0) {
                position.addmul(velocity, timeDelta);
                text.setPosition(position.getX(), position.getY());
                currentColor.setA(color.getA() * life / maxLife);
                text.setColor(currentColor);
                currentStrokeColor.setA(color.getA() * life / maxLife);
                text.setStrokeColor(currentStrokeColor);
            } else {
                text.setVisible(false);
            }
        }
    }

    /**
     * Same lifecycle as Particle, but it draws an Image with the given texture and has no stroke
     * to fade.
     */
    class ParticleCrit {
        private Vector2d position = new Vector2d();
        private Image icon;
        private Color color;
        private Vector2d velocity;
        private float maxLife;
        private float life;
        private Color currentColor = new Color(Color.BLACK);

        ParticleCrit() {
            this.icon = new Image("", 0f, 0f, 0.18f, 0.18f, true, 50, BasePoint.CENTER);
        }

        Image getContainer() {
            return icon;
        }

        void init(float life, Vector2d velocity, Vector2d position, Color color, String content) {
            this.life = life;
            this.maxLife = life;
            this.velocity = velocity;
            this.position.set(position);
            this.color = color;
            currentColor.set(color);
            icon.setTexture(content);
            icon.setPosition(position.getX(), position.getY());
            icon.setVisible(true);
            icon.setColor(color);
        }

        boolean isFree() {
            return life <= 0;
        }

        void move(float timeDelta) {
            this.life -= timeDelta;
            if (life > 0) {
                position.addmul(velocity, timeDelta);
                icon.setPosition(position.getX(), position.getY());
                currentColor.setA(color.getA() * life / maxLife);
                icon.setColor(currentColor);
            } else {
                icon.setVisible(false);
            }
        }
    }
}
