/*
 * Builds the ammunition loadout screen for one tank. It asks the server for the tank's ammo
 * configuration, draws one row with a seek bar for each shell type, and lets the player split a
 * fixed total capacity among those types before saving back to the same endpoint. The fields
 * ammoItems and totalSize are replaced on each response, and the seek bar listeners, the capacity
 * helpers and the save button all read them. The provider's default shell type takes whatever
 * capacity the other types leave free. Every other type is capped at the number of shells the
 * player owns. The header arrows move through the client's ship list and rebuild the view for the
 * next or previous tank.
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
import com.talbevan.piratesfight.client.bean.client.AmmoConfigRequest;
import com.talbevan.piratesfight.client.bean.client.AmmoConfigResponse;
import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.SingleAmmoConfig;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.AmmoProvider;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.shoot.ShellCoolness;
import com.talbevan.tank.common.types.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class AmmoContent {

    private TabsMainActivity activity;
    private View content;
    /**
     * Position of the shown tank in the client's ship list; show() seeds it and the header arrows
     * move it.
     */
    private int currTankIndex;
    /**
     * Total ammo capacity from the last response; it is the maximum of every seek bar and the pool
     * that all rows share.
     */
    private int totalSize;
    private WebClient webClient;
    /**
     * Rows of the last response in server order; rebuilt on each response and read by
     * getMaxProgress, getTotalProgress and the save handler.
     */
    private List<AmmoItem> ammoItems;

    public AmmoContent(TabsMainActivity activity, View content) {
        this.activity = activity;
        this.content = content;
        this.webClient = activity.getWebClient();
    }

    private View findViewById(int id) {
        return content.findViewById(id);

    }


    /**
     * Expects a Tank and rebuilds the header and listeners at once, but rows appear only when the
     * asynchronous config response arrives.
     */
    public void initAmmoView(Ship currentTank) {
        Tank tank = (Tank) currentTank;
        // Arrows stay disabled until the request succeeds or fails, so another tank cannot be
        // loaded while this one is pending.
        activity.enabledArrows(false);
        TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(tank.getIdGoods());
        AmmoProvider ammoProvider = tankGoods;
        String name;
        // Trucks are titled after their attachment rather than their own goods.
        if (tank.isTruck()) {
            name = Services.getInstance().getMarketUtils().getAttachmentGoods(tank.getAttachmentID()).getTitle();
        } else {
            name = tankGoods.getTitle();
        }
        String ammoTankString = activity.getResources().getString(R.string.ammo_tank);
        // The header reads as the ammo title followed by the tank or attachment name in
        // parentheses.
        StringBuilder sb = new StringBuilder(ammoTankString).append("(").append(name).append(")");
        activity.getHeaderTitle().setText(sb);
        activity.getTankHeaderArrowLeft().setVisibility(View.VISIBLE);
        activity.getTankHeaderArrowRight().setVisibility(View.VISIBLE);

        activity.getTankHeaderArrowLeft().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        prevTank();
                    }
                });
        activity.getTankHeaderArrowRight().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nextTank();
                    }
                });
        final TextView totalProgress = (TextView) findViewById(R.id.ammo_total_progress_val);
        final TextView saveSettings = (TextView) findViewById(R.id.ammo_save_settings);
        final LinearLayout ammoItemsContainer = (LinearLayout) findViewById(R.id.ammo_items_container);
        // Drops the rows of the previously shown tank; the response handler adds the new ones.
        ammoItemsContainer.removeAllViews();
        // Opens the shop's shell purchase view.
        findViewById(R.id.ammo_purchase_shells).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getTabShopTreeContent().showCannonBallView();}
        });

        // Final copy so the anonymous listeners can capture the provider chosen below.
        final AmmoProvider finalProvider;

        // The cannon goods act as ammo provider only when they declare ammo above zero; otherwise
        // a truck uses its attachment and any other tank uses its own goods, and the request id
        // follows the same choice.
        long id = tank.getCannonGoods().getAmmo() > 0 ? tank.getCannonGoods().getId() : 0;
        if(id == 0) {
            id = tank.isTruck() ? tank.getAttachmentID() : tank.getIdGoods();
            if (tank.isTruck()) {
                ammoProvider = Services.getInstance().getMarketUtils().getAttachmentGoods(tank.getAttachmentID());
                finalProvider = ammoProvider;
            } else {
                finalProvider = ammoProvider;
            }
        } else {
            ammoProvider = tank.getCannonGoods();
            finalProvider = ammoProvider;
        }

        WebListener<AmmoConfigResponse> listener = new WebListener<AmmoConfigResponse>() {
            @Override
            public void onResponse(final AmmoConfigResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.enabledArrows(true);
                        // With a null config list the emptied container is left as is, and the
                        // arrows have already been re-enabled.
                        if (response.getConfigs() == null) {
                            return;
                        }
                        totalSize = response.getTotalAmmoSize();
                        ammoItems = new ArrayList<>(response.getConfigs().size());
                        // Damage and piercing come from the cannon bow goods, taken from the
                        // attachment for trucks.
                        CannonGoods cannonGoods = (CannonGoods) tank.getCannonBowGoods();
                        if (tank.isTruck()) {
                            AttachmentGoods attachmentGoods = (AttachmentGoods) Services.getInstance().getMarketUtils().findGoods(tank.getAttachmentID(), GoodsType.ATTACHMENT);
                            cannonGoods = (CannonGoods) attachmentGoods.getCannonBowGoods();
                        }
                        for (SingleAmmoConfig config : response.getConfigs()) {
                            // Each row looks up the player's owned shells and the market goods for
                            // the config's subtype.
                            final AmmoItem ammoItem = new AmmoItem(config);
                            View ammoItemView = activity.getLayoutInflater().inflate(R.layout.ammo_item, ammoItemsContainer, false);
                            ammoItem.img = (ImageView) ammoItemView.findViewById(R.id.simple_shot_icon);
                            ammoItem.damage = (TextView) ammoItemView.findViewById(R.id.simple_damage_val);
                            ammoItem.piercing = (TextView) ammoItemView.findViewById(R.id.simple_armor_piercing_val);
                            ammoItem.value = (TextView) ammoItemView.findViewById(R.id.simple_shell_bar_val);
                            ammoItem.inStockText = (TextView) ammoItemView.findViewById(R.id.ammo_simple_in_stock);

                            ammoItem.progressBar = (SeekBar) ammoItemView.findViewById(R.id.ammo_simple_shell_seek_bar);
                            // Every bar spans the whole capacity, so a bar can be dragged up to
                            // totalSize before the listener clamps it.
                            ammoItem.progressBar.setMax(totalSize);
                            int totalPiercing = 0;
                            // Premium shells scale with the cannon's premium piercing factor and
                            // others with its normal one; for example, ball piercing 10 times
                            // factor 1.5 gives 15, and the int cast truncates any fraction.
                            if (ShellCoolness.PREMIUM == ammoItem.cannonBallGoods.getCoolness()) {
                                totalPiercing = (int) (ammoItem.cannonBallGoods.getArmorPiercing() * cannonGoods.getPremiumArmorPiercing());
                            } else {
                                totalPiercing = (int) (ammoItem.cannonBallGoods.getArmorPiercing() * cannonGoods.getArmorPiercing());
                            }
                            ammoItem.piercing.setText(String.valueOf(totalPiercing));
                            // The shell icon is loaded from the external resources directory by
                            // the goods' picture id.
                            String ppp = FileUtils.createExternalDir(activity, "resources").toString() + "/" + ammoItem.cannonBallGoods.getPictureId();
                            ammoItem.img.setImageDrawable(SoftResources.get(ppp));
                            ammoItem.damage.setText(String.valueOf((int) (cannonGoods.getDamage() * ammoItem.cannonBallGoods.getDamageCoef())));

                            // Default shells are only capped at total capacity; other types are
                            // capped at the owned shell count, which is zero when none are owned.
                            if (ammoItem.isDefault(finalProvider)) {
                                if (config.getCount() > totalSize) {
                                    config.setCount(totalSize);
                                }
                            } else if (ammoItem.cannonBall == null || ammoItem.cannonBall.getCount() < config.getCount()) {
                                config.setCount(ammoItem.cannonBall != null ? ammoItem.cannonBall.getCount() : 0);
                            }
                            ammoItem.value.setText(String.valueOf(config.getCount()));

                            // Default shells show an unlimited-stock text instead of a count.
                            if (!ammoItem.isDefault(finalProvider)) {
                                int count = ammoItem.cannonBall != null ?
                                        Services.getInstance().getMarketUtils().getCountBall(ammoItem.cannonBall.getSubType()) : 0;
                                ammoItem.inStockText.setText(activity.getResources().getString(
                                        R.string.ammo_in_stock_number, count));
                            } else {
                                ammoItem.inStockText.setText(activity.getResources().getString(
                                        R.string.ammo_in_stock_indefenite));
                            }
                            ammoItemsContainer.addView(ammoItemView);
                            ammoItems.add(ammoItem);
                        }
                        // Only the first default row receives the capacity the others leave free;
                        // for example, total 100 with others at 30 and 20 gives it 50.
                        for (final AmmoItem item : ammoItems) {
                            if (item.isDefault(finalProvider)) {
                                int newProgress = getMaxProgress(item);
                                item.singleAmmoConfig.setCount(newProgress);
                                break;
                            }
                        }
                        for (final AmmoItem item : ammoItems) {
                            // Progress is set before this row's listener is attached, so the
                            // listener does not clamp the initial counts.
                            item.progressBar.setProgress(item.singleAmmoConfig.getCount());
                            item.value.setText(String.valueOf(
                                    item.singleAmmoConfig.getCount()));
                            // Dragging changes only this row; the default row is not rebalanced
                            // until save, so the displayed total can fall below totalSize.
                            item.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    item.value.setText(String.valueOf(seekBar.getProgress()));
                                    item.singleAmmoConfig.setCount(seekBar.getProgress());
                                    // When the new value would push the sum past totalSize, the
                                    // bar snaps back to the free capacity; setProgress calls this
                                    // listener again, and that call stores the clamped count.
                                    int toDefault = getMaxProgress(item);
                                    if (seekBar.getProgress() > toDefault) {
                                        item.progressBar.setProgress(toDefault);
                                        PiratesFightApp.getInstance().showToast(activity,
                                                activity.getResources().getString(R.string.ammunition_is_full));
                                    }

                                    // Shows the current sum against capacity, for example 80/100.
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
                        ammoItemsContainer.invalidate();

                        // Save first cuts any non-default row that asks for more shells than are
                        // owned down to the owned count, then refills the default row with the
                        // remainder, then sends response's own config objects, which the rows have
                        // been changing in place.
                        saveSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean isExceed = false;
                                for (AmmoItem item : ammoItems) {
                                    if (!item.isDefault(finalProvider)
                                            && item.singleAmmoConfig.getCount() > 0
                                            && (item.cannonBall == null ||
                                                item.cannonBall.getCount() < item.singleAmmoConfig.getCount())) {
                                            isExceed = true;
                                            int count = item.cannonBall != null ? item.cannonBall.getCount() : 0;
                                            item.singleAmmoConfig.setCount(count);
                                            item.value.setText(String.valueOf(count));
                                            item.progressBar.setProgress(count);
                                    }
                                }
                                for (final AmmoItem item : ammoItems) {
                                    if (item.isDefault(finalProvider)) {
                                        int newProgress = getMaxProgress(item);
                                        item.progressBar.setProgress(newProgress);
                                        item.singleAmmoConfig.setCount(newProgress);
                                        break;
                                    }
                                }
                                // Same id choice as the initial request, recomputed from the
                                // tank's current goods.
                                long idGoods = tank.getCannonGoods().getAmmo() > 0 ? tank.getCannonGoods().getId() : 0;
                                if(idGoods == 0) {
                                    idGoods = tank.isTruck() ? tank.getAttachmentID() : tank.getIdGoods();
                                }
                                // When a row had to be cut, the player confirms in a dialog before
                                // anything is sent.
                                if (isExceed) {
                                    showAmmoDialog(new AmmoConfigRequest((int) idGoods, response.getConfigs()));
                                } else {
                                    sendAmmoSaveSettingsRequest(new AmmoConfigRequest((int) idGoods, response.getConfigs()));
                                }
                            }
                        });
                    }
                });
            }

            // On failure the arrows are re-enabled, the server message is shown and the wait
            // indicator is hidden.
            @Override
            public void onError(final ErrorResponse errorResponse) {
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
        // The request carries only the provider id; its response drives everything above.
        webClient.request(new WebRequest<>("/service/ammo-config", new AmmoConfigRequest((int) id),
                        AmmoConfigResponse.class, listener));
    }

    /**
     * Free capacity for cur is totalSize minus the counts of every other row. Rows are matched by
     * equals, which AmmoItem does not override, so the match is by identity. For example,
     * totalSize 100 with the others at 40 returns 60; the result is negative when the others
     * already exceed totalSize.
     */
    private int getMaxProgress(AmmoItem cur) {
        int others = 0;
        for (AmmoItem item : ammoItems) {
            if (!item.equals(cur)) {
                others += item.singleAmmoConfig.getCount();
            }
        }
        return totalSize - others;
    }

    /**
     * Sum of the counts of all rows.
     */
    private int getTotalProgress() {
        int total = 0;
        for (AmmoItem item : ammoItems) {
            total += item.singleAmmoConfig.getCount();
        }
        return total;
    }

    /**
     * Moves forward, wrapping to 0 after the last ship or when the index is out of range; for
     * example, with 3 ships index 2 goes to 0.
     */
    private void nextTank() {
        List<Ship> ships = PiratesFightApp.getInstance().getClientData().getShipList();
        currTankIndex = currTankIndex >= 0 && currTankIndex < ships.size() - 1 ? (currTankIndex + 1) : 0;
        initAmmoView(ships.get(currTankIndex));
    }

    /**
     * An index of 0 or out of range is reset to the list size before the pre-decrement, so with 3
     * ships index 0 goes to 2 and index 2 goes to 1.
     */
    private void prevTank() {
        List<Ship> ships = PiratesFightApp.getInstance().getClientData().getShipList();
        currTankIndex = currTankIndex > 0 && currTankIndex < ships.size() ? currTankIndex : ships.size();
        initAmmoView(ships.get(--currTankIndex));
    }

    /**
     * Posts the edited configs to the same endpoint used for loading; the response body is ignored
     * and only a toast confirms success.
     */
    private void sendAmmoSaveSettingsRequest(AmmoConfigRequest request) {
        WebClient webClient = this.webClient;
        webClient.request(new WebRequest<>("/service/ammo-config",
                request, AmmoConfigResponse.class, new WebListener<AmmoConfigResponse>() {
            @Override
            public void onResponse(AmmoConfigResponse ammoConfigResponse) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PiratesFightApp.getInstance().showToast(activity,
                                activity.getResources().getString(R.string.ammo_saved_settings));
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
     * Builds a confirmation dialog from a shared container layout by hiding every child and
     * showing only the ammo section.
     */
    private void showAmmoDialog(final AmmoConfigRequest ammoConfigRequest) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialog0);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialog_container);
        LinearLayout dialogParent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
        for (int i = 0, childCount = dialogParent.getChildCount(); i < childCount; i++) {
            dialogParent.getChildAt(i).setVisibility(View.GONE);
        }
        dialogParent.findViewById(R.id.ammo_dialog).setVisibility(View.VISIBLE);
        // This button only closes the dialog, without saving.
        View sent = dialog.findViewById(R.id.ammo_pop_up_2);
        sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

        // This button closes the dialog and passes the click on to the activity's own click
        // handler.
        View cancel = dialog.findViewById(R.id.ammo_pop_up_3);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                activity.onClick(view);
            }
        });

        // Confirming sends the already-trimmed request and then closes the dialog.
        View ok = dialog.findViewById(R.id.ammo_pop_up_4);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ammoConfigRequest != null) {
                    sendAmmoSaveSettingsRequest(ammoConfigRequest);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Nothing is shown while the activity is finishing, and in that case the request is never
        // sent.
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Syncs the arrow index with the current ship before building the view, so arrow navigation
     * starts from the tank on screen.
     */
    public void show() {
        currTankIndex = ClientUtils.getShipIndex();
        initAmmoView(PiratesFightApp.getInstance().getClientData().getCurrentTank());
    }

    /**
     * One shell-type row: its server config, the owned stock (null when none is owned), the market
     * goods with the shell's stats, and the row's views.
     */
    private class AmmoItem {
        SingleAmmoConfig singleAmmoConfig;
        CannonBall cannonBall;
        CannonBallGoods cannonBallGoods;
        ImageView img;
        TextView damage;
        TextView piercing;
        TextView value;
        TextView inStockText;
        SeekBar progressBar;

        private AmmoItem(SingleAmmoConfig singleAmmoConfig) {
            this.singleAmmoConfig = singleAmmoConfig;
            cannonBall = PiratesFightApp.getInstance().getClientData().getCannonBallBySubType(singleAmmoConfig.getSubtype());
            cannonBallGoods = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(singleAmmoConfig.getSubtype());
        }

        /**
         * A row is the default type when its subtype equals the provider's ammo group id.
         */
        boolean isDefault(AmmoProvider provider) {
            return singleAmmoConfig.getSubtype() == provider.getAmmoGroupId4();
        }
    }
}
