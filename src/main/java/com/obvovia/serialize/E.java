/*
 * Declares an enum with exactly three constants, A, S and D, and no other members.
 */
package com.obvovia.serialize;

public enum E {
    A,
    S,
    D
}
