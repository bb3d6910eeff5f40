/*
 * Represents one menu entry: a square button that shows its pressed texture while held and, on
 * release, asks its Menu to make it the current item. Its position stacks it above the menu by
 * number, so number 0 sits one size up and number 1 two sizes up. createCopy gives the plain
 * square the Menu displays as the selection, and onSelected forwards to the optional listener.
 */
package com.talbevan.casinosdk.activity.slot.rects.control.menu;

import com.rensabex.core.Rect2d;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.TouchEventHandler;

public class MenuItem extends Rect2d {
        
    private String textureSrc;
    private String texturePressedSrc;
    private boolean touched;
    private MenuConfig config;
    private Menu menu;
    private int number;
    private MenuItemListener menuItemListener;
    
    public MenuItem(int number, String textureSrc, String textureSrcPressed, MenuConfig config, Menu menu, MenuItemListener listener){
        this.number = number;
        this.textureSrc = textureSrc;
        texturePressedSrc = textureSrcPressed;
        this.config = config;
        this.menu = menu;
        menuItemListener = listener;
        // initialize reads the fields assigned just above, so it has to run after them.
        initialize();        
    }
    
    public int getNumber(){
        return number;
    }
    
    private void initialize(){
        setTexture(textureSrc);
        setMode(1);
        setTouched(false);
        initializeTouch();
        initializeTextureCoords();
    }
    
    private void initializeTouch(){
        ButtonControl control = new ButtonControl();
        control.setCallback(new TouchEventHandler() {    
            @Override
            public void onEvent(int id, int address, int event, float x, float y) {
                // 0 is press, 1 is release
                switch(event){
                    // Press shows the pressed texture; release selects the item and restores the
                    // normal texture; any other event type just restores it.
                    case 0:
                        setTouched(true);
                        break;
                    case 1:
                        menu.changeCurrentMenuItem(MenuItem.this);
                        setTouched(false);
                        break;
                    default:
                        setTouched(false);
                        break;
                }
            }
        });
        control.setTarget(this);
        // The control is registered with the Menu's Interface, so the Menu must be built before
        // any item, as it is when addMenuItem creates one.
        menu.getAnInterface().addControl(control);   
    }
    
    private void initializeTextureCoords(){
        setWidth(config.getSize());
        setHeight(config.getSize());
        setBasePoint(0, 0);
        // Example: with size 64 and number 2, the item sits at y = 192, three sizes above the
        // menu's base point, at z -5.
        setPosition(0, (number+1)*config.getSize(), -5);
    }
    
    public void setTouched(boolean touched){
        // The texture is swapped only on a real change, so repeated press events do not set it
        // again.
        if (this.touched != touched){
            if (touched){
                setTexture(texturePressedSrc);
            } else {
                setTexture(textureSrc);
            }
            this.touched = touched;
        }
    }
    
    /**
     * The copy uses the normal texture and gets no touch control, so it never reacts to taps; only
     * its z is set afterwards by the Menu.
     */
    public Rect2d createCopy(){
        Rect2d current = new Rect2d();
        current.setMode(1);
        current.setWidth(getWidth());
        current.setHeight(getHeight());
        current.setTexture(textureSrc);
        current.setBasePoint(0, 0);
        return current;
    }
    
    public void onSelected(){
        if (menuItemListener != null){
            menuItemListener.onSelected();
        }
    }
}
