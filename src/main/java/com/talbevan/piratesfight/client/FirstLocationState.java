/*
 * Three location states; NONE is the value outside the two PvP states.
 */
package com.talbevan.piratesfight.client;

public enum FirstLocationState
{
	PvPPROCESS,
	PvPFINISH,
	NONE
}
