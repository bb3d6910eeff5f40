/*
 * Describes a chip by its cost and the asset paths of its normal and pressed textures, which the
 * cost constructor builds from the two format templates. Chips sort by ascending cost, while
 * equality and hashing also compare both texture paths.
 */
package com.talbevan.casinosdk.xml;

public class ChipTemplate implements Comparable<ChipTemplate> {
    /**
     * The uppercase %S conversion upper-cases the formatted text, which leaves an int's digits
     * unchanged: cost 25 gives textures/roulette/chip_25.png.
     */
    static public final String TEXTURE_SRC_TEMPLATE = "textures/roulette/chip_%S.png";
    static public final String TEXTURE_PRESSED_SRC_TEMPLATE = "textures/roulette/chip_%s_sel.png";
    private int cost;
    private String textureSrc;
    private String pressedTextureSrc;

    /**
     * Leaves cost at 0 and both paths null, for setters or a parser to fill in.
     */
    public ChipTemplate() {
    }

    public ChipTemplate(int cost) {
        this.cost = cost;
        this.textureSrc = String.format(TEXTURE_SRC_TEMPLATE, cost);
        this.pressedTextureSrc = String.format(TEXTURE_PRESSED_SRC_TEMPLATE, cost);
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getTextureSrc() {
        return textureSrc;
    }

    public void setTextureSrc(String textureSrc) {
        this.textureSrc = textureSrc;
    }

    public String getPressedTextureSrc() {
        return pressedTextureSrc;
    }

    public void setPressedTextureSrc(String pressedTextureSrc) {
        this.pressedTextureSrc = pressedTextureSrc;
    }

    @Override
    public int compareTo(ChipTemplate chipTemplate) {
        // Negative when this chip costs less: costs 5 and 25 give -20.
        return this.cost - chipTemplate.cost;
    }

    @Override
    public String toString() {
        // Ends with Object's own class-and-hash text.
        return "ChipTemplate{" +
                "cost=" + cost +
                ", textureSrc='" + textureSrc + '\'' +
                ", pressedTextureSrc='" + pressedTextureSrc + '\'' +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        ChipTemplate that = (ChipTemplate) o;

        return cost == that.cost
                && (pressedTextureSrc != null ? pressedTextureSrc.equals(that.pressedTextureSrc) : that.pressedTextureSrc == null)
                && (textureSrc != null ? textureSrc.equals(that.textureSrc) : that.textureSrc == null);
    }

    @Override
    public int hashCode() {
        int result = cost;
        result = 31 * result + (textureSrc != null ? textureSrc.hashCode() : 0);
        result = 31 * result + (pressedTextureSrc != null ? pressedTextureSrc.hashCode() : 0);
        return result;
    }
}
