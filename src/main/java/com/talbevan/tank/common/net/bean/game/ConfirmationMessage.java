/*
 * Contract for messages carrying a list of PacketConfirmationDTO entries.
 */
package com.talbevan.tank.common.net.bean.game;

import java.util.List;

public interface ConfirmationMessage {
    List<PacketConfirmationDTO> getConfirmations();

    void setConfirmations(List<PacketConfirmationDTO> confirmations);
}
