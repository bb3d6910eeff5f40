/*
 * Runs the newbie offer UI: a banner with a countdown, a dialog that shows the offer, and the
 * purchase request. checkNewbieOffer fetches the offer from the server, opens the dialog and
 * caches the offer in shared preferences, and tapping the banner later reopens that cached copy.
 * updateLeftTime starts a one-second Timer whose task switches to the UI thread and signals
 * countdownHandler, which formats the remaining milliseconds held in the app's ClientData and
 * counts them down. When that value reaches zero, or a purchase succeeds, the banner, the dialog
 * and the timer are torn down. The tag on the banner's timer TextView records whether a countdown
 * is running.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.newbie_offer.NewbieOfferRequest;
import com.talbevan.piratesfight.client.bean.newbie_offer.NewbieOfferResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class NewbieOfferContent {

    private PiratesFightApp app;
    private TabsMainActivity activity;
    private WebClient webClient;
    private ImageGetter imageGetter;

    /**
     * Holds the current countdown timer, and a new one is created only when the tag shows no
     * countdown is running. A cancelled Timer cannot be rescheduled, so each restart needs a fresh
     * instance.
     */
    private Timer timerNewbieOffer;
    private View newbieOfferContainer;
    private TextView newbieOfferLeftTime;
    /**
     * Set each time a dialog is built and never cleared, so ticks keep writing to the last
     * dialog's field even after it is dismissed.
     */
    private TextView newbieOfferDialogLeftTime;
    private Dialog newbieOfferDialog;
    private Animation animation;
    private ImageView newbieOfferIcon;

    public NewbieOfferContent(TabsMainActivity activity) {
        this.activity = activity;
        webClient = activity.getWebClient();

        app = PiratesFightApp.getInstance();
        imageGetter = new ImageGetter();

        newbieOfferContainer = activity.getMainView().findViewById(R.id.newbie_offer_container);
        newbieOfferLeftTime = (TextView) newbieOfferContainer.findViewById(R.id.newbie_offer_timer);
        newbieOfferIcon = (ImageView) newbieOfferContainer.findViewById(R.id.newbie_offer_icon);
        // A tap reopens the offer cached by checkNewbieOffer and does nothing if none is stored.
        // The container stays disabled until the dialog has been built, which blocks a second tap
        // from stacking dialogs.
        newbieOfferContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewbieOfferResponse offer = readOfferFromSharedPreference();
                if (offer != null) {
                    newbieOfferContainer.setEnabled(false);
                    showNewbieOfferMessage(offer);
                }
            }
        });

        animation = AnimationUtils.loadAnimation(
                activity,
                R.anim.anim_scale);

    }

    /**
     * Touches views and must run on the UI thread. hide() calls it directly, while other callers
     * go through hideNewbieOffer.
     */
    private void hideNewbieOff() {
        newbieOfferContainer.setVisibility(View.GONE);
        newbieOfferIcon.clearAnimation();
        if (newbieOfferDialog != null && newbieOfferDialog.isShowing()) {
            activity.dismissDialog(newbieOfferDialog);
        }

        timerNewbieOfferStop();
    }

    private void hideNewbieOffer() {
        // Server callbacks and timer ticks may arrive off the main thread, so the work is posted
        // to it unless the caller is already there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideNewbieOff();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideNewbieOff();
                }
            });
        }
    }

    /**
     * Sends the buy request and shows a wait indicator until the response arrives. The result
     * decides between refreshing data, a no-money dialog or a cancel toast.
     */
    private void newBieOfferBuy() {
        activity.showWait(true);
        WebRequest webRequest = new WebRequest<>(
                "/service/newbie-offer/buy",
                new NewbieOfferRequest(),
                NewbieOfferResponse.class,
                new WebListener<NewbieOfferResponse>() {
                    @Override
                    public void onResponse(NewbieOfferResponse response) {
                        switch (response.getPurchaseResult()) {
                            case OK:
                                activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY);
                                // PROMO_TEST_TANKS is refreshed only from the notifier, so it runs
                                // after the TANKS update has answered.
                                activity.updateClientData(ClientDataUpdateType.TANKS,
                                        new TabsMainActivity.ResponseClientDataNotifier() {
                                            @Override
                                            public void notifyResponse() {
                                                activity.updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS, null);
                                            }
                                        });

                                // Zeroing the remaining time means any later tick or
                                // updateLeftTime call takes the hide path, so the banner cannot
                                // come back for this session's data.
                                app.getClientData().setNewbieOfferLeft(0L);

                                hideNewbieOffer();

                                activity.updateConsumablesClientData();

                                app.showToast(activity, activity.getString(R.string.buy_item_ok));
                                break;

                            case NO_MONEY:
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.getPlayLocation().showNoMoneyDialogBuyPlace(activity);
                                    }
                                });
                                break;

                            case CANCEL:
                                app.showToast(activity, activity.getString(R.string.newPlaceCanceled));
                                break;
                        }

                        // Reached after every one of the three handled results, so the wait
                        // indicator is cleared whether or not the purchase went through.
                        activity.showWait(false);
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        activity.onErrorHandler(error);
                    }
                });
        webClient.request(webRequest);
    }

    /**
     * Builds the dialog on the UI thread and keeps it in newbieOfferDialog, so hideNewbieOff can
     * dismiss it when the offer expires.
     */
    private void showNewbieOfferMessage(final NewbieOfferResponse offer) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                newbieOfferDialog = dialog;

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.newbie_offer_dialog);

                TextView offerPrice = (TextView) dialog.findViewById(R.id.offer_price);
                offerPrice.setText(String.valueOf(offer.getOfferPrice()));

                newbieOfferDialogLeftTime = (TextView) dialog.findViewById(R.id.newbie_offer_left_time);

                TextView message = (TextView) dialog.findViewById(R.id.message);
                // The message is HTML, and each image it names is resolved through imageGetter
                // below, either from the resource files or from the built-in drawable map.
                message.setText(Html.fromHtml(offer.getOfferMsg(), imageGetter, null));

                View laterBtn = dialog.findViewById(R.id.offer_later_btn);
                laterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.dismissDialog(dialog);
                    }
                });

                View buyBtn = dialog.findViewById(R.id.offer_buy_btn);
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is asynchronous, so the dialog closes right away while the
                        // wait indicator covers the pending purchase.
                        newBieOfferBuy();
                        activity.dismissDialog(dialog);
                    }
                });

                // Showing a dialog for an activity that is finishing would fail, so it is then
                // only built and not shown.
                if (!activity.isFinishing()) {
                    dialog.show();
                }

                newbieOfferContainer.setEnabled(true);

                // Starts the countdown if it is not running yet. The dialog's time field is filled
                // from the next tick, which comes at once because the timer's delay is zero.
                updateLeftTime();
            }
        });
    }

    private void timerNewbieOfferStop() {
        // Clearing the tag lets the next updateLeftTime start a new timer. Purge and cancel stop
        // the scheduled task so no further ticks arrive.
        newbieOfferLeftTime.setTag(null);
        if (timerNewbieOffer != null) {
            timerNewbieOffer.purge();
            timerNewbieOffer.cancel();
        }
    }

    /**
     * Asks the server for the current offer. A response without a message means there is no offer,
     * and nothing is shown or cached.
     */
    public void checkNewbieOffer() {
        WebRequest webRequest = new WebRequest<>(
                "/service/newbie-offer/get",
                new NewbieOfferRequest(),
                NewbieOfferResponse.class,
                new WebListener<NewbieOfferResponse>() {
                    @Override
                    public void onResponse(NewbieOfferResponse response) {
                        if (response.getOfferMsg() != null) {
                            showNewbieOfferMessage(response);

                            // Caching here is what lets the banner click reopen the dialog without
                            // another request.
                            saveOfferToSharedPreference(response);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        activity.onErrorHandler(error);
                    }
                });
        webClient.request(webRequest);
    }

    public void hide() {
        hideNewbieOff();
    }

    /**
     * Uses the same "offer_json" key as the save method and returns whatever readJsonObject
     * yields, which the banner click checks for null.
     */
    public NewbieOfferResponse readOfferFromSharedPreference() {
        return (NewbieOfferResponse) SharedPreference.readJsonObject(
                activity,
                "offer_json",
                NewbieOfferResponse.class);
    }

    public void saveOfferToSharedPreference(NewbieOfferResponse offer) {
        SharedPreference.saveObjectAsJson(
                "offer_json",
                offer);
    }

    public void show() {
        updateLeftTime();
    }


    /**
     * Hides everything once no time is left. Otherwise it starts the banner, its animation and a
     * timer, but only if the tag shows none is running, so repeated calls from show() or the
     * dialog do not stack timers.
     */
    public void updateLeftTime() {
        if (app.getClientData().getNewbieOfferLeft() <= 0) {
            hideNewbieOffer();
        } else if (newbieOfferLeftTime.getTag() == null) {
            newbieOfferContainer.setVisibility(View.VISIBLE);
            newbieOfferIcon.startAnimation(animation);
            newbieOfferLeftTime.setTag("NEWBIE_OFFER_START");
            timerNewbieOffer = new Timer();
            // Fires immediately and then every 1000 ms, and each tick takes one second off the
            // stored time.
            timerNewbieOffer.scheduleAtFixedRate(new NewbieOfferTask(), 0, 1000);
        }

    }


    /**
     * Runs on the Timer's own thread, so it hands its work to the UI thread before reading the
     * time or touching views.
     */
    class NewbieOfferTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (app.getClientData().getNewbieOfferLeft() <= 0) {
                        hideNewbieOffer();
                    } else {
                        countdownHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * Bound to the looper of the thread that constructs this object, since no looper is passed.
     * Each message renders the time as HH:MM:SS on the banner and the dialog, then subtracts one
     * second.
     */
    final Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ClientData clientData = app.getClientData();
            long millis = clientData.getNewbieOfferLeft();
            if (millis > 0) {
                // For example, millis = 3,725,000 gives 3725 seconds, 62 minutes and 1 hour, then
                // 5 seconds and 2 minutes after the modulo, which renders as "01:02:05". Hours are
                // not wrapped, so 100 hours shows as "100:..".
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                int hours = minutes / 60;
                seconds = seconds % 60;
                minutes = minutes % 60;

                StringBuilder time = new StringBuilder(String.format("%02d:%02d:%02d", hours, minutes, seconds));

                newbieOfferLeftTime.setText(time);

                if (newbieOfferDialogLeftTime != null) {
                    newbieOfferDialogLeftTime.setText(time);
                }
                // The stored value is counted down in memory one tick at a time rather than read
                // from a clock, so it tracks elapsed time only as closely as the timer's
                // one-second cadence does.
                clientData.setNewbieOfferLeft(clientData.getNewbieOfferLeft() - 1000);
            } else {
                hideNewbieOffer();
            }
            return false;
        }
    });


    /**
     * Supplies the images for the offer HTML. It first looks for a file with that name in the
     * external "resources" directory, then falls back to a drawable id from
     * TabsMainActivity.DRAWABLES_IDS_MAP, and returns null if neither is found.
     */
    public class ImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            Display display = activity.getWindowManager().getDefaultDisplay();
            File resDir = FileUtils.createExternalDir(
                    activity,
                    "resources");

            drawable = SoftResources.get(resDir.toString() + "/" + source);
            if (drawable != null) {
                // The width-to-height ratio keeps the aspect when only a height is chosen. For
                // example, a 400×200 image has a multiplier of 2, so on a display 1920 px tall the
                // height is 1152 and the width 2304.
                float multiplier = ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());

                int height = (int) (Services.getInstance().getAndroidUIService().getDisplaySize(activity)[1] * 0.6f);

                drawable.setBounds(0,
                        0,
                        (int) (height * multiplier),
                        height);
            } else {
                // Reached only when no file drawable was found. An unmapped source leaves the
                // drawable null.
                Integer colorId = TabsMainActivity.DRAWABLES_IDS_MAP.get(source);
                if (colorId != null) {
                    drawable = SoftResources.get(colorId.intValue());
                    float multiplier = ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
                    // The height comes from fixed display-height buckets. For example, a display
                    // 480 px tall gets an image 60 px tall, and anything above 800 px gets 100 px,
                    // since the last two branches match.
                    if (display.getHeight() <= 320) {
                        drawable.setBounds(0,
                                0,
                                (int) (30 * multiplier),
                                30);
                    } else if (display.getHeight() <= 480) {
                        drawable.setBounds(0,
                                0,
                                (int) (60 * multiplier),
                                60);
                    } else if (display.getHeight() <= 800) {
                        drawable.setBounds(0,
                                0,
                                (int) (90 * multiplier),
                                90);
                    } else if (display.getHeight() <= 1200) {
                        drawable.setBounds(0,
                                0,
                                (int) (100 * multiplier),
                                100);
                    } else {
                        drawable.setBounds(0,
                                0,
                                (int) (100 * multiplier),
                                100);
                    }
                }
            }

            return drawable;
        }
    }
}
