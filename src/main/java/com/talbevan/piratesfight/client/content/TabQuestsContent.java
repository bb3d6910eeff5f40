/*
 * Shows up to three daily quests in a tab. getDailyQuest clears the three quest slots, shows a
 * wait indicator and posts a QuestTemplateRequest to "/service/quest-template". The response
 * callback runs on the UI thread, styles each slot from the status of the template at the same
 * list index, and attaches click handlers that select one slot and call fillQuestContent.
 * fillQuestContent copies a single template into a set of detail views that all slots share. The
 * helper fields used here (activity, header, headerView, title, webClient, app, externalDir) are
 * inherited, and onResume resets the header each time the tab comes back.
 */
package com.talbevan.piratesfight.client.content;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.quests.QuestTemplate;
import com.talbevan.piratesfight.client.bean.quests.QuestTemplateRequest;
import com.talbevan.piratesfight.client.bean.quests.QuestTemplateResponse;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.quests.QuestStatus;

public class TabQuestsContent extends TabBaseContent {

    /**
     * Container for the whole quest area; it is made visible only at the end of a successful
     * response, so an error leaves it as it was.
     */
    private View questContent;

    /**
     * The three quest slots. Their click handlers keep at most one of them selected, and
     * getDailyQuest clears them before each load.
     */
    private View quest1;
    private View quest2;
    private View quest3;

    /**
     * Detail views shared by every slot. Each call to fillQuestContent overwrites them, so any
     * value that only some quests set must be cleared explicitly.
     */
    private ImageView questIcon;
    private ImageView questStateBack;
    private TextView description;
    private TextView targetShipTitle;
    private TextView restriction;
    private TextView permission;
    private TextView count;
    private ProgressBar progressBarCount;
    private ImageView awardIcon;
    private TextView awardsName;
    private TextView awardCount;

    /**
     * Labels and icons restyled per status for the second and third slots. The first slot is never
     * restyled here, only selected and given a handler.
     */
    private TextView questText1;
    private TextView questText2;
    private TextView questText3;
    private ImageView questIcon2;
    private ImageView questIcon3;

    public TabQuestsContent(TabsMainActivity act, View v) {
        super(act, v);
        initContent();
    }

    /**
     * Writes one template into the shared detail views, but only when activity.isQuestContent()
     * returns true. Otherwise the call does nothing, even when a slot click has already changed
     * the selection.
     */
    private void fillQuestContent(QuestTemplate quest) {
        if (activity.isQuestContent()) {
            setBackGround(header, SoftResources.get(R.drawable.base_back_1));
            headerView.setVisibility(View.VISIBLE);
            // Only FAILED and COMPLETED show a stamp image. Every other status hides it, so the
            // stamp left by a previously shown quest does not carry over.
            switch (quest.getQuestTemplateStatus()) {
                case FAILED:
                    questStateBack.setVisibility(View.VISIBLE);
                    questStateBack.setImageDrawable(SoftResources.get(R.drawable.failed_print));
                    break;
                case COMPLETED:
                    questStateBack.setVisibility(View.VISIBLE);
                    questStateBack.setImageDrawable(SoftResources.get(R.drawable.success_print));
                    break;
                default:
                    questStateBack.setVisibility(View.GONE);
                    break;
            }
            // Image paths are the externalDir, a "/" and the file name from the template, for
            // example externalDir + "/" + "q1.png".
            setBackGround(questIcon, SoftResources.get(externalDir + "/" + quest.getIcon()));
            description.setText(quest.getDescription());
            targetShipTitle.setText(quest.getTargetShipTitle());
            restriction.setText(quest.getQuestTemplateRestriction());
            awardIcon.setImageDrawable(SoftResources.get(externalDir + "/" + quest.getAwardIcon()));
            awardCount.setText(String.valueOf(quest.getAwardCount()));
            title.setText(quest.getTitle());
            // For currentCount 3 and count 10 the text reads "3/10", and the bar below is set to
            // max 10 with progress 3.
            count.setText(quest.getCurrentCount() + "/" + quest.getCount());
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. With an old max of 5, a progress of 8 set first would stay at 5.
            progressBarCount.setMax(quest.getCount());
            progressBarCount.setProgress(quest.getCurrentCount());
            awardsName.setText(quest.getAwardTitle());
            permission.setText(quest.getQuestTemplateShips());
        }
    }

    private void initContent() {
        setMainView();
        setQuestView();
    }

