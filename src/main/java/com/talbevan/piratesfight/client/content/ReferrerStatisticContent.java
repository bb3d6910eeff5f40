/*
 * Asks the server for a list of referrers and, when it returns any, shows a dialog where the
 * player picks one of them, types a comment when that referrer asks for one, and sends the choice
 * with save. Closing the dialog any other way posts a cancel request instead. check starts the
 * flow. showDialog builds the views on the UI thread and creates a fresh ReferrerViewManager
 * before any ItemHolder, because each holder registers itself with that manager from its
 * constructor. The manager tracks the selected holder and shows or hides the comment field
 * depending on whether the chosen referrer has an additional-info title.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.referrer.Referrer;
import com.talbevan.tank.common.net.bean.referrer.ReferrerStatisticRequest;
import com.talbevan.tank.common.net.bean.referrer.ReferrerStatisticResponse;

import java.util.ArrayList;
import java.util.List;

public class ReferrerStatisticContent {

    private TabsMainActivity activity;
    private WebClient webClient;
    /**
     * Replaced on every showDialog call; holders and button listeners read this field, so they
     * always reach the manager created last.
     */
    private ReferrerViewManager referrerViewManager;

    public ReferrerStatisticContent(TabsMainActivity activity) {
        this.activity = activity;
        webClient = activity.getWebClient();
    }

    /**
     * Wrapped in runOnUiThread so it can be called straight from the response callback in check.
     */
    private void showDialog(final ReferrerStatisticResponse referrerStatisticResponse) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog4);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.referrer_statistic_dlg_cntr);
                // Back or outside cancel, the close button and the later button all dismiss and
                // post a cancel request; only a successful send skips it.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        activity.dismissDialog(dialog);
                        cancel();
                    }
                });
                LinearLayout container = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
                View root = container.findViewById(R.id.referrer_statistic_dialog);
                root.setVisibility(View.VISIBLE);
                root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.dismissDialog(dialog);
                        cancel();
                    }
                });
                root.findViewById(R.id.referrrer_later_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.dismissDialog(dialog);
                        cancel();
                    }
                });
                root.findViewById(R.id.referrer_send_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the chosen referrer needs a comment and the trimmed text is empty,
                        // a toast is shown and the dialog stays open; otherwise the referrer name
                        // and comment are saved.
                        if (!referrerViewManager.canSave()) {
                            activity.getTabMenuContent().showToastDialog(activity.getString(R.string.textEmptyError));
                        } else {
                            activity.dismissDialog(dialog);
                            save(referrerViewManager.getCurrentReferrer(), referrerViewManager.getComment());
                        }
                    }
                });

                TextView referrerTitle = (TextView) root.findViewById(R.id.referrerTitle);
                referrerTitle.setText(referrerStatisticResponse.getTitle());

                LinearLayout referrersContainer = (LinearLayout) root.findViewById(R.id.referrers_container);
                // Clears any child views the inflated layout already holds before the rows are
                // added.
                referrersContainer.removeAllViews();
                // Must exist before the loop, since each ItemHolder constructor calls
                // referrerViewManager.add.
                referrerViewManager = new ReferrerViewManager((EditText) root.findViewById(R.id.editReferrer), (TextView) root.findViewById(R.id.editReferrerTitle));
                for (Referrer referrer : referrerStatisticResponse.getReferrers()) {
                    LinearLayout item = (LinearLayout) activity.getWindow().getLayoutInflater().inflate(R.layout.referrer_item, null);
                    // The holder is not stored here; it stays reachable through its checkbox
                    // listener and the manager's list.
                    new ReferrerStatisticContent.ItemHolder(referrer, (TextView) item.findViewById(R.id.referrerItemInfo), (ImageView) item.findViewById(R.id.checkbox));
                    referrersContainer.addView(item);
                }
                // Skips showing when the activity is closing, so no dialog is attached to a window
                // that is going away.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Sends an empty request; a toast appears only when the server returns a non-null message, and
     * errors go to the activity's handler.
     */
    public void cancel() {
        WebRequest request = new WebRequest("/service/referrer-statistic/cancel", new ReferrerStatisticRequest(), ReferrerStatisticResponse.class, new WebListener<ReferrerStatisticResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            @Override
            public void onResponse(ReferrerStatisticResponse response) {
                if (response.getMsg() != null) {
                    activity.getTabMenuContent().showToastDialog(response.getMsg());
                }
            }

        });
        webClient.request(request);
    }

    /**
     * The dialog opens only when the referrer list is non-null and non-empty; an empty or missing
     * list shows nothing.
     */
    public void check() {
        WebRequest request = new WebRequest("/service/referrer-statistic/get", new ReferrerStatisticRequest(), ReferrerStatisticResponse.class, new WebListener<ReferrerStatisticResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            @Override
            public void onResponse(ReferrerStatisticResponse response) {
                if (response.getReferrers() != null && response.getReferrers().size() > 0) {
                    showDialog(response);
                }
            }

        });
        webClient.request(request);
    }
    
    /**
     * On success asks the activity to refresh the client's money before showing any server
     * message.
     */
    public void save(String referrer, String comment) {
        ReferrerStatisticRequest requestData = new ReferrerStatisticRequest();
        requestData.setReferrer(referrer);
        requestData.setComment(comment);
        WebRequest request = new WebRequest("/service/referrer-statistic/save", requestData, ReferrerStatisticResponse.class, new WebListener<ReferrerStatisticResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            @Override
            public void onResponse(ReferrerStatisticResponse response) {                
                activity.updateClientMoneyRequest(null);
                if (response.getMsg() != null) {
                    activity.getTabMenuContent().showToastDialog(response.getMsg());
                }
            }

        });
        webClient.request(request);
    }

    /**
     * Keeps single selection among the rows and drives the comment field from the selected
     * referrer.
     */
    private class ReferrerViewManager {
       
        private List<ReferrerStatisticContent.ItemHolder> itemHolders = new ArrayList<ReferrerStatisticContent.ItemHolder>();

        private ReferrerStatisticContent.ItemHolder currentItem;
        private EditText referrerEdit;
        private TextView referrerEditTitle;

        public ReferrerViewManager(EditText referrerEdit, TextView referrerEditTitle) {
            this.referrerEdit = referrerEdit;
            this.referrerEditTitle = referrerEditTitle;
        }

        /**
         * The first holder added is selected at once, so a non-empty list always has a current
         * item before the user taps.
         */
        public void add(ReferrerStatisticContent.ItemHolder holder) {
            itemHolders.add(holder);
            if (itemHolders.size() == 1) {
                onClick(holder);
            }
        }

        /**
         * True when the current referrer needs no extra info, or when it does and the trimmed
         * comment is non-empty; a comment of "  " trims to "" and gives false.
         */
        public boolean canSave() {
            return !currentItem.isAdditionalInfoMode() || (currentItem.isAdditionalInfoMode() && !getComment().isEmpty());
        }
        
        public String getComment() {
            return referrerEdit.getText().toString().trim();
        }
        
        public String getCurrentReferrer() {
            return currentItem.referrer.getReferrer();
        }

        /**
         * Tapping the row that is already selected does nothing, so typed text is kept. Otherwise
         * every row is cleared, the tapped one is selected and the comment field is emptied. The
         * additional-info title serves as both hint and label, and INVISIBLE keeps the field's
         * space in the layout.
         */
        public void onClick(ReferrerStatisticContent.ItemHolder holderForClick) {
            if (!holderForClick.isSelected()) {
                for (ReferrerStatisticContent.ItemHolder holderForUpdate : itemHolders) {
                    holderForUpdate.setSelected(false);
                }
                currentItem = holderForClick;
                holderForClick.setSelected(true);
                if (holderForClick.isAdditionalInfoMode()) {
                    referrerEdit.setVisibility(View.VISIBLE);
                    referrerEditTitle.setVisibility(View.VISIBLE);
                    referrerEdit.setText(null);
                    referrerEdit.setHint(holderForClick.getAdditionalInfo());
                    referrerEditTitle.setText(holderForClick.getAdditionalInfo());
                } else {
                    referrerEdit.setVisibility(View.INVISIBLE);
                    referrerEditTitle.setVisibility(View.INVISIBLE);
                    referrerEdit.setText(null);
                    referrerEdit.setHint(null);
                }
            }
        }

    }

    /**
     * Binds one referrer to its row; the selected state lives in the checkbox view's own selected
     * flag.
     */
    private class ItemHolder {

        private Referrer referrer;
        private ImageView checkBox;

        /**
         * Registers with the manager last, after the label and listener are set, since add may
         * select this holder at once.
         */
        public ItemHolder(Referrer referrer, TextView info, ImageView checkBox) {
            this.checkBox = checkBox;
            this.referrer = referrer;
            info.setText(referrer.getReferrer());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    referrerViewManager.onClick(ItemHolder.this);
                }
            });
            referrerViewManager.add(this);
        }

        public String getAdditionalInfo() {
            return referrer.getAdditionalInfoTitle();
        }

        /**
         * Decided only by a non-null title, so an empty title string still turns the comment field
         * on.
         */
        public boolean isAdditionalInfoMode() {
            return referrer.getAdditionalInfoTitle() != null;
        }

        public boolean isSelected() {
            return checkBox.isSelected();
        }

        /**
         * Sets both the view flag and the drawable so isSelected and the shown image agree.
         */
        public void setSelected(boolean select) {
            this.checkBox.setSelected(select);
            this.checkBox.setImageDrawable(SoftResources.get(select ? R.drawable.save_selected : R.drawable.save_unselected));
        }

    }

}
