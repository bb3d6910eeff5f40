/*
 * Maps one place element: an int id, the place template name, an optional position and integer
 * grid index, and an optional list of cell ids held as strings. The static main prints skeleton
 * place elements for a 24-by-6 grid, each with an empty cells list.
 */
package com.talbevan.casinosdk.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "place")
public class PlaceXML {
    @Attribute(name = "id")
    private int id;
    @Attribute(name = "placeTemplate")
    private String placeTemplate;
    @Attribute(name = "positionX", required = false)
    private float positionX;
    @Attribute(name = "positionY", required = false)
    private float positionY;
    @Attribute(name = "indexX", required = false)
    private int indexX;
    @Attribute(name = "indexY", required = false)
    private int indexY;
    /**
     * Each cell id is an id child inside the cells wrapper. Because the list is optional, a place
     * without cells leaves this field null rather than empty.
     */
    @ElementList(entry = "id", name = "cells", required = false, type = String.class)
    private List<String> cells;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlaceTemplate() {
        return placeTemplate;
    }

    public void setPlaceTemplate(String placeTemplate) {
        this.placeTemplate = placeTemplate;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public int getIndexX() {
        return indexX;
    }

    public void setIndexX(int indexX) {
        this.indexX = indexX;
    }

    public int getIndexY() {
        return indexY;
    }

    public void setIndexY(int indexY) {
        this.indexY = indexY;
    }

    public List<String> getCells() {
        return cells;
    }

    public void setCells(List<String> cells) {
        this.cells = cells;
    }

    @Override
    public String toString() {
        // Shows only cells and position, then Object's class-and-hash text. The id, template and
        // indices are left out.
        return "PlaceXML{" +
                "cells=" + cells +
                ", positionX=" + positionX +
                ", positionY=" + positionY +
                "} " + super.toString();
    }

    /**
     * The outer loop runs indexX from 0 to 23 and the inner loop indexY from 0 to 5, giving 144
     * lines. The first is <place  placeTemplate="base"  indexX="0"
     * indexY="0"><cells></cells></place>.
     */
    public static void main(String[] args) {
        F high = new F() {
            @Override
            public void f(int indexX, int indexY, StringBuilder xml) {
                xml.append("<id>").append("").append("</id>");
            }
        };
        F[] functions = {high};
        for (int i = 0; i < 24; i++) {
            for (int i1 = 0; i1 < 6; i1++) {
                StringBuilder xml = new StringBuilder();
                xml.append("<place  placeTemplate=\"base\"  indexX=\"").append(i).append("\" indexY=\"").append(i1)
                        .append("\">");
                xml.append("<cells>");
                xml.append("</cells>");
                xml.append("</place>");
                System.out.println(xml);
            }
        }
    }
    /**
     * A callback that receives a grid index pair and appends XML for it to the given builder. The
     * one implementation here appends an empty id element.
     */
    private interface F {
        void f(int indexX, int indexY, StringBuilder xml);
    }
}
