/*
 * Maps one number element: an id, the cell template it uses, an optional position and grid index,
 * a color, the number value and an optional highlight. The static main prints number elements for
 * a 12-by-3 grid.
 */
package com.talbevan.casinosdk.xml;

import java.text.DecimalFormat;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="number")
public class NumberXML {
    @Attribute(name="id")
    private String id;
    @Attribute(name="cellTemplate")
    private String cellTemplate;
    /**
     * An optional attribute that is absent from the XML leaves its field at the Java default,
     * which is 0.0 for these floats and null for highlight.
     */
    @Attribute(name="positionX", required = false)
    private float positionX;
    @Attribute(name="positionY", required = false)
    private float positionY;
    @Attribute(name="indexX", required = false)
    private float indexX;
    @Attribute(name="indexY", required = false)
    private float indexY;
    /**
     * Attributes without required=false must be present, or parsing fails.
     */
    @Attribute(name="color")
    private String color;
    @Attribute(name="number")
    private int number;

    @Attribute(name="highlight", required=false)
    private String highlight;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCellTemplate() {
        return cellTemplate;
    }

    public void setCellTemplate(String cellTemplate) {
        this.cellTemplate = cellTemplate;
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

    public float getIndexX() {
        return indexX;
    }

    public void setIndexX(float indexX) {
        this.indexX = indexX;
    }

    public float getIndexY() {
        return indexY;
    }

    public void setIndexY(float indexY) {
        this.indexY = indexY;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    /**
     * Prints 36 lines, numbered 1 to 36 in both id (base1 onward) and number. Each column of three
     * shares one x, while the inner loop walks j from 2 down to 0.
     */
    public static void main(String[] args) {
        DecimalFormat df = new DecimalFormat("0.000000");
        String str;
        float zStartX = 0.4406F;
        float zStartY1 = 0.552F;
        float deltaX = 0.041875F;
        float deltaY = 0.091860466F;
        int count = 1;
        for (int i = 0; i < 12; i++) {
            for (int j = 2; j >= 0; j--) {
               str = "";
                float x = zStartX + i * deltaX;
                // For i=0, j=2: x=0.4406 and y=0.552-2*0.091860466, printed as 0.368279. The case
                // j=0 gives y=0.552 for number 3.
                float y = zStartY1 - j * deltaY;


            str += ( "<number " +
                        " id=\"base" + count + "\"" +
                        " cellTemplate=\"base\"" +
                        " positionX=\"" + df.format(x) + "\"" +
                        " positionY=\"" + df.format(y) + "\"" +
                        " color=\"green\"" +
                        " number=\"" + count +
                        "\"/>"
            );

            // DecimalFormat uses the default locale's decimal separator, so a comma locale would
            // print 0,440600. The replace turns that back into 0.440600 for the XML.
            System.out.println(str.replace(",", "."));
            count++;
            }
        }

    }
}
