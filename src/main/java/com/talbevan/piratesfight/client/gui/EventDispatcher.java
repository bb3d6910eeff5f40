/*
 * Routes Android touch events to registered listeners, which are keyed by their unique id. On a
 * press, the native interface picks the object under the point; the matching listener gets onPress
 * and keeps that pointer id, so the pointer's later move and up events reach it wherever the
 * finger goes. A move batches each listener's pointers into one onMove call. An up calls onUp, or
 * onCancel when the release lies outside local range [-1, 1]. A cancel releases every bound
 * pointer. The pooled lists and PointerInfo objects are reset at the start of every dispatchTouch
 * call.
 */
package com.talbevan.piratesfight.client.gui;

import android.view.MotionEvent;

import com.rensabex.core.NativeObject;
import com.rensabex.input.Interface;
import com.rensabex.input.ScaledMotionEvent;
import com.talbevan.piratesfight.client.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EventDispatcher {
    /**
     * Scratch state: getHandler and updateLocalCoord write these fields, and relX and relY read
     * them right afterwards.
     */
    private float eventX, eventY;
    private float[] relativeCoords = new float[2];
    /**
     * containersByRect maps a native unique id to its registered listener. containersByPointer
     * maps each held pointer id to the listener that received its press.
     */
    private HashMap<Integer, EventListener> containersByRect = new HashMap<Integer, EventListener>();
    private HashMap<Integer, EventListener> containersByPointer = new HashMap<Integer, EventListener>();
    private HashMap<EventListener, List<PointerInfo>> pointerInfos = new HashMap<EventListener, List<PointerInfo>>();
    private ListCache<ArrayList<PointerInfo>> arrayListCache = new ListCache<ArrayList<PointerInfo>>() {
        @Override
        protected ArrayList<PointerInfo> createObject() {
            return new ArrayList<PointerInfo>();
        }
    };

    private ListCache<PointerInfo> pointerInfoCache = new ListCache<PointerInfo>() {
        @Override
        protected PointerInfo createObject() {
            return new PointerInfo();
        }
    };

    /**
     * Extracts the pointer index from the action bits, which only matters for the POINTER_DOWN and
     * POINTER_UP actions.
     */
    private int getActionIndex(ScaledMotionEvent event) {
        return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
    private int getActionMasked(ScaledMotionEvent event) {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }
    private Interface userInterface;

    public EventDispatcher(Interface userInterface) {
        this.userInterface = userInterface;
    }

    /**
     * getPicked fills relativeCoords with the hit's local coordinates. When nothing is picked, id
     * 0 is looked up, so a listener registered with id 0 receives touches on empty space.
     */
    private EventListener getHandler(float x, float y) {
        eventX = x;
        eventY = y;
        final NativeObject pick = userInterface.getPicked((int)eventX, (int)eventY, relativeCoords);

        Integer uniqueId = null;
        if (pick == null) {
            uniqueId = 0;
        } else {
            uniqueId = pick.uniqueId;
        }
        return containersByRect.get(uniqueId);
    }

    private float relX() {
        return relativeCoords[0];
    }

    private float relY() {
        return relativeCoords[1];
    }

    /**
     * Computes local coordinates relative to the listener that owns the pointer, not whatever
     * object is currently under it.
     */
    private void updateLocalCoord(EventListener eventListener, float x, float y) {
        eventX = x;
        eventY = y;
        userInterface.getObjectLocalCoords(eventListener.getNativePtr(), (int)eventX, (int)eventY, relativeCoords);
    }


    public void addListener(EventListener listener) {
        int uniqueId = listener.getUniqueId();
        containersByRect.put(uniqueId, listener);
    }

    public boolean dispatchTouch(ScaledMotionEvent event) {
        int index = getActionIndex(event);
        arrayListCache.reset();
        pointerInfoCache.reset();

        final int actionMasked = getActionMasked(event);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                EventListener handler = getHandler(event.getX(index), event.getY(index));
                if (handler != null) {
                    final int pointerId = event.getPointerId(index);
                    containersByPointer.put(pointerId, handler);
                    // If the handler throws, the exception is logged and the case falls through to
                    // return false; the pointer stays bound to the handler.
                    try {
                        return handler.onPress(pointerInfoCache.get().init(pointerId, relX(), relY(), eventX, eventY));
                    } catch (Exception e) {
                        Logger.error("Exception while handling onPress", e);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                // All pointers owned by the same listener are collected into one list, so each
                // listener gets a single onMove call.
                pointerInfos.clear();
                for (int i = 0, l = event.getPointerCount(); i < l; i++) {
                    int pointerId = event.getPointerId(i);
                    EventListener eventHandler = containersByPointer.get(pointerId);
                    if (eventHandler != null) {
                        List<PointerInfo> pointers = pointerInfos.get(eventHandler);
                        if (pointers == null) {
                            pointers = arrayListCache.get();
                            pointers.clear();
                            pointerInfos.put(eventHandler, pointers);
                        }

                        updateLocalCoord(eventHandler, event.getX(i), event.getY(i));

                        pointers.add(pointerInfoCache.get().init(pointerId, relX(), relY(), eventX, eventY));
                    }
                }

                // The returned value is the result of the last listener called, in HashMap
                // iteration order; results from earlier listeners are overwritten.
                boolean enableDirectionalTouchInput = false;

                if (!pointerInfos.isEmpty()) {
                    Iterator<EventListener> iterator = pointerInfos.keySet().iterator();
                    while (iterator.hasNext()) {
                        EventListener key = iterator.next();
                        try {
                            enableDirectionalTouchInput = key.onMove(pointerInfos.get(key));
                        } catch (Exception e) {
                            Logger.error("Exception while handling onMove", e);
                        }
                    }
                }

                return enableDirectionalTouchInput;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            {
                int pointerId = event.getPointerId(index);
                // The binding is removed before the callback, so the pointer is released even if
                // the listener throws.
                EventListener eventListener = containersByPointer.remove(pointerId);
                if (eventListener != null) {
                    // Local coordinates span -1 to 1 across the listener. For example, an x of 1.2
                    // means the release happened past its right edge.
                    updateLocalCoord(eventListener, event.getX(index), event.getY(index));

                    try {
                        // released outside the listener's bounds counts as a cancel
                        if (relX() > 1 || relX() < -1 || relY() < -1 || relY() > 1) {
                            return eventListener.onCancel(pointerInfoCache.get().init(pointerId, relX(), relY(), eventX, eventY));
                        }

                        return eventListener.onUp(pointerInfoCache.get().init(pointerId, relX(), relY(), eventX, eventY));
                    } catch (Exception e) {
                        Logger.error("Exception while handling onUp", e);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                boolean cancelResult = false;
                // Iterates over a copy of the keys because bindings are removed inside the loop.
                // The result is true if any listener returned true, and these PointerInfos carry
                // only the pointer id.
                for (Integer pointerId : new ArrayList<Integer>(containersByPointer.keySet())) {
                    EventListener eventListener = containersByPointer.remove(pointerId);
                    if (eventListener != null) {
                        try {
                            cancelResult |= eventListener.onCancel(pointerInfoCache.get().init(pointerId));
                        } catch (Exception e) {
                            Logger.error("Exception while handling onCancel", e);
                        }
                    }
                }
                if (cancelResult) {
                    return true;
                }
            }
            break;
            default:
                break;
        }

        return false;
    }

    /**
     * Returns the listener currently holding the pointer, or null if that pointer is not pressed
     * on any listener.
     */
    public EventListener getElement(int pointerId) {
        return containersByPointer.get(pointerId);
    }

    /**
     * Only the lookup by id is removed; pointers already bound keep delivering to this listener
     * until they are released.
     */
    public void removeListener(EventListener all) {
        containersByRect.remove(all.getUniqueId());
    }
}
