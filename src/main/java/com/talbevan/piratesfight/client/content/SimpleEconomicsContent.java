/*
 * Shows a counter of remaining simple-economics battles on the main view and, on tap, a dialog to
 * buy more, all gated on the client data's simpleEconomicsMode being TRUE. Data from the get
 * request is held in simpleEconomicsData and also written as JSON to shared preferences, so
 * getSimpleEconomicsData can fall back to the saved copy and, failing that, start a fetch. The
 * constructor wires the tap, shows the container and fetches data. The dialog's price and rate
 * come from the market goods of the current tank or its attachment. A successful buy refreshes
 * money and data, and update recomputes the counter from the cached per-tank count map without a
 * request.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.simple_economics.SimpleEconomicsRequest;
import com.talbevan.piratesfight.client.bean.simple_economics.SimpleEconomicsResponse;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class SimpleEconomicsContent {
    
    private TabsMainActivity activity;
    private WebClient webClient;
    private PiratesFightApp app;
    private View simpleEconomicsContainer;
    private TextView leftBattles;
    /**
     * In-memory copy of the last server data; null until a fetch answers or the saved JSON is
     * read.
     */
    private SimpleEconomicsResponse simpleEconomicsData;
    /**
     * Created on first use by getObjectMapper and reused for both reading and writing.
     */
    private ObjectMapper objectMapper;
    
    public SimpleEconomicsContent(TabsMainActivity activity) {
        this.activity = activity;
        webClient = activity.getWebClient();
        app = PiratesFightApp.getInstance();        
        simpleEconomicsContainer = activity.getMainView().findViewById(R.id.simple_economics_container);
        leftBattles = (TextView) activity.getMainView().findViewById(R.id.simple_economics_left_battles);
        simpleEconomicsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSimpleEconomicsDialog();
            }
        });
        show(true);
        getData();
    }
    
    /**
     * Returns silently when the mode is off. The wait indicator is turned on before the request
     * and off after the purchase result is handled. OK refreshes money and refetches the counter,
     * and NO_MONEY posts its dialog to the UI thread.
     */
    private void buy() {
        if (!Boolean.TRUE.equals(app.getClientData().getSimpleEconomicsMode())) {
            return;
        }
        activity.showWait(true);
        WebRequest request = new WebRequest("/service/simple-economics/buy", new SimpleEconomicsRequest(), SimpleEconomicsResponse.class, new WebListener<SimpleEconomicsResponse>() {

            @Override
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            @Override
            public void onResponse(SimpleEconomicsResponse response) {
                switch (response.getPurchaseResult()) {
                    case OK:
                        activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY);
                        getData();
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
                activity.showWait(false);
            }

        });
        webClient.request(request);
    }
    
    
    private ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        return objectMapper;
    }
    
    /**
     * Returns null when the key is absent or the JSON cannot be parsed; failures are logged, not
     * thrown. Uses the same key that saveToSharedPreference writes.
     */
    private SimpleEconomicsResponse readFromSharedPreference() {
        try {
            String json = activity.getSharedPref().getString("simple_economics_json", null);
            if (json != null) {
                return getObjectMapper().readValue(json, SimpleEconomicsResponse.class); 
            }
        } catch (JsonGenerationException ex) {
            Logger.error("BIZON JsonGenerationException while parse SimpleEconomicsResponse", ex);
        } catch (JsonMappingException ex) {
            Logger.error("BIZON JsonGenerationException while parse SimpleEconomicsResponse", ex);
        } catch (JsonParseException ex) {
            Logger.error("BIZON JsonGenerationException while parse SimpleEconomicsResponse", ex);
        } catch (IOException ex) {
            Logger.error("BIZON IOException while parse SimpleEconomicsResponse", ex);                
        }
        return null;
    }
    
    /**
     * Serializes to a string first, so on a write failure the error is only logged and the stored
     * value is not replaced.
     */
    private void saveToSharedPreference(SimpleEconomicsResponse simpleEconomicsResponse) {
        StringWriter json = new StringWriter();
        try {              
            getObjectMapper().writeValue(json, simpleEconomicsResponse);
            SharedPreference.savePreferences("simple_economics_json", json.toString());
        } catch (IOException ex) {
            Logger.error("BIZON saveToSharedPreference  SimpleEconomicsResponse", ex);                
        }        
    }
    
    private void showSimpleEconomicsDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is disabled while the dialog is being built, to stop repeat taps,
                // and enabled again afterwards. With no cached data no dialog opens and getData
                // fetches the data in the background for the next tap.
                simpleEconomicsContainer.setEnabled(false);
                // May return null on the first tap while the fetch it starts is still running.
                final SimpleEconomicsResponse serverData = getSimpleEconomicsData();
                if (serverData != null) {
                    final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.simple_economics_dialog);
                    Tank tank = app.getClientData().getCurrentTank();
                    Long goodId = tank.getIdGoods();
                    final TankGoods tankGoods;
                    // Goods are looked up by attachment ID when the tank has one, otherwise by the
                    // tank's goods ID; if neither lookup finds goods, no dialog opens.
                    if (tank.getAttachmentID() != null) {
                        tankGoods = Services.getInstance().getMarketUtils().getAttachmentGoods(tank.getAttachmentID());
                    } else {
                        tankGoods = Services.getInstance().getMarketUtils().getTankGoods(goodId);                        
                    }
                    if (tankGoods != null) {
                        TextView title = (TextView) dialog.findViewById(R.id.simple_economics_title);                               
                        title.setText(activity.getString(R.string.simple_economics_battles, serverData.getBattlesNumber()));
                        TextView info = (TextView) dialog.findViewById(R.id.simple_economics_info);
                        // The second value is rate times first-place value cast to int, which
                        // truncates: a rate of 1.5 with a first-place value of 7 gives 10.5, shown
                        // as 10.
                        info.setText(activity.getString(R.string.simple_economics_info, tankGoods.getSimpleEconomicsRate(), 
                            (int) (tankGoods.getSimpleEconomicsRate() * serverData.getSimpleEconomicsFirstPlace())));
                        dialog.findViewById(R.id.simple_economics_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.dismissDialog(dialog);
                            }
                        });
                        TextView buyButton = (TextView) dialog.findViewById(R.id.simple_economics_price);
                        buyButton.setText(String.valueOf(tankGoods.getSimpleEconomicsPrice()));

                        // Buying is allowed for a tank that is neither promo nor test, or for a
                        // test tank whose test-purchase flag is TRUE. A promo tank that is not a
                        // test tank fails both parts and gets the error toast.
                        if (!activity.getTabMenuContent().isPromoTank(goodId) && !activity.getTabMenuContent().isTestTank(goodId) || (activity.getTabMenuContent().isTestTank(goodId) && Boolean.TRUE.equals(app.getClientData().getIsTestTankWasPurchased()))) {
                            dialog.findViewById(R.id.simple_economics_buy).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                   buy();
                                   activity.dismissDialog(dialog);
                                }
                            });
                        } else {
                            dialog.findViewById(R.id.simple_economics_buy).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    app.showToast(activity, activity.getString(R.string.buy_item_ship_id_error));
                                    activity.dismissDialog(dialog);
                                }
                            });
                        }
                        
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                }
                simpleEconomicsContainer.setEnabled(true);
            }
            
        });
    }
    
    /**
     * Makes no request when the mode is off. On response the counter text is set on the UI thread,
     * while the cache and saved JSON are updated on the callback's thread. A value below 1000
     * shows as its number, so 999 shows as "999" and 1000 as "1K+".
     */
    public void getData() {
        if (!Boolean.TRUE.equals(app.getClientData().getSimpleEconomicsMode())) {
            return;
        }
        WebRequest request = new WebRequest("/service/simple-economics/get", new SimpleEconomicsRequest(), SimpleEconomicsResponse.class, new WebListener<SimpleEconomicsResponse>() {

            @Override
            public void onError(ErrorResponse errorResponse) {
                activity.onErrorHandler(errorResponse);
            }

            @Override
            public void onResponse(final SimpleEconomicsResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int left = response.getLeftBattles();
                        leftBattles.setText(String.valueOf(left < 1000 ? left : "1K+"));                        
                    }
                });
                simpleEconomicsData = response;
                saveToSharedPreference(response);
            }

        });
        webClient.request(request);
    }
    
    /**
     * Checks memory, then shared preferences, then starts a fetch. The fetch is asynchronous, so
     * this call still returns null and a later call finds the data.
     */
    public SimpleEconomicsResponse getSimpleEconomicsData() {
        if (simpleEconomicsData == null) {
            simpleEconomicsData = readFromSharedPreference();
        }
        if (simpleEconomicsData == null) {
            getData();
        }
        return simpleEconomicsData;
    }
    
    /**
     * Hiding is always allowed, while showing is refused when the mode is off. The visibility is
     * set directly on the main thread and posted to it from any other thread.
     */
    public void show(final boolean visibility) {
        if (!Boolean.TRUE.equals(app.getClientData().getSimpleEconomicsMode()) && visibility) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            simpleEconomicsContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    simpleEconomicsContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
    
    /**
     * The count map is keyed by the attachment ID for a truck and by the goods ID otherwise. A
     * missing key or an empty or null map shows 0, and a count of 1000 or more shows "1K+". No
     * request is made unless there is no cached data.
     */
    public void update() {
        if (!Boolean.TRUE.equals(app.getClientData().getSimpleEconomicsMode())) {
            return;
        }
        final SimpleEconomicsResponse serverData = getSimpleEconomicsData();
        if (serverData != null) {
            Tank tank = app.getClientData().getCurrentTank();
            Long goodId = app.getClientData().getCurrentTank().getIdGoods();
            final Long tankID = tank.isTruck() ? tank.getAttachmentID() : goodId;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (serverData.getCountMap() != null && !serverData.getCountMap().isEmpty()) {
                        Integer count = serverData.getCountMap().get(tankID);
                        leftBattles.setText(String.valueOf(count != null ? (count < 1000 ? count : "1K+") : 0));
                    } else {
                        leftBattles.setText(String.valueOf(0));
                    }
                    
                }
            });
        }
    }
}
