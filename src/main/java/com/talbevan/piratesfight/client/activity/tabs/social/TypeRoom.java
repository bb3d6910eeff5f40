/*
 * Cycles through the three room types in declaration order; getNextRoom steps forward, getPrevRoom
 * steps back, and both wrap around at the ends.
 */
package com.talbevan.piratesfight.client.activity.tabs.social;

public enum TypeRoom {

	PUBLIC, TRADING, FUCKING;
	
	public static TypeRoom getNextRoom(TypeRoom currentType){
		switch (currentType) {
		case PUBLIC:
			return TRADING;
		case TRADING:
			return FUCKING;
		case FUCKING:
			return PUBLIC;
		}
		return null;
	}
	
	public static TypeRoom getPrevRoom(TypeRoom currentType){
		switch (currentType) {
		case PUBLIC:
			return FUCKING;
		case TRADING:
			return PUBLIC;
		case FUCKING:
			return TRADING;	
		}
		return null;
	}
	
}
