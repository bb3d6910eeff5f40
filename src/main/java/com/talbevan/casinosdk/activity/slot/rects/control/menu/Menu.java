/*
 * Builds a square, textured drop-down control: tapping it toggles a body node that holds the item
 * buttons, and picking an item shows a copy of that item on the control itself. Items go under the
 * body through addMenuItem, and the first one added becomes current at once. Choosing an item
 * swaps the displayed copy, reports the item's number to the MenuListener, calls the item's own
 * listener and folds the list again. The visibleMenuItems flag records whether the body is
 * attached, so the tap handler knows which way to toggle.
 */
package com.talbevan.casinosdk.activity.slot.rects.control.menu;

import android.util.Log;

import com.rensabex.core.FlatObject;
import com.rensabex.core.Rect2d;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.Interface;
import com.rensabex.input.TouchEventHandler;

public class Menu extends Rect2d {

    private FlatObject menuBody;
    private Rect2d currentMenuItem;
    private MenuConfig menuConfig;
    /**
     * True only while menuBody is attached as a child; showMenuItems and hideMenuItems are the
     * only places that change it.
     */
    private boolean visibleMenuItems;
    private Interface anInterface;
    private MenuListener menuListener;

    /**
     * The config gives the position as an x, y, z array and a single size used for both width and
     * height, so the control is always square; a texture is set only when the config has one.
     */
    public Menu(MenuConfig config, Interface anInterface) {
        menuConfig = config;
        this.anInterface = anInterface;
        float[] coords = config.getPosition();
        setMode(1);
        if (config.getBodyBackgroundTextureSrc() != null){
            setTexture(config.getBodyBackgroundTextureSrc());
        }
        setBasePoint(0, 0);
        setPosition(coords[0], coords[1], coords[2]);
        setWidth(config.getSize());
        setHeight(config.getSize());
        // The body must exist before any item is added, and the control registered next turns the
        // whole square into a toggle button.
        initializeMenuBody();
        initializeTouchControl();
    }

    /**
     * Set this before the first addMenuItem call, because that call selects the first item and
     * fires onChange only if a listener is already present.
     */
    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    private void initializeMenuBody() {
        menuBody = new FlatObject();
        menuBody.setMode(1);
        menuBody.setBasePoint(0, 0);
    }

    private void initializeTouchControl() {
        ButtonControl control = new ButtonControl();
        control.setCallback(new TouchEventHandler() {
            @Override
            public void onEvent(int id, int address, int type, float x, float y) {
                // 1 is the release event
                if (type == 1) {
                    if (visibleMenuItems) {
                        hideMenuItems();
                    } else {
                        showMenuItems();
                    }
                }
            }
        });
        control.setTarget(this);
        anInterface.addControl(control);
    }
    
    public Interface getAnInterface(){
        return anInterface;
    }

    /**
     * The number also fixes the item's vertical slot, since MenuItem places it (number + 1) sizes
     * above the control.
     */
    public void addMenuItem(int number, String textureSrc, String textureSrcPressed, MenuItemListener listener) {
        MenuItem menuItem = new MenuItem(number, textureSrc, textureSrcPressed, menuConfig, this, listener);
        menuBody.addChild(menuItem);
        if (currentMenuItem == null) {
            changeCurrentMenuItem(menuItem);
        }
    }

    public void changeCurrentMenuItem(MenuItem menuItem) {
        if (currentMenuItem != null) {
            removeChild(currentMenuItem);
        }
        // A copy is shown rather than the item itself, so the original stays under the body and
        // can still be tapped when the list reopens.
        currentMenuItem = menuItem.createCopy();
        currentMenuItem.setPositionZ(-0.1F);
        addChild(currentMenuItem);
        if (menuListener != null) {
            menuListener.onChange(menuItem.getNumber());
        }
        menuItem.onSelected();
        // Every change also closes the list, including the automatic selection of the first item.
        hideMenuItems();
    }

    public void showMenuItems() {
        Log.i("roulette", "showMenuItems");
        visibleMenuItems = true;
        addChild(menuBody);
    }

    public void hideMenuItems() {
        Log.i("roulette", "hideMenuItems");
        visibleMenuItems = false;
        removeChild(menuBody);
    }
}
