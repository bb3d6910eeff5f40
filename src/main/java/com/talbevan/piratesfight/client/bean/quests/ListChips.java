/*
 * Holds one list of chips in a static field shared process-wide.
 */
package com.talbevan.piratesfight.client.bean.quests;

import java.util.List;

public class ListChips {

    public static List<ChipOnMap> listChipsOnMap;
}
