/*
 * Keeps one sender per client id and drives all of them from tact, calling send on each with the
 * same time.
 */
package com.talbevan.tank.common.net.async;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SenderManager<SenderT extends Sender> {

    private List<SenderT> senders = new CopyOnWriteArrayList<SenderT>();
    private ConcurrentHashMap<Long, SenderT> sendersByClientId = new ConcurrentHashMap<Long, SenderT>();

    public synchronized void add(Long clientId, SenderT sender) {
        sender.setClientId(clientId);
        // A sender that replaces one for the same client takes over its id; a new client gets the
        // list size, so the first three get 0, 1 and 2.
        SenderT senderToRemove = getSender(clientId);
        if (senderToRemove == null) {
            sender.setId(senders.size());
        } else {
            sender.setId(senderToRemove.getId());
            senders.remove(senderToRemove);
        }
        sendersByClientId.put(clientId, sender);
        senders.add(sender);
    }

    public SenderT getSender(Long clientId) {
        return sendersByClientId.get(clientId);
    }

    public void tact(long currentTime) {
        for (int i = 0, len = senders.size(); i < len; i++) {
            SenderT sender = senders.get(i);

            // Exceptions are printed and the loop goes on, so one failing sender does not stop the
            // others.
            try {
                sender.send(currentTime);
            } catch (Exception e) {
                e.printStackTrace();
                new Exception("while processing " + sender, e).printStackTrace();
            }
        }
    }
}
