/*
 * Controls the amplifier shortcut on the main screen, a clickable box showing one amplifier's
 * title, remaining count and icon. Clicking it opens the amplifier market, but only while the menu
 * content is shown. update picks the amplifier from client data and the market's goods list, then
 * posts the texts and icon to the UI thread. setVisible refreshes the box before showing it and
 * changes its visibility on the UI thread.
 */
package com.talbevan.piratesfight.client.gui;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;

import java.util.List;

public class AmplifierContainer {

    private TabsMainActivity activity;
    private View amplifierBuyContainer;
    private TextView amplifierLeft;
    private TextView amplifierTitle;
    private ImageView amplifierIcon;

    public AmplifierContainer(final TabsMainActivity activity, final AmplifierMarket amplifierMarket) {
        this.activity = activity;
        amplifierBuyContainer = activity.getMainView().findViewById(R.id.amplifierContainer);
        amplifierBuyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.isMenuContent())
                    amplifierMarket.setVisible(true);
            }
        });
        amplifierLeft = (TextView) amplifierBuyContainer.findViewById(R.id.amplifierLeft);

        amplifierTitle = (TextView) amplifierBuyContainer.findViewById(R.id.amplifierTitle);

        amplifierIcon = (ImageView) amplifierBuyContainer.findViewById(R.id.amplifier_buy_icon);

        // Sizing waits for the first layout pass, and the listener removes itself so it runs only
        // once.
        ViewTreeObserver vto = amplifierBuyContainer.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    amplifierBuyContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int w = 0, h = 0;

                    Drawable drawable = SoftResources.get(R.drawable.armor_buy);
                    // The width is 90% of the armor_buy drawable's intrinsic width, so 200 px
                    // gives 180; the height is the drawable's full intrinsic height.
                    w = (int) (drawable.getIntrinsicWidth() * 0.9f);
                    h = drawable.getIntrinsicHeight();
                    amplifierBuyContainer.getLayoutParams().width = w;
                    amplifierBuyContainer.getLayoutParams().height = h;
                }
            });
        }
        // Fills the texts and icon right away.
        update();
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Refreshes before showing so the count is current.
            update();
        }
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // Views may only be changed on the main thread, so calls from other threads are posted to
        // it.
        if (Looper.myLooper() == Looper.getMainLooper())
            amplifierBuyContainer.setVisibility(visibility);
        else
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    amplifierBuyContainer.setVisibility(visibility);
                }
            });
    }

    public void update() {
        String title;
        String left = null;
        boolean disable = false;
        String iconName = "";

        ClientData clientData = PiratesFightApp.getInstance().getClientData();

        MarketUtils marketUtils = Services.getInstance().getMarketUtils();
        // The player's default amplifier is preferred; otherwise the first amplifier offered in
        // the market is used.
        Amplifier amplifier = null;
        if (clientData.getDefaultAmplifierID() != null)
            amplifier = clientData.getAmplifierById(clientData.getDefaultAmplifierID());
        if (amplifier == null) {
            List<AmplifierGoods> amplifierGoodsList = marketUtils.getAmplifierGoodsList();
            if (!amplifierGoodsList.isEmpty()) {
                Goods goods = amplifierGoodsList.get(0);
                title = goods.getTitle();

                // This is null when the player owns none of this goods; the goods title and
                // picture are then kept and the box is disabled.
                amplifier = clientData.getAmplifierById(goods.getId());
                iconName = goods.getPictureId();
            } else
                title = null;
        } else {
            title = amplifier.getTitle();
        }

        // For an owned amplifier, a count of 3 shows X3, while a count of 0 leaves left null and
        // disables the box.
        if (amplifier != null) {
            title = amplifier.getTitle();
            if (amplifier.getCount() > 0)
                left = "X" + String.valueOf(amplifier.getCount());
            else {
                disable = true;
            }
            iconName = amplifier.getPictureId();
        } else {
            disable = true;
        }
        final String fTitle = title;
        final String fLeft = left;
        final String fPictureID = iconName;
        final boolean fIsEmpty = disable;
        // Views are set through runOnUiThread so that update can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                amplifierTitle.setText(fTitle);
                amplifierLeft.setText(fLeft);
                // When disabled, the icon file name is swapped, so boost.png becomes
                // boost_disabled.png, under the directory FileUtils.createExternalDir gives for
                // resources.
                amplifierIcon.setImageDrawable(SoftResources.get(FileUtils.createExternalDir(activity, "resources") + "/" + (fIsEmpty ? fPictureID.replace(".png", "_disabled.png") : fPictureID)));
            }
        });
    }
}
