/*
 * Actions a ProgressActionRequest carries in its required pa attribute.
 */
package com.talbevan.piratesfight.client.bean.progress;

public enum ProgressAction {
    GET_TREE,
    OPEN_ITEM,
    GET_SHIPS,
    SEND_SHIP_EXP,
    OPEN_ITEM_BY_PEARLS,
    GET_TREE_ITEM_BY_GOODS
}
