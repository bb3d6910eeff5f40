/*
 * A rectangle with an optional background texture and a centred text child, both sized by Measure
 * objects the caller supplies. The constructor builds it at once; show and hide attach it to and
 * detach it from the parent object given at construction.
 */
package com.talbevan.casinosdk.activity.slot.rects.components;

import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class TextBox extends Rect2d{
    private String backgroundSrc;
    private String text;
    private Object3d parentObject;
    private Measure measure;
    private Measure textMeasure;

    public TextBox(Object3d parentObject, Measure measure, Measure textMeasure, String backgroundSrc, String text) {
        this.parentObject = parentObject;
        this.measure = measure;
        this.textMeasure = textMeasure;
        this.backgroundSrc = backgroundSrc;
        this.text = text;
        initialize();
    }

    protected void initialize(){
        measure.measure(this);
        // A null background leaves the box untextured, so only the text shows.
        if(backgroundSrc != null){
            setTexture(backgroundSrc);
        }

        TextObject textObject = new TextObject();
        textObject.setText(text);
        textObject.setMode(1);
        textObject.setBasePoint(0.5f, 0.5f);
        textObject.setFont("comic.ttf");
        // The font and size are fixed here, before textMeasure is applied to the text object.
        textObject.setSize(0.05f);

        textMeasure.measure(textObject);
        addChild(textObject);
    }

    public void show(){
        parentObject.addChild(this);
    }

    public void hide(){
        parentObject.removeChild(this);
    }

}
