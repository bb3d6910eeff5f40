/*
 * Adds a readable and writable list of stepped messages to a confirmed response.
 */
package com.talbevan.tank.common.net.bean.game;

import java.util.List;

public interface RowConfirmedResponse extends ConfirmedResponse {
	public void setMessages(List<SteppedData> messages);

    public List<SteppedData> getMessages();

}
