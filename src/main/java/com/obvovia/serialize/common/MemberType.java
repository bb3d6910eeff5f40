/*
 * Two kinds of member: a single field or a list.
 */
package com.obvovia.serialize.common;

public enum MemberType {
    FIELD,
    LIST
}
