/*
 * Names the result kinds carried in ShipRepairResponse's required shipRepairStatus attribute.
 */
package com.talbevan.piratesfight.client.bean.client;

public enum ShipRepairStatus {
    OK,
    NO_MONEY,
    ERROR
}
