/*
 * Names startup and network milestones, each carrying a fixed numeric id; CheckpointLog writes
 * these ids to disk.
 */
package com.talbevan.tank.client.logging;

public enum Checkpoint {
    GAME_START(1),
    ON_CREATE_ACTIVITY(2),
    ON_CREATE_ACTIVITY_FIN(3),
    ON_PRE_CREATE(4),
    ON_PRE_CREATE_FIN(5),
    GAME_CREATE(6),
    GAME_CREATE_FIN(7),
    START_NETWORK(8),
    START_NETWORK_FIN(9),
    INIT_BATTLE_UI(10),
    INIT_BATTLE_UI_FIN(11),
    FIRST_RESPONSE(12),
    FIRST_RESPONSE_PROCESSION(13),
    FIRST_RESPONSE_PROCESSION_FIN(14),
    NET_TESTS_FINISHED(15),
    NET_RESTART(16),
    FORCE_RESULT(17),
    FIRST_RESPONSE_BVHT(18),
    FIRST_RESPONSE_PHYS(19),
    N_BVHT_START(20),
    N_BVHT_ROLD(21),
    N_BVHT_READ0(22),
    N_BVHT_READ1(23),
    N_BVHT_READ2(24),
    N_BVHT_READ3(25),
    N_BVHT_READ4(26),
    N_BVHT_CLOSE(27),
    N_BVHT_END(28);

    /**
     * Ids run from 1 to 28 in declaration order and are stored in the log file, so changing one
     * changes how existing files read back.
     */
    private int id;

    Checkpoint(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
