package com.talbevan.ge.phys;

/**
 * This is a set of constants that are used in physical computations such as initial projectile velocity.
 */
public class PhysConst {
    /**
     * Initial projectile velocity, in the same units as Parabola velocity.
     */
    public static final float INITIAL_VELOCITY = 100;
}
