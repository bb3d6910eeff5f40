/*
 * Runs per-frame graphics. add may be called from any thread and only enqueues onto a concurrent
 * queue. updateGraphics drains that queue into a plain linked list and puts each new graphic on
 * the scene. It then updates every graphic still reporting isOnScene, and drops the rest after
 * calling onRemove. The list itself is unsynchronized, so updateGraphics belongs to one thread.
 */
package com.talbevan.ge.d3;

import com.rensabex.core.Scene;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GraphicUpdateEngine {
    private List<UpdatedGraphic> graphics = new LinkedList<UpdatedGraphic>();
    private ConcurrentLinkedQueue<UpdatedGraphic> graphicToAdd = new ConcurrentLinkedQueue<UpdatedGraphic>();
    private Scene scene;

    public GraphicUpdateEngine(Scene scene) {
        this.scene = scene;
    }

    public void add(UpdatedGraphic updatedGraphic) {
        graphicToAdd.add(updatedGraphic);
    }

    public void updateGraphics(float timeDelta, long period) {
        // The size is taken once, so graphics added during the drain wait for the next call. If
        // this method is the only consumer, each poll finds an element.
        int graphisToAdd = graphicToAdd.size();
        for (int i = 0; i < graphisToAdd; i++) {
            UpdatedGraphic graphic = graphicToAdd.poll();
            graphics.add(graphic);
            graphic.addOnScene(scene);
        }

        Iterator<UpdatedGraphic> iterator = graphics.iterator();

        while (iterator.hasNext()) {
            UpdatedGraphic updatedGraphic = iterator.next();
            if (updatedGraphic.isOnScene()) {
                updatedGraphic.updateGraphics(timeDelta, period);
            } else {
                // Removing through the iterator keeps the traversal valid while entries are
                // dropped.
                iterator.remove();
                updatedGraphic.onRemove();
            }
        }
    }
}
