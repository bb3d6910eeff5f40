/*
 * Severity of an ErrorLog entry, carried in its optional levelType element.
 */
package com.talbevan.piratesfight.client.bean;

public enum LevelType {
	ERROR, WARNING, INFO
}
