/*
 * Removes one chat line made of the login and the text from the activity's message list, then
 * shows every remaining line in the chat view. The list is read and changed while locked on it.
 * The joined text is handed to the activity's UI thread to set on the view.
 */
package com.talbevan.piratesfight.client.game;

import com.talbevan.piratesfight.client.Activity3D;

import java.util.Iterator;
import java.util.List;

public class MessageTask implements Runnable {
    private Activity3D activity3D;

    String login;
    String text;

    public MessageTask(Activity3D activity3D, String login, String text) {
        this.activity3D = activity3D;
        this.login = login;
        this.text = text;
    }

    @Override
    public void run() {
        final StringBuilder stringBuilder = new StringBuilder();
        String loginMsg = login + ":" + text;

        List<String> loginTextList = activity3D.getTextLocationMessages();
        // Locking the list itself means any other code that also locks it cannot change it between
        // the removal and the rebuild.
        synchronized (loginTextList) {
            Iterator<String> loginLocationIterator = loginTextList.iterator();
            String loginText;
            while (loginLocationIterator.hasNext()) {
                loginText = loginLocationIterator.next();
                // Only the first equal entry goes. For example, login "ann" with text "hi" matches
                // "ann:hi", and a second "ann:hi" stays.
                if (loginText.equals(loginMsg)) {
                    activity3D.removeTextLocationMessages(loginText);
                    break;
                }
            }

            // A new iterator is needed because the first loop may have stopped partway through the
            // list.
            loginLocationIterator = loginTextList.iterator();
            while (loginLocationIterator.hasNext()) {
                String message = loginLocationIterator.next();
                // Each line ends with "\n", so the text keeps a trailing newline. An empty list
                // gives "".
                stringBuilder.append(message).append("\n");
            }
        }

        activity3D.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity3D.getChatTextView().setText(stringBuilder.toString());
            }
        });

    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
