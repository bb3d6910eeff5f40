/*
 * Maps each market item to a 113-pixel cell in an image grid with six columns. For every constant,
 * ordinal equals row*6+col, so ids and grid positions follow each other in step.
 */
package com.talbevan.piratesfight.client.util;

public enum MarketImages {
    PISTOL_1(0,0), PISTOL_2(0,1), PISTOL_3(0,2), CUTLASS_1(0,3), CUTLASS_2(0,4), CUTLASS_3(0,5),
    CANNON_1(1,0), CANNON_2(1,1), CANNON_3(1,2), CANNON_BALL_1(1,3), CANNON_BALL_2(1,4), CANNON_BALL_3(1,5),
    CANNON_BALL_4(2,0), CANNON_BALL_5(2,1), CANNON_BALL_6(2,2), SHIP_BARK_1(2,3), SHIP_BARK_2(2,4), SHIP_BARK_3(2,5),
    SHIP_BARKENTINA_1(3,0), SHIP_BARKENTINA_2(3,1), SHIP_BARKENTINA_3(3,2), SHIP_BRIG_1(3,3), SHIP_BRIG_2(3,4), SHIP_BRIG_3(3,5),
    SHIP_BRIGANTINA_1(4,0), SHIP_BRIGANTINA_2(4,1), SHIP_BRIGANTINA_3(4,2), SHIP_FREGAT_1(4,3), SHIP_FREGAT_2(4,4), SHIP_FREGAT_3(4,5),
    SHIP_KORVET_1(5,0), SHIP_KORVET_2(5,1), SHIP_KORVET_3(5,2), SHIP_LUGER_1(5,3), SHIP_LUGER_2(5,4), SHIP_LUGER_3(5,5),
    SHIP_PAKETBOT_1(6,0), SHIP_PAKETBOT_2(6,1), SHIP_PAKETBOT_3(6,2), SHIP_SHXUNA_1(6,3),SHIP_SHXUNA_2(6,4), SHIP_SHXUNA_3(6,5),
    PIRATE_1(7,0), PIRATE_2(7,1), PIRATE_3(7,2);


    private String src;

    private int id;

    private int row, col;

    private MarketImages(int row, int col) {
        // The id is the ordinal, which is why getImage and valueOf can look items up by index; an
        // out-of-range id throws ArrayIndexOutOfBoundsException.
        id = ordinal();
        this.row = row;
        this.col = col;
    }

    public static String valueOf(int id) {
        return values()[id].name();
    }

    public static MarketImages getImage(int id){
        return values()[id];
    }

    public int getId() {
        return id;
    }

    /**
     * For example CANNON_2 at row 1, col 1 gives x=113 and y=113, and PIRATE_3 at row 7, col 2
     * gives x=226 and y=791.
     */
    public int getX() {
        return col * sizeX();
    }

    public int getY() {
        return row * sizeY();
    }

    public int sizeX() {
        return 113;
    }

    public int sizeY() {
        return 113;
    }

}
