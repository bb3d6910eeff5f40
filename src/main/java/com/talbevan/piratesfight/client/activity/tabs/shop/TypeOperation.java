/*
 * Names five kinds of operation as plain constants with no data or behaviour.
 */
package com.talbevan.piratesfight.client.activity.tabs.shop;

public enum TypeOperation {

	BUY,
	PUT_ON_SHIP,
	REMOVED_FROM_SHIP,
	SHIP_TO_DEFAULT,
	SALE;
}
