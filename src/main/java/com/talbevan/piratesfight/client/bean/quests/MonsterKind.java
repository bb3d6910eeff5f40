/*
 * Kinds of monster; WHALE is the only constant defined.
 */
package com.talbevan.piratesfight.client.bean.quests;

public enum MonsterKind {

    WHALE;

    MonsterKind() { }

}
