/*
 * Result codes carried in ShipToDefaultResponse's required ship-response attribute.
 */
package com.talbevan.piratesfight.client.bean.client;

public enum TypeResponseToDefault {
    OK,
    CANCEL,
    IN_BATTLE,
}
