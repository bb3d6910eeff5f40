/*
 * Callbacks for putting soldiers, picking them, and count changes.
 */
package com.talbevan.ge.gobj;

public interface ISoldierListener {

    void onStartPut();

    void onEndPut();

    void canSoldierPick(boolean can);

    void onChangeCount(long toReplantSoldiersCount, int toEndReplant);
}
