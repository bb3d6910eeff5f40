/*
 * Builds a touchable panel that shows the current ship's fuel cost, a recharge gauge and a
 * current/max fuel count. The constructor stacks a background at layer 0, the FuelRecharge gauge
 * at layer 1, a foreground frame at layer 2, texts at layer 5 and a strike-through image at layer
 * 8. setTank fills the cost text and decides whether the strike-through shows. setCounts writes
 * the count text, and update passes a load value and time step on to the gauge. The static
 * getCurrentCount works out the present fuel amount from the stored value in the client data and
 * its regeneration rate.
 */
package com.talbevan.piratesfight.client.gui;

import android.app.Activity;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.gui.FuelRecharge;

public class FuelContainer extends TouchableContainer {
    private Text tankName;
    private Text tankCost;
    private Image strike;
    private Text countText;
    private FuelRecharge recharge;

    public FuelContainer(Activity activity, float left, float top, float width, float height, boolean relativePosition,
                         int layer, BasePoint basePoint) {
        super(left, top, width, height, relativePosition, layer, basePoint);
        Image fon = new Image(Atlas.angar6, 0, 0, width, height, true, 0, basePoint);
        add(fon);
        // The gauge must be built before countText, because countText takes its position from the
        // gauge's left and top.
        recharge = new FuelRecharge(width - 0.47f * height, -height * 0.04f, 0, height / 2.8f, 1, BasePoint.CENTER, true);
        add(recharge);
        Image fon2 = new Image(Atlas.angar5, 0, 0, width, height, true, 2, basePoint);
        add(fon2);

        tankName = new Text(width - height * 0.9f, -height / 8f, "", "arial.ttf", 0.065f, Color.WHITE, true, 5, BasePoint.RIGHT_CENTER);
        add(tankName);

        tankCost = new Text(width - height * 0.9f, height / 8f, activity.getResources().getString(R.string.angar_fuel), "arial.ttf", 0.065f, Color.WHITE, true, 5, BasePoint.RIGHT_CENTER);
        add(tankCost);
        countText = new Text(recharge.getLeft(), recharge.getTop() + height / 8f, "", "arial.ttf", 0.065f, Color.DARK, true, 5, BasePoint.CENTER);
        countText.setStrokeWidth(0);
        add(countText);
        // Uses the same vertical anchor as tankName (-height/8), nudged slightly up and shifted
        // right by a quarter of its own width, so it lies across the cost text.
        strike = new Image(Atlas.strikethrough_price, width - height * 0.9f + 0.065f * Atlas.strikethrough_price.aspect / 4, -height / 8f - 0.012999999f, 0.065f * Atlas.strikethrough_price.aspect, 0.065f, true, 8, BasePoint.RIGHT_CENTER);
        add(strike);
    }

    public void setTank(ClientData clientData) {
        Tank newTank = clientData.getCurrentTank();
        // An attachment with a known fuel cost adds to the base cost: base 10 plus attachment 5
        // shows "Name: 15". An unknown attachment or a null cost leaves the base cost unchanged.
        int fuelCost = newTank.getFuelCost();
        if (newTank.getAttachmentID() != null) {
            AttachmentGoods attachmentGoods = Services.getInstance().getMarketUtils().getAttachmentGoods(newTank.getAttachmentID());
            if (attachmentGoods != null && attachmentGoods.getFuelCost() != null)
                fuelCost += attachmentGoods.getFuelCost();
        }
        tankName.setText(newTank.getShipName() + ": " + fuelCost);
        // The strike-through shows for a premium account, or when the current tank's goods id
        // matches the test or promo tank id. The null checks stop a missing id from matching.
        if (PiratesFightApp.getInstance().isPremAcc()
                || (clientData.getTestTankID() != null && clientData.getTestTankID().equals(newTank.getIdGoods()))
                || (clientData.getPromoTankID() != null && clientData.getPromoTankID().equals(newTank.getIdGoods()))) {
            strike.setVisible(true);
        } else {
            strike.setVisible(false);
        }
    }

    public void setCounts(int cur, int max) {
        countText.setText(cur + "/" + max + "");
    }

    public void update(float load, float dt) {
        recharge.setLoad(load);
        recharge.update(dt);

    }

    // Current fuel plus what regenerated since the last update, capped at the maximum unless already above it.
    public static float getCurrentCount() {
        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        final long now = System.currentTimeMillis();
        final long lastUpdateTime = clientData.getFuelLastUpdateTime();
        final long dt = now - lastUpdateTime;
        // Elapsed milliseconds become float seconds, and dividing by the regeneration value gives
        // the fuel units gained.
        float seconds = dt / 1000f;
        float fuelCount = seconds / clientData.getFuelRegeneration();
        // Example: current 3, max 10, regeneration 60, 120 s elapsed gives 2 units, and
        // min(max(3,10)=10, 5) = 5. With current 12 above max 10, min(12, 14) = 12, so nothing is
        // added.
        float fuel = Math.min(Math.max(clientData.getFuelCurrent(), clientData.getFuelMax()), clientData.getFuelCurrent() + fuelCount);
        return fuel;
    }
}
