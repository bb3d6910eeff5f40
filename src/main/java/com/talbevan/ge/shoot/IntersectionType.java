/*
 * Three intersection kinds: WATER, STATIC or NONE; the trailing comma is legal.
 */
package com.talbevan.ge.shoot;

public enum IntersectionType {
    WATER, STATIC, NONE,
}
