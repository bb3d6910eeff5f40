/*
 * Builds the soldier loadout screen for the current tank. It fetches the saved per-soldier counts
 * from the soldier-config service and lays out one seek-bar row for each active soldier type tied
 * to that tank's goods, keeping the places those soldiers use within the tank's soldier capacity.
 * Each row is a SoldierItem that wraps one SingleSoldierConfig from the server response, so moving
 * a seek bar edits that response's config list in place. getMaxProgress and getTotalProgress read
 * the shared soldierItems list and totalSize, which are only set once the fetch response arrives.
 * Saving sends that same list back; counts above owned stock are first lowered and the user is
 * asked to confirm in a dialog.
 */
package com.talbevan.tank.client.gui.android;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.SingleSoldierConfig;
import com.talbevan.piratesfight.client.bean.client.SoldierConfigRequest;
import com.talbevan.piratesfight.client.bean.client.SoldierConfigResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.AmmoProvider;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;

import java.util.ArrayList;
import java.util.List;

public class SoldierConfigContent {

    private TabsMainActivity activity;
    private View content;
    private WebClient webClient;

    /**
     * Soldier capacity of the tank goods, measured in place units rather than soldiers; seek bar
     * maxima and the total label are computed against it.
     */
    private int totalSize;

    /**
     * Rows built by the latest fetch response, in the order the goods service lists soldier goods;
     * a new list replaces it on each response.
     */
    private List<SoldierItem> soldierItems;
    private int currTankIndex;

    public SoldierConfigContent(TabsMainActivity activity, View content) {
        this.activity = activity;
        this.content = content;
        this.webClient = activity.getWebClient();
    }

    private View findViewById(int id) {
        return content.findViewById(id);
    }

    public void show() {
        // The tank comes from app client data, not from the index read just above.
        currTankIndex = ClientUtils.getShipIndex();
        Tank tank = PiratesFightApp.getInstance().getClientData().getCurrentTank();
        initAmmoView(tank);
    }

