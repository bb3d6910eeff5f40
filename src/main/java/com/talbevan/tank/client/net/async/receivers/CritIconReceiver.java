/*
 * On each message, queues an event that replaces a tank's crit bar icons with the ones listed.
 * Each icon id is looked up in the string table to get the image name, and the bar is shown only
 * when the list is non-empty.
 */
package com.talbevan.tank.client.net.async.receivers;

import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.delta.CritIconMessageDTO;
import com.talbevan.tank.common.util.StringTable;

import java.util.List;

public class CritIconReceiver extends MessageToEventMapper<CritIconMessageDTO> {
    private MovingObject tank;
    private StringTable stringTable;

    public CritIconReceiver(EventEngine eventEngine, MovingObject tank, StringTable stringTable) {
        super(eventEngine);
        this.tank = tank;
        this.stringTable = stringTable;
    }

    @Override
    protected Event createEvent(final CritIconMessageDTO data) {
        return new Event() {
            @Override
            public void process() {
                // Existing icons are cleared first, so the bar reflects only the latest message
                // instead of piling up; an empty list therefore clears the bar and hides it.
                tank.getCritBar().removeAll();
                List<Short> icoIds = data.getIcoIds();
                for (int i = 0, l = icoIds.size(); i < l; i++) {
                    // Each image is 0.07 by 0.07 at position 0,0, anchored at the left-bottom base
                    // point, with filtering turned on.
                    Image image = new Image(stringTable.getString(icoIds.get(i)), 0, 0, 0.07f, 0.07f, true, 1, BasePoint.LEFT_DOWN);
                    image.useFiltering(true);
                    tank.getCritBar().add(image);
                }
                // For example, ids [3, 7] add two images and show the bar, while [] leaves it
                // empty and hidden.
                tank.showCritBar(icoIds.size() > 0);
            }
        };
    }
}