    /**
     * View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
     * setBackgroundDrawable to set the same drawable.
     */
    private void setBackGround(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private void setQuestView() {

    }

    private void setMainView() {

    }

    /**
     * Loads the daily quests and rebuilds the slots. Deselecting the slots and removing their
     * handlers first stops clicks from showing templates from an earlier load. Slots with no
     * matching entry in the new list keep this cleared state.
     */
    public void getDailyQuest() {
        activity.showWait(true);
        quest1.setSelected(false);
        quest1.setOnClickListener(null);
        quest2.setSelected(false);
        quest2.setOnClickListener(null);
        quest3.setSelected(false);
        quest3.setOnClickListener(null);
        // The request is sent with its default field values, since nothing is set on it here.
        final QuestTemplateRequest request = new QuestTemplateRequest();
        webClient.request(new WebRequest<>("/service/quest-template", request, QuestTemplateResponse.class,
                new WebListener<QuestTemplateResponse>() {
                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                app.showToast(activity, errorResponse.getMessage());
                                activity.showWait(false);
                                ClientUtils.onErrorAction(errorResponse, activity);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final QuestTemplateResponse response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list index picks the slot: 0 is the first slot, 1 the second
                                // and 2 the third. Entries past index 2 match no case and are
                                // skipped. A shorter list leaves the later slots cleared.
                                for (int i = 0; i < response.getQuestTemplateList().size(); i++) {
                                    // Declared final so each anonymous click listener captures the
                                    // template of its own slot.
                                    final QuestTemplate questTemplate = response.getQuestTemplateList().get(i);
                                    switch (i) {
                                        // The first slot gets a click handler whatever its status.
                                        // Its details are filled and the slot selected right away
                                        // only when the status is STARTED.
                                        case 0:
                                            if (questTemplate.getQuestTemplateStatus() == QuestStatus.STARTED) {
                                                fillQuestContent(questTemplate);
                                                quest1.setSelected(true);
                                            }
                                            quest1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    quest1.setSelected(true);
                                                    quest2.setSelected(false);
                                                    quest3.setSelected(false);
                                                    fillQuestContent(questTemplate);
                                                }
                                            });
                                            break;
                                        case 1:
                                            // In the second slot, COMPLETED and FAILED get the
                                            // active style and a handler but are not selected.
                                            // STARTED gets the same and is then clicked
                                            // programmatically. Any other status is greyed out,
                                            // gets the disabled icon and gets no handler.
                                            switch (questTemplate.getQuestTemplateStatus()) {
                                                case COMPLETED:
                                                case FAILED:
                                                    quest2.setBackgroundDrawable(
                                                            SoftResources.get(R.drawable.info_down_panel_selector));
                                                    questText2.setTextAppearance(activity, R.style.text_style_2_shadow);
                                                    questIcon2.setImageDrawable(SoftResources.get(R.drawable.quest_2));
                                                    quest2.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            quest1.setSelected(false);
                                                            quest2.setSelected(true);
                                                            quest3.setSelected(false);
                                                            fillQuestContent(questTemplate);
                                                        }
                                                    });
                                                    break;
                                                case STARTED:
                                                    quest2.setSelected(true);
                                                    quest2.setBackgroundDrawable(SoftResources.get(R.drawable.info_down_panel_selector));
                                                    questText2.setTextAppearance(activity, R.style.text_style_2_shadow);
                                                    questIcon2.setImageDrawable(SoftResources.get(R.drawable.quest_2));
                                                    quest2.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            quest1.setSelected(false);
                                                            quest2.setSelected(true);
                                                            quest3.setSelected(false);
                                                            fillQuestContent(questTemplate);
                                                        }
                                                    });
                                                    // performClick runs the listener just attached,
                                                    // right away, filling the details and deselecting
                                                    // the other slots. Because slots are handled in
                                                    // index order, a STARTED quest here overrides a
                                                    // STARTED first slot.
                                                    quest2.performClick();
                                                    break;
                                                default:
                                                    quest2.setBackgroundDrawable(SoftResources.get(R.drawable.info_down_panel));
                                                    questText2.setTextAppearance(activity, R.style.text_style_2_grey);
                                                    questIcon2.setImageDrawable(SoftResources.get(R.drawable.quest_2_dis));
                                                    break;
                                            }
                                            break;
                                        case 2:
                                            // The third slot follows the same status rules as the
                                            // second, using its own label, icon and disabled-icon
                                            // drawables.
                                            switch (questTemplate.getQuestTemplateStatus()) {
                                                case COMPLETED:
                                                case FAILED:
                                                    quest3.setBackgroundDrawable(SoftResources.get(R.drawable.info_down_panel_selector));
                                                    questText3.setTextAppearance(activity, R.style.text_style_2_shadow);
                                                    questIcon3.setImageDrawable(SoftResources.get(R.drawable.quest_3));
                                                    quest3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            quest1.setSelected(false);
                                                            quest2.setSelected(false);
                                                            quest3.setSelected(true);
                                                            fillQuestContent(questTemplate);
                                                        }
                                                    });
                                                    break;
                                                case STARTED:
                                                    quest3.setSelected(true);
                                                    questText3.setTextAppearance(activity, R.style.text_style_2_shadow);
                                                    questIcon3.setImageDrawable(SoftResources.get(R.drawable.quest_3));
                                                    quest3.setBackgroundDrawable(SoftResources.get(R.drawable.info_down_panel_selector));
                                                    quest3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            quest1.setSelected(false);
                                                            quest2.setSelected(false);
                                                            quest3.setSelected(true);
                                                            fillQuestContent(questTemplate);
                                                        }
                                                    });
                                                    // As with the second slot, this runs the new handler
                                                    // immediately. A STARTED third quest is handled
                                                    // last, so it ends up selected and shown.
                                                    quest3.performClick();
                                                    break;
                                                default:
                                                    quest3.setBackgroundDrawable(SoftResources.get(R.drawable.info_down_panel));
                                                    questText3.setTextAppearance(activity, R.style.text_style_2_grey);
                                                    questIcon3.setImageDrawable(SoftResources.get(R.drawable.quest_3_dis));
                                                    break;
                                            }
                                            break;
                                    }
                                }
                                // The wait indicator is hidden only after all slots are styled,
                                // and then the quest area is revealed.
                                activity.showWait(false);
                                questContent.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the header background and clears the title. The title gets a quest
        // name again only when fillQuestContent runs.
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        headerView.setVisibility(View.VISIBLE);
        title.setText("");
        hideHeaderTankInfo();
    }
}
