/*
 * Ban durations; valueOf(int) picks one by declaration order, so 2 gives HOUR240.
 */
package com.talbevan.piratesfight.client.bean.forum;

public enum BanUserTime {

	HOUR1,
	HOUR6,
	HOUR240,
	HOURINFINITY;
	
	public static BanUserTime valueOf(int index) {
		return values()[index];
	}
}
