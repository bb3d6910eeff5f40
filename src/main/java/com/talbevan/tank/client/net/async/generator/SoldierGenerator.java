/*
 * Declares an empty class with no fields or methods.
 */
package com.talbevan.tank.client.net.async.generator;

public class SoldierGenerator {
}
