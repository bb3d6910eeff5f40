/*
 * Carries two int progress values for a delta message and prints both in toString. The second
 * field is declared below the accessors but is used by them the same way as the first, and both
 * start at 0.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class ProgressStateMessageDTO extends DeltaMessage {

    private int progressPlayer;

    public int getProgressPlayer() {
        return progressPlayer;
    }

    public int getProgressPlayer2() {
        return progressPlayer2;
    }

    public void setProgressPlayer(int progressPlayer) {
        this.progressPlayer = progressPlayer;
    }

    public void setProgressPlayer2(int progressPlayer2) {
        this.progressPlayer2 = progressPlayer2;
    }

    private int progressPlayer2;

    /**
     * For values 3 and 7 this yields ProgressStateMessageDTO{progressPlayer=3, progressPlayer2=7}.
     */
    @Override
    public String toString(){
        return new StringBuilder( "ProgressStateMessageDTO{" )
            .append( "progressPlayer=" )
            .append( progressPlayer )
            .append( ", progressPlayer2=" )
            .append( progressPlayer2 )
            .append( '}' )
            .toString();
    }
}
