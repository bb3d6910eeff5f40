/*
 * Ties a tutorial task to a shared pointer animation: the pointer is shown when the task starts
 * and hidden when it finishes.
 */
package com.talbevan.piratesfight.client.game.tutor;

import com.talbevan.piratesfight.client.gui.Animation;

public abstract class PointedTask extends Task {

    protected Animation pointer;

    public PointedTask(int id, long delay) {
        super(id, delay);
    }

    @Override
    public void finish(long time) {
        super.finish(time);
        if (pointer != null)
            pointer.setVisible(false);
    }

    @Override
    public void start(long time) {
        super.start(time);
        // Requires pointer to be set first, as TaskManager.addTask does for every PointedTask.
        pointer.setVisible(true);
    }
}
