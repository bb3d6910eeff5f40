/*
 * Three constants; TestEntity's enum field starts at ONE.
 */
package com.obvovia.serialize.test.testentity;

public enum TestEnum {
    ONE,
    TWO,
    THREE,
}
