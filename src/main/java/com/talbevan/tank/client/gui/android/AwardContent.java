/*
 * Shows a player's battle awards as a grid built from the full award catalogue. fillAwards asks
 * the server, through getBattlesAwards, for a client's award counts, then rebuilds the grid on the
 * UI thread with updateAwardsInfo. Consecutive catalogue items of one subtype share a titled
 * column whose rows hold at most itemTopRowCount items (6 from fillAwards). awardRequestsTimes and
 * shownClientId together stop a new request and rebuild for 30 seconds. Each item gets its height
 * and icon after its first layout, and a tap opens the showAwardInfo dialog.
 */
package com.talbevan.tank.client.gui.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.PiratesfightActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.award.AwardBattleGoldBonus;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.award.BattleAwardRequest;
import com.talbevan.tank.common.net.bean.award.BattleAwardResponse;
import com.talbevan.tank.common.net.bean.award.client.ClientAwardBattle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardContent {
    private PiratesfightActivity activity;
    private View awardsContainer;
    private WebClient webClient;
    /**
     * Indexed by award level minus one, so level 1 maps to lvl_1 and level 10 to lvl_10; levels
     * outside 1..10 get no level badge.
     */
    public static int[] tankLvlResourceIDs = new int[]{R.drawable.lvl_1, R.drawable.lvl_2,
            R.drawable.lvl_3, R.drawable.lvl_4, R.drawable.lvl_5, R.drawable.lvl_6,
            R.drawable.lvl_7, R.drawable.lvl_8, R.drawable.lvl_9, R.drawable.lvl_10
    };
    /**
     * Absolute path of the external "resources" directory; award icon paths are resolved against
     * it as externalDir + "/" + pathIcon.
     */
    private String externalDir;

    /**
     * Client id mapped to the System.currentTimeMillis() of that client's last successful awards
     * response; getBattlesAwards reads it to decide whether a request is needed.
     */
    private Map<Long, Long> awardRequestsTimes = new HashMap<Long, Long>();
    /**
     * Client whose awards were last loaded into the container; a cached time for another client
     * does not prevent a new request.
     */
    private Long shownClientId;

    public AwardContent(PiratesfightActivity activity, WebClient webClient, View awardsView) {
        this.activity = activity;
        this.webClient = webClient;
        // The resources directory is created or located once here, so every later icon lookup uses
        // the same base path.
        this.externalDir = FileUtils.createExternalDir(activity, "resources").toString();
        this.awardsContainer = awardsView;
    }

    private void getBattlesAwards(Long userRequesterId, final ResponseNotifier responseNotifier) {
        // A null requester id means the client currently logged into the app.
        final long clientId = userRequesterId != null ? userRequesterId
                : PiratesFightApp.getInstance().getClientData().getId();
        Long lastRequestTime = awardRequestsTimes.get(clientId);
        // Responses are cached per client for 30 seconds; within that window, if the container
        // still holds that client's awards, it is only shown again and no request or rebuild takes
        // place. The time is stored only on a successful response, so errors are retried on the
        // next call.
        if (lastRequestTime != null && Long.valueOf(clientId).equals(shownClientId)
                && System.currentTimeMillis() - lastRequestTime <= 30000L) {
            show();
        } else {
            // The wait indicator raised here is cleared from onResponse, on the UI thread.
            activity.showWait(true);
            WebRequest r = new WebRequest<>("/service/awards/get-battles-type", new BattleAwardRequest(clientId), BattleAwardResponse.class, new WebListener<BattleAwardResponse>() {
                @Override
                public void onError(ErrorResponse errorResponse) {
                    activity.onErrorHandler(errorResponse);
                }

                @Override
                public void onResponse(BattleAwardResponse response) {
                    // Time and shown client are recorded before the notifier runs, so a repeated
                    // call within 30 seconds takes the cached branch, even though the grid is
                    // rebuilt later on the UI thread.
                    awardRequestsTimes.put(clientId, System.currentTimeMillis());
                    shownClientId = clientId;

                    // A null notifier still updates the cache state and clears the wait indicator,
                    // but nothing builds the grid.
                    if (responseNotifier != null) {
                        responseNotifier.notifyResponse(response);
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showWait(false);
                        }
                    });
                }
            });
            webClient.request(r);
        }
    }

    /**
     * Sizing and icon loading wait until the item has been laid out once. Height becomes a tenth
     * of size[0] from getDisplaySize, for example 1080 gives 108 px. If the observer is no longer
     * alive, no listener is added and the item keeps its inflated height and icon.
     */
    private void makeAwardItemObserver(final Activity activity,
                                       final View item,
                                       final String pathIcon,
                                       final String externalDir) {
        final ViewTreeObserver observer = item.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the resize and icon load run once, not
                    // on every later layout pass.
                    item.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int[] size = Services.getInstance().getAndroidUIService().getDisplaySize(activity);

                    item.getLayoutParams().height = size[0] / 10;
                    ImageView iconAwardImage = (ImageView) item.findViewById(R.id.iconAward);
                    Drawable drawable = SoftResources.get(externalDir + "/" + pathIcon);
                    // A missing icon file falls back to the built-in rating_award_icon; unlike
                    // showAwardInfo, the grid never shows a null image.
                    if (drawable == null) {
                        drawable = SoftResources.get(R.drawable.rating_award_icon);
                        System.out.println("BIZON can't find drawable resource pathIcon: " + pathIcon);
                    }
                    iconAwardImage.setImageDrawable(drawable);
                }
            });
        }
    }

    /**
     * Static so it can be used without an AwardContent. It builds a title-less dialog with the
     * award's title, description and icon, looked up the same way as in the grid but with no
     * fallback drawable.
     */
    public static void showAwardInfo(Activity activity, String externalDir, String title,
                                     String description, String pathIcon) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.award_dialog_container);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dismiss failure is caught and logged so the close tap never propagates an
                // exception.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    Logger.error("### dialog.dismiss()", e.getMessage());
                }
            }
        });

        TextView awardTitle = (TextView) dialog.findViewById(R.id.titleAward);
        awardTitle.setText(title);

        ImageView avatarImageView = (ImageView) dialog.findViewById(R.id.imageAward);
        Drawable avatarDrawable = SoftResources.get(externalDir + "/" + pathIcon);
        avatarImageView.setImageDrawable(avatarDrawable);

        TextView descriptioinAward = (TextView) dialog.findViewById(R.id.descriptionAward);
        descriptioinAward.setText(description);

        // The dialog is shown only while the activity is not finishing, since a window cannot be
        // shown for an activity that is closing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Loads the awards of the currently logged-in client.
     */
    public void fillAwards() {
        fillAwards(null);
    }

    public void hide() {
        awardsContainer.setVisibility(View.GONE);
    }

    public void show() {
        awardsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the whole grid. Every catalogue item gets a cell, owned or not;
     * clientAwardBattleMap only supplies counts. itemTopRowCount must be positive, because it is
     * used as a modulus.
     */
    public void updateAwardsInfo(Activity activity,
                                 Map<Long, ClientAwardBattle> clientAwardBattleMap,
                                 final int itemTopRowCount,
                                 LinearLayout awardsContainer,
                                 final String externalDir) {
        // Old cells are removed and the container is hidden while it is rebuilt; it becomes
        // visible again through the delayed post at the end.
        awardsContainer.removeAllViewsInLayout();
        awardsContainer.setVisibility(View.INVISIBLE);

        LayoutInflater layoutInflater = activity.getLayoutInflater();

        // Catalogue order drives the grouping: only consecutive items of the same subtype share a
        // column, so a subtype that appears again later opens a second column.
        List<AwardBattleItem> awardBattleItems = Services.getInstance().getMarketUtils().getAllAwardBattleItems();

        int prevSubType = 0;
        if (!awardBattleItems.isEmpty()) {
            AwardBattleItem firstBattleItem = awardBattleItems.get(0);
            if (firstBattleItem.getPriority() > 0) {
                prevSubType = firstBattleItem.getSubtype();
            } else {
                // status
                prevSubType = -1;
            }
        }
        int currentIndexInTopRow = 0;
        // Stays false until the first column exists, so the first item always opens a new column,
        // whatever prevSubType was seeded with.
        boolean canCreateSimpleRow = false;
        LinearLayout awardsSubtypeContent = null;
        LinearLayout awardsRowContent = null;
        LinearLayout awardsRow = null;
        LinearLayout awardRowPaddingRight = null;
        LinearLayout awardRowPaddingLeft = null;
        for (int i = 0; i < awardBattleItems.size(); i++) {
            final AwardBattleItem item = awardBattleItems.get(i);
            final String title = item.getTitle();
            final String description = item.getDescription();
            ClientAwardBattle clientAwardBattle = clientAwardBattleMap != null ?
                    clientAwardBattleMap.get(item.getId()) : null;
            // A null map or a missing entry both count as zero awards.
            int awardCount = clientAwardBattle != null ? clientAwardBattle.getCount() : 0;

            // Unowned awards use the disabled icon variant; every ".png" in the path is replaced,
            // so "a.png" becomes "a_disabled.png".
            final String pathIcon = awardCount > 0 ? item.getPathIcon() : item.getPathIcon().replace(".png", "_disabled.png");

            // Items with priority 0 or less are grouped under subtype -1, the status group.
            int subType = -1;
            if (item.getPriority() > 0) {
                subType = item.getSubtype();
            }
            View awardItem;
            // Stays in the current row while the row is not full and the subtype matches. With 6
            // per row, indexes 1 to 5 append; at index 6, 6 % 6 == 0, so a new row starts. Index 0
            // only occurs for a fresh grid, so the first item never takes this branch.
            if ((currentIndexInTopRow % itemTopRowCount != 0) && (subType == prevSubType)) {
                // append existing row
                awardItem = layoutInflater.inflate(R.layout.award_item, awardsSubtypeContent, false);
                makeAwardItemObserver(activity, awardItem, pathIcon, externalDir);
                awardsRow.addView(awardItem);
            } else {
                int countOfNullItems;
                // в ряду недостаточно ячеек для всех элементов обязательно добавляем пустые
                if (awardsRow != null) {
                    // Closes the previous row by centring it with side weights. For example, 4
                    // items in a row of 6 gives countOfNullItems 2, so each padding gets weight 1
                    // and the row weight 4, which takes 4/6 of the width in the middle.
                    countOfNullItems = itemTopRowCount - currentIndexInTopRow;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0, countOfNullItems / 2f);
                    awardRowPaddingLeft.setLayoutParams(layoutParams);
                    awardRowPaddingRight.setLayoutParams(layoutParams);
                    awardsRow.setLayoutParams(new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT,
                            currentIndexInTopRow));
                }

                // Same subtype with a column already open adds a row under that column; a subtype
                // change opens a new column even if the previous row had free cells.
                if (prevSubType == subType && canCreateSimpleRow) {
                    // add row to existing column
                    LinearLayout awardRowContainer = (LinearLayout) layoutInflater
                            .inflate(R.layout.award_row_container, null);
                    awardsRowContent.addView(awardRowContainer);

                    awardsRow = (LinearLayout) awardRowContainer.findViewById(R.id.awardRow);
                    awardRowPaddingLeft = (LinearLayout) awardRowContainer.findViewById(R.id.awardRowPaddingLeft);
                    awardRowPaddingRight = (LinearLayout) awardRowContainer.findViewById(R.id.awardRowPaddingRight);

                    awardItem = layoutInflater.inflate(R.layout.award_item, awardsSubtypeContent, false);
                    makeAwardItemObserver(activity, awardItem, pathIcon, externalDir);
                    awardsRow.addView(awardItem);
                } else {
                    // add new column
                    awardsSubtypeContent = (LinearLayout) layoutInflater
                            .inflate(R.layout.item_awards, null);
                    awardsRowContent = (LinearLayout) awardsSubtypeContent.findViewById(R.id.awardsRowContent);

                    LinearLayout awardRowContainer = (LinearLayout) layoutInflater
                            .inflate(R.layout.award_row_container, null);
                    awardsRowContent.addView(awardRowContainer);

                    awardsRow = (LinearLayout) awardRowContainer.findViewById(R.id.awardRow);
                    awardRowPaddingLeft = (LinearLayout) awardRowContainer.findViewById(R.id.awardRowPaddingLeft);
                    awardRowPaddingRight = (LinearLayout) awardRowContainer.findViewById(R.id.awardRowPaddingRight);

                    // set table text
                    AwardBattleGoldBonus byStatusAwardsBean = Services.getInstance().getMarketUtils().getAwardBattleGoldBySubtype(subType);
                    if (byStatusAwardsBean != null ) {
                        TextView awardSubtypeTitle = (TextView) awardsRowContent.findViewById(R.id.awardSubtypeTitle);
                        awardSubtypeTitle.setText(byStatusAwardsBean.getTitle());
                    } else { // set default text
                        TextView awardSubtypeTitle = (TextView) awardsRowContent.findViewById(R.id.awardSubtypeTitle);
                        awardSubtypeTitle.setText(activity.getString(R.string.awards));
                        System.out.println("BIZON can't find title for subtype: " + subType);
                    }

                    awardItem = layoutInflater.inflate(R.layout.award_item, awardsSubtypeContent, false);
                    makeAwardItemObserver(activity, awardItem, pathIcon, externalDir);
                    awardsRow.addView(awardItem);

                    // The column is attached to the grid only when it is created; later rows are
                    // added inside it through awardsRowContent.
                    awardsContainer.addView(awardsSubtypeContent);
                    // prevSubType changes only when a column opens, which is the only place the
                    // subtype can change.
                    prevSubType = subType;
                }

                // The new row's count restarts; the increment at the end of the loop makes it 1
                // for the item just placed.
                currentIndexInTopRow = 0;
                canCreateSimpleRow = true;
            }
            // The count label is set only for owned awards, for example "X3" for three; unowned
            // cells keep the layout's default text.
            if (awardCount > 0) {
                TextView awardCountTextView = (TextView) awardItem.findViewById(R.id.awardCount);
                awardCountTextView.setText("X" + awardCount);
            }
            int lvlIndex = item.getLevel() - 1;
            if (lvlIndex >= 0 && lvlIndex < tankLvlResourceIDs.length) {
                ImageView lvlImageView = (ImageView) awardItem.findViewById(R.id.iconAwardLevel);
                lvlImageView.setImageDrawable(SoftResources.get(tankLvlResourceIDs[lvlIndex]));
            }
            // The tapped cell opens the dialog with the same icon path as the grid, so an unowned
            // award shows its disabled icon there as well.
            awardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAwardInfo(activity, externalDir, title, description, pathIcon);
                }
            });
            currentIndexInTopRow++;
        }

        // в ряду недостаточно ячеек для всех элементов обязательно добавляем пустые
        if (awardsRow != null) {
            // The last row is centred the same way as rows closed inside the loop; awardsRow is
            // null only when the catalogue is empty.
            int countOfNullItems = itemTopRowCount - currentIndexInTopRow;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0, countOfNullItems / 2f);
            awardRowPaddingLeft.setLayoutParams(layoutParams);
            awardRowPaddingRight.setLayoutParams(layoutParams);
            awardsRow.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    currentIndexInTopRow));
        }

        final LinearLayout awardsContainerFinal = awardsContainer;
        // The Handler binds to the calling thread's looper, so this method must run on a looper
        // thread; fillAwards calls it through runOnUiThread. After 100 ms the rebuilt grid is made
        // visible.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                awardsContainerFinal.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * On a cache hit the grid is only made visible and not rebuilt; otherwise the response map is
     * rendered on the UI thread with 6 items per row, into the awards_view child of the container.
     */
    public void fillAwards(Long userRequesterId) {
        getBattlesAwards(userRequesterId, new ResponseNotifier() {
            @Override
            public void notifyResponse(ResponseInterface responseInterface) {
                final Map<Long, ClientAwardBattle> clientAwardBattleMap =
                        ((BattleAwardResponse) responseInterface).getClientAwardBattleMap();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAwardsInfo(
                                activity,
                                clientAwardBattleMap, 6,
                                (LinearLayout) awardsContainer.findViewById(R.id.awards_view),
                                externalDir);
                    }
                });
            }
        });
    }
}
