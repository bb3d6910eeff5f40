package com.talbevan.piratesfight.client.content;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.adapter.DialogAdapter;
import com.talbevan.piratesfight.client.adapter.DialogMessagesAdapter;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab with two parts: a news reader paged by arrow buttons, and a private-message area that
 * switches between a dialog list and one open conversation.
 */
public class TabSocialContent extends TabBaseContent {
    private List<News> newsList = new ArrayList<>();
    private DialogAdapter dialogAdapter;
    private DialogMessagesAdapter dialogMessagesAdapter;
    private View dialogsLayout;
    private View messagesDialogLayout;
    private View dialogsEmpty;
    private View prevNew, nextNew;
    private TextView newsTextView;
    private EditText editTextMessage;

    private View newsLayout;
    private View messagesLayout;

    private boolean fromDialogsToProfile;
    private int currentNew;

    /**
     * Binds the message views and builds the dialog list adapter. Its click handler switches to a
     * single conversation or opens a profile, depending on which child view was clicked.
     */
    private void setMessageView() {
        messagesLayout = findViewById(R.id.messages_layout);

        messagesDialogLayout = findViewById(R.id.messagesDialogLayout);
        dialogsLayout = findViewById(R.id.dialogsLayout);
        editTextMessage = (EditText) findViewById(R.id.editTextMessage);
        dialogsEmpty = findViewById(R.id.dialogsEmpty);

        dialogAdapter = new DialogAdapter(new ListItemsFactory<MessageSend.Message>() {
            @Override
            public void createMoreItems(ListHandler<MessageSend.Message> messageListHandler, int offset) {
                createMoreDialogItems(offset);
            }

            @Override
            public void setOnClickListener(final MessageSend.Message message, View view) {
                int id = view.getId();
                // A click on the row itself, with no child id, opens that conversation in place of
                // the dialog list.
                if (id == View.NO_ID) {
                    dialogsLayout.setVisibility(View.GONE);
                    messagesDialogLayout.setVisibility(View.VISIBLE);

                    title.setText(resources.getString(R.string.speechWith, message.getLogin()));

                    // The listener is replaced on each open, so sending always targets the most
                    // recently opened dialog's message. The text is trimmed before sending and the
                    // field is cleared afterwards. Returning false leaves the editor action to its
                    // default handling as well.
                    editTextMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                            String ms = textView.getText().toString().trim();
                            sendMessage(ms, message);
                            editTextMessage.setText(null);
                            return false;
                        }
                    });

                    // The paging factory captures this dialog's message, so later pages load
                    // messages for this conversation only.
                    dialogMessagesAdapter.setFactory(new ListItemsFactory<MessageSend.Message>() {
                        @Override
                        public void createMoreItems(ListHandler<MessageSend.Message> messageListHandler, int offset) {
                            createMoreDialogMessagesItems(offset, message);
                        }

                        @Override
                        public void setOnClickListener(MessageSend.Message message, View view) {

                        }

                        @Override
                        public void setOnLongClickListener(MessageSend.Message message, View view) {

                        }
                    });

                    dialogMessagesAdapter.create(activity, messagesDialogLayout, R.string.empty);
                } else if (id == R.id.removeDialog) {
                    removeMyDialog(message);
                } else if (id == R.id.login) {
                    activity.showWait(true);
                    messagesLayout.setVisibility(View.GONE);
                    // The flag records that the profile was reached from the dialog list.
                    fromDialogsToProfile = true;

                    // The profile shown is always the other participant's. If this user received
                    // the message, that is the sender, otherwise the receiver.
                    if (userId == message.getReceiverId()) {
                        initDiffProfile(message.getSenderId());
                    } else {
                        initDiffProfile(message.getReceiverId());
                    }
                }
            }

            @Override
            public void setOnLongClickListener(MessageSend.Message message, View view) {

            }
        });

        // This runs after the dialog adapter is built, but the adapter is only read inside click
        // handlers, so it is set before any row can be clicked.
        dialogMessagesAdapter = new DialogMessagesAdapter();
    }

    private void setNewsView() {
        newsLayout = findViewById(R.id.news_layout);

        // A null result keeps the previously loaded news instead of clearing it.
        List<News> listNews = Services.getInstance().getNewsService().getNews();

        if (listNews != null) {
            newsList.clear();
            newsList.addAll(listNews);
        }

        newsTextView = (TextView) findViewById(R.id.newsTextView);

        nextNew = findViewById(R.id.arrows_right);
        nextNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsList != null && !newsList.isEmpty()) {
                    // The guard keeps currentNew at most size, so the index size - currentNew
                    // stays at or above 0. When currentNew already equals size, this click does
                    // nothing.
                    if (currentNew + 1 <= newsList.size()) {
                        currentNew += 1;

                        title.setText(resources.getString(R.string.pieceOfNews) + currentNew + resources.getString(R.string.fromNews) + newsList.size());
                        // The item shown is at index size - currentNew. With 5 news items,
                        // currentNew 5 shows index 0, 4 shows index 1, and 1 shows index 4.
                        newsTextView.setText(Html.fromHtml(newsList.get(newsList.size() - currentNew).getTextNews(), activity.getImageGetter(), null));
                        newsTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        if (currentNew == newsList.size()) {
                            nextNew.setVisibility(View.INVISIBLE);
                        }

                        if (currentNew > 1) {
                            prevNew.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        prevNew = findViewById(R.id.arrows_left);
        prevNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsList != null && !newsList.isEmpty()) {
                    // The guard keeps currentNew at least 1, so the index never goes past size -
                    // 1.
                    if (currentNew - 1 > 0) {
                        currentNew -= 1;

                        title.setText(resources.getString(R.string.pieceOfNews) + currentNew + resources.getString(R.string.fromNews) + newsList.size());
                        newsTextView.setText(Html.fromHtml(newsList.get(newsList.size() - currentNew).getTextNews(), activity.getImageGetter(), null));
                        newsTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        if (currentNew == 1) {
                            prevNew.setVisibility(View.INVISIBLE);
                        }

                        if (currentNew < newsList.size()) {
                            nextNew.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // currentNew is counted from the end of newsList, so the first item shown is index 0
        if (newsList != null && !newsList.isEmpty()) {
            // Starting at size shows index 0, which is the position where the right arrow cannot
            // advance any further.
            currentNew = newsList.size();

            title.setText(resources.getString(R.string.pieceOfNews) + newsList.size() + resources.getString(R.string.fromNews) + newsList.size());
            newsTextView.setText(Html.fromHtml(newsList.get(0).getTextNews(), activity.getImageGetter(), null));
            newsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            newsTextView.setText(R.string.empty);
        }
    }

}
