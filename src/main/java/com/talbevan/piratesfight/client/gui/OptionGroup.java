/*
 * A radio-style group of Switchers. Checking one switcher unchecks all the others, and the group
 * can enable, disable or replay the state of all members.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.ArrayList;
import java.util.List;

public class OptionGroup {
    protected List<Switcher> switchers = new ArrayList<Switcher>();

    public void add(Switcher s) {
        // Gives the switcher a back-reference so it can route its changes through onChange.
        s.setOptionGroup(this);
        switchers.add(s);
    }

    public void enable(boolean enable) {
        for (int i = 0; i < switchers.size(); i++) {
            Switcher sw = switchers.get(i);
            sw.setEnable(enable);
        }
    }

    /**
     * When checked, it clears every other member and returns true. When unchecking, it returns
     * mh's current isChecked value instead of false.
     */
    public boolean onChange(Switcher mh, boolean checked) {
        // Allow only one option
        if (checked) {
            for (int i = 0; i < switchers.size(); i++) {
                Switcher s = switchers.get(i);
                if (s != mh) {
                    switchers.get(i).setCheckedInternal(false, true, true);
                }
            }
            return true;
        }

        return mh.isChecked();
    }

    public void reset() {
        for (int i = 0; i < switchers.size(); i++) {
            // Replays each member's current state through that switcher's own onChange.
            switchers.get(i).onChange(switchers.get(i).isChecked());
        }
    }
}
