/*
 * Lists the currency kinds; valueOf maps an ordinal back to its constant.
 */
package com.talbevan.piratesfight.client.util;

public enum  MoneyType {
	GAMEMANEY,
	REALMONEY,
	EXPERIENCE;
	
	public static MoneyType valueOf(int ordinal) {
		return MoneyType.values()[ordinal];
	}
}