    /**
     * Sets the header right away, clears old rows, then posts a fetch; all row building happens
     * later in the response callback. The ship is cast to Tank unconditionally, so a non-Tank
     * argument throws ClassCastException. Arrows stay disabled until the response or error handler
     * re-enables them.
     */
    public void initAmmoView(final Ship ship) {
        final Tank tank = (Tank) ship;
        activity.enabledArrows(false);
        final TankGoods tankGoods = Services.getInstance().getMarketUtils()
                .getTankGoods(tank.getIdGoods());

        String soldierConfigTitle = activity.getResources().getString(R.string.soldier_config_title);
        String title;
        // Trucks show the attachment's title instead of the tank goods title, in line with the
        // save handler using the attachment id for trucks.
        if (tank.isTruck()) {
            title = Services.getInstance().getMarketUtils().getAttachmentGoods(tank.getAttachmentID())
                    .getTitle();
        } else {
            title = tankGoods.getTitle();
        }
        // The header reads as the config title followed directly by the tank title in parentheses,
        // with no space between them.
        StringBuilder builder = new StringBuilder(soldierConfigTitle).append("(").append(title).append(")");
        activity.getHeaderTitle().setText(builder);
        // Both arrows are hidden even though click listeners are attached to them next.
        activity.getTankHeaderArrowLeft().setVisibility(View.GONE);
        activity.getTankHeaderArrowRight().setVisibility(View.GONE);
        activity.getTankHeaderArrowLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevTank();
            }
        });
        activity.getTankHeaderArrowRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTank();
            }
        });

        final TextView totalProgress = (TextView) findViewById(R.id.soldiers_total_progress_val);
        final TextView saveSettings = (TextView) findViewById(R.id.soldier_config_save_settings);

        final LinearLayout armorItemsContainer = (LinearLayout) findViewById(R.id.soldier_config_items_container);
        // Clearing old rows first keeps repeated calls from stacking duplicate rows.
        armorItemsContainer.removeAllViews();
        findViewById(R.id.soldier_config_purchase).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getTabShopTreeContent().showSoldiersView();
                    }
                });

        // Captured for the isDefault checks below; SoldierItem.isDefault returns false for any
        // provider, so every row takes the non-default branches.
        final AmmoProvider provider = tank.getCannonGoods();
        WebListener onResponse = new WebListener<SoldierConfigResponse>() {
            @Override
            public void onResponse(SoldierConfigResponse message) {
                // The callback switches to the UI thread because every step below touches views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.enabledArrows(true);
                        // Capacity comes from the tank goods catalog entry, not from the response.
                        totalSize = tankGoods.getSoldierCount();

                        soldierItems = new ArrayList<SoldierItem>();

                        List<SingleSoldierConfig> configs = message.getConfigs();
                        // A null list is replaced and written back into the message, so the rows
                        // created below and the later save request share one list.
                        if (configs == null) {
                            configs = new ArrayList<SingleSoldierConfig>();
                            message.setConfigs(configs);
                        }

                        List<SoldierGoods> allSoldierGoods = Services.getInstance().getGoodsService()
                                .getAllSoldierGoods();
                        for (SoldierGoods goods : allSoldierGoods) {
                            // Only active soldier goods bound to this tank's goods id get a row;
                            // configs in the response for other ids stay in the list and are sent
                            // back unchanged.
                            if (goods.isActive() && goods.getTankID() == tankGoods.getId()) {

                                SingleSoldierConfig config2 = null;

                                // Look up the saved config for this soldier type
                                for (SingleSoldierConfig config : configs) {
                                    if (config.getId() == goods.getId()) {
                                        config2 = config;
                                        break;
                                    }
                                }
                                // A soldier type with no saved entry gets a zero-count config
                                // appended to the shared list, so the save request includes it
                                // too.
                                if (config2 == null) {
                                    config2 = new SingleSoldierConfig();
                                    config2.setId((int) goods.getId());
                                    config2.setCount(0);

                                    configs.add(config2);
                                }

                                final SoldierItem item = new SoldierItem(config2);
                                View view = activity.getLayoutInflater().inflate(
                                        R.layout.soldier_config_item,
                                        armorItemsContainer, false);
                                item.title = (TextView) view.findViewById(R.id.soldier_config_title);
                                item.img = (ImageView) view.findViewById(R.id.simple_shot_icon);
                                item.value = (TextView) view.findViewById(R.id.simple_shell_bar_val);
                                item.inStockText = (TextView) view.findViewById(R.id.soldier_simple_in_stock);
                                item.usePlace = (TextView) view.findViewById(R.id.soldier_use_place);
                                item.progressBar = (SeekBar) view.findViewById(R.id.soldier_simple_shell_seek_bar);
                                // Integer division: capacity 10 with usePlace 3 gives a max of 3.
                                // A usePlace of zero would throw ArithmeticException here.
                                item.progressBar.setMax(totalSize / item.soldierGoods.getUsePlace());

                                item.title.setText(item.soldierGoods.getTitle());
                                // The icon file is looked up in the external "resources" folder by
                                // the goods' picture id.
                                item.img.setImageDrawable(SoftResources.get(FileUtils.createExternalDir(activity,
                                        "resources").toString()
                                        + "/" + item.soldierGoods.getPictureId()));

                                // The saved count is reset to the owned count when no owned record
                                // exists or when usePlace times owned count is below the saved
                                // count. With 2 owned and usePlace 3, a saved 7 drops to 2 (6 <
                                // 7), but a saved 5 stays at 5 (6 is not below 5); the save
                                // handler lowers that case later.
                                if (!item.isDefault(provider) && (item.soldier == null
                                        || item.soldierGoods.getUsePlace() * item.soldier.getCount() < config2.getCount())) {
                                    int count = item.soldier == null ? 0 : item.soldier.getCount();
                                    config2.setCount(count);
                                } else if (item.isDefault(provider)) {
                                    // Default rows are only clamped to capacity, since they are
                                    // not limited by owned stock.
                                    if (config2.getCount() > totalSize)
                                        config2.setCount(totalSize);
                                }

                                item.value.setText(String.valueOf(config2.getCount()));

                                item.usePlace.setText(activity.getResources().getString(R.string.use_place) + ": " +
                                        String.valueOf(goods.getUsePlace()));

                                // Stock is read from market utils by the owned soldier's id, and
                                // shown as zero when client data has no record for this type.
                                int inStock;
                                if (item.soldier != null) {
                                    inStock = Services.getInstance().getMarketUtils().getSoldierCount(item.soldier.getId());
                                } else {
                                    inStock = 0;
                                }

                                item.inStockText.setText(activity.getResources().
                                        getString(R.string.soldier_in_stock_number, inStock));

                                armorItemsContainer.addView(view);
                                soldierItems.add(item);
                            }
                        }

                        // Only the first default row is filled with whatever capacity the other
                        // rows leave.
                        for (SoldierItem item : soldierItems) {
                            if (item.isDefault(provider)) {
                                item.singleSoldierConfig.setCount(getMaxProgress(item));
                                break;
                            }
                        }

                        for (final SoldierItem soldierItem : soldierItems) {
                            // The listener is attached after this call, so the initial value does
                            // not trigger it. SeekBar clamps progress to its max, but the text and
                            // the config keep the saved count even if it is larger.
                            soldierItem.progressBar.setProgress(soldierItem.singleSoldierConfig.getCount());
                            soldierItem.value.setText(String.valueOf(soldierItem.singleSoldierConfig.getCount()));
                            soldierItem.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    // The count is written before the limit check. If the drag
                                    // exceeds the limit, setProgress re-enters this listener and
                                    // writes the clamped value. With capacity 10, other rows using
                                    // 6 places, and usePlace 2, the max is (10-6)/2 = 2, so
                                    // dragging to 4 snaps back to 2 and shows a toast.
                                    soldierItem.value.setText(String.valueOf(seekBar.getProgress()));
                                    soldierItem.singleSoldierConfig.setCount(seekBar.getProgress());

                                    int maxProgress = getMaxProgress(soldierItem);
                                    if (seekBar.getProgress() > maxProgress) {
                                        soldierItem.progressBar.setProgress(maxProgress);
                                        PiratesFightApp.getInstance().showToast(activity, activity.getResources()
                                                .getString(R.string.soldier_is_full));
                                    }

                                    // The label shows places used, not soldier count: 3 soldiers
                                    // with usePlace 2 show "6/10" when capacity is 10.
                                    totalProgress.setText(getTotalProgress() + "/" + totalSize);
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                        }

                        totalProgress.setText(getTotalProgress() + "/" + totalSize);
                        armorItemsContainer.invalidate();

                        saveSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Save handler: reconciles counts with owned stock, tops up the
                                // default row, picks the target id, then either saves right away
                                // or asks first.
                                boolean isErrorCount = false;

                                for (SoldierItem item : soldierItems) {
                                    // Any non-default row whose positive count exceeds the owned
                                    // count, or that has no owned record, is lowered to the owned
                                    // count and flagged. Owning 2 soldiers but configuring 5
                                    // becomes 2.
                                    if (!item.isDefault(provider) && item.singleSoldierConfig.getCount() >
                                            0) {

                                        if (!(item.soldier != null && item.soldier.getCount() >=
                                                item.singleSoldierConfig.getCount())) {

                                            isErrorCount = true;
                                            int count = item.soldier != null ? item.soldier.getCount()
                                                    : 0;
                                            item.singleSoldierConfig.setCount(count);

                                            item.value.setText(String.valueOf(count));
                                            item.progressBar.setProgress(count);
                                        }
                                    }
                                }

                                // The default row absorbs the capacity freed by any lowering
                                // above.
                                for (SoldierItem item : soldierItems) {
                                    if (item.isDefault(provider)) {
                                        int maxProgress = getMaxProgress(item);

                                        item.progressBar.setProgress(maxProgress);

                                        item.singleSoldierConfig.setCount(maxProgress);
                                        break;
                                    }
                                }

                                // The target id is the cannon goods id when that cannon has ammo;
                                // otherwise it is the attachment id for trucks or the tank goods
                                // id, while the fetch always used the tank goods id.
                                long shipId = 0;
                                if (tank.getCannonGoods().getAmmo() > 0) {
                                    shipId = tank.getCannonGoods().getId();
                                }

                                if (shipId == 0) {
                                    shipId = tank.isTruck() ? tank.getAttachmentID() : tank.getIdGoods();
                                }

                                // Both paths send the whole shared list, including configs for ids
                                // that have no row.
                                if (isErrorCount) {
                                    showSoldierDialog(new SoldierConfigRequest((int) shipId, message.getConfigs()));
                                } else {
                                    sendSoldierSaveSettingsRequest(new SoldierConfigRequest((int) shipId,
                                            message.getConfigs()));
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.enabledArrows(true);
                        PiratesFightApp.getInstance().showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                    }
                });
            }
        };

        // The fetch uses the same endpoint as the save; this request carries only the tank goods
        // id and no configs.
        webClient.request(new WebRequest<>(
                "/service/soldier-config",
                new SoldierConfigRequest((int) tankGoods.getId()),
                SoldierConfigResponse.class, onResponse));
    }

    /**
     * Sends a prepared request. On success it only shows a toast: the response body is ignored and
     * the rows are not refreshed from it.
     */
    private void sendSoldierSaveSettingsRequest(SoldierConfigRequest request) {
        webClient.request(new WebRequest<>("/service/soldier-config",
                request, SoldierConfigResponse.class, new WebListener<SoldierConfigResponse>() {
            @Override
            public void onResponse(SoldierConfigResponse message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PiratesFightApp.getInstance().showToast(activity, activity.getResources()
                                .getString(R.string.ammo_saved_settings));
                    }
                });
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PiratesFightApp.getInstance().showToast(activity, errorResponse.getMessage());
                        activity.showWait(false);
                    }
                });
            }
        }));
    }

    /**
     * Sums the places used by every other row, then divides the remainder by this row's cost using
     * integer division. With capacity 12, another row at count 2 and usePlace 3 (6 places), and
     * this row at usePlace 4, the result is (12-6)/4 = 1. If the other rows already exceed
     * capacity, the result is negative. equals is not overridden in SoldierItem, so rows are
     * compared by identity.
     */
    private int getMaxProgress(SoldierItem item) {
        int usedCount = 0;
        for (SoldierItem soldier : soldierItems) {
            if (!soldier.equals(item)) {
                usedCount += soldier.singleSoldierConfig.getCount() * soldier.soldierGoods.getUsePlace();
            }
        }

        return (totalSize - usedCount) / item.soldierGoods.getUsePlace();
    }

    /**
     * Includes every row, so during a drag the total reflects the count just written by the
     * listener.
     */
    private int getTotalProgress() {
        int usedCount = 0;
        for (SoldierItem soldier : soldierItems) {
            usedCount += soldier.singleSoldierConfig.getCount() * soldier.soldierGoods.getUsePlace();
        }

        return usedCount;
    }

    private void nextTank() {

    }

    private void prevTank() {

    }

    private void showSoldierDialog(final SoldierConfigRequest soldierConfigRequest) {

        // The dialog loads the shared confirm layout and hides all its children, so only the
        // soldier section is visible.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout confirmDialogContainer = (LinearLayout) dialog.findViewById(R.id.dialog_parent);

        for (int i = 0; i < confirmDialogContainer.getChildCount(); i++) {
            confirmDialogContainer.getChildAt(i).setVisibility(View.GONE);
        }

        confirmDialogContainer.findViewById(R.id.soldier_config_dialog).setVisibility(View.VISIBLE);

        // Dismisses without sending; counts lowered by the save handler remain in the rows and the
        // shared list.
        dialog.findViewById(R.id.soldier_config_pop_up_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Dismisses, then forwards the clicked view to the activity's own click handler.
        dialog.findViewById(R.id.soldier_config_pop_up_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                activity.onClick(v);
            }
        });
        // Sends the request prepared by the save handler, then closes the dialog.
        dialog.findViewById(R.id.soldier_config_pop_up_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soldierConfigRequest != null) {
                    sendSoldierSaveSettingsRequest(soldierConfigRequest);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Skips showing when the activity is finishing, so no window is attached to an activity
        // that is going away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * One screen row. The config is the same object held in the response's list, so changes here
     * go straight into the save request. soldier is the player's owned record and may be null;
     * soldierGoods is the catalog entry. Both are looked up by the config id in the constructor.
     */
    private class SoldierItem {
        private SingleSoldierConfig singleSoldierConfig;
        private TextView title;
        private ImageView img;
        private TextView value;
        private SeekBar progressBar;
        private TextView inStockText;
        private TextView usePlace;
        private SoldierGoods soldier;
        private SoldierGoods soldierGoods;

        private SoldierItem(SingleSoldierConfig singleSoldierConfig) {
            this.singleSoldierConfig = singleSoldierConfig;
            this.soldier = PiratesFightApp.getInstance().getClientData().getSoldiers(singleSoldierConfig.getId());
            this.soldierGoods = Services.getInstance().getMarketUtils().getSoldierGoods(singleSoldierConfig.getId());
        }

        /**
         * Returns false for every provider, so no row is treated as the default type, and the
         * default-only branches in this class never change any count.
         */
        boolean isDefault(AmmoProvider ammoProvider) {
            return false;
        }

    }
}
