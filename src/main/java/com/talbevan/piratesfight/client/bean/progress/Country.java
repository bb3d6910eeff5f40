/*
 * Countries with fixed numeric ids, used by trees, tree items and progress requests.
 */
package com.talbevan.piratesfight.client.bean.progress;

public enum Country {
    ENGLAND(1),
    SPAIN(2),
    FRANCE(3),
    HOLLAND(4),
    SOCIALIST_COUNTRIES(5), //Страны социализма
    WESTERN_COUNTRIES(6),//Западные страны
    GREAT_BRITAIN(7);

    private int id;

    Country(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear scan over values() for a matching id; an unknown id such as 8 returns null, so
     * callers must check the result.
     */
    public static Country valueOf(int id) {
        for (Country c : Country.values()) {
            if (c.getId() == id) {
                return c;
            }
        }
        return null;
    }
}
