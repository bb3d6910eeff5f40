/*
 * Authorizes a player with the game server and then opens the slot screen. start() fills a
 * GameAuthorizationRequest from the host app's ids and balance. It registers an error listener and
 * an authorization listener on the shared ServerRequestProcessor, then connects on a background
 * thread. A successful response copies credits, money and theme data into the shared SlotGame and
 * Main. The static startGame flag limits the activity launch to one per start() call.
 */
package com.talbevan.casinosdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.activity.screen.ConnectionErrorScreen;
import com.talbevan.casinosdk.activity.slot.Slot3dActivity;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.net.ServerRequestProcessor;
import com.talbevan.casinosdk.net.command.GameAuthorizationRequest;
import com.talbevan.casinosdk.net.command.GameAuthorizationResponse;

import java.io.IOException;

public class Casino {

    /**
     * Set true by each start() call and cleared by the first authorized response, so only that
     * response launches Slot3dActivity.
     */
    private static boolean startGame;

    /**
     * Captured once when the class is initialized; if Main.clear() later replaces the Main
     * instance, this field still points at the earlier SlotGame.
     */
    private static SlotGame slotGame = Main.getSlotGame();

    private Casino(){
    }

    public static void start(final Activity activity, String appId, String appKey, String userId, final int balance){
        Log.i("S2W", "Casino.start");
        GameAuthorizationRequest authorizationRequest = new GameAuthorizationRequest();
        authorizationRequest.setIncomeBalance(balance);
        authorizationRequest.setAppId(appId);
        authorizationRequest.setAppKey(appKey);
        authorizationRequest.setProjectPackageName(activity.getPackageName());
        authorizationRequest.setUserId(userId);
        authorizationRequest.setVersion(1);


        startGame = true;
        ServerRequestProcessor.clear();

        // Registered before initialize() and connect(), so errors during connecting already reach
        // it. The instanceof check stops repeated errors from replacing an error screen that is
        // already shown. Nothing happens if no game activity is registered.
        ServerRequestProcessor.get().setNpErrorListener(new NPErrorListener() {
            @Override
            public boolean onError(NPError error) {
                Log.i("S2W", "onError");
                AbstractGameActivity gameActivity = Main.get().getGameActivity();
                if (gameActivity != null){
                    if (!(gameActivity.getCurrentScreen() instanceof ConnectionErrorScreen))
                    gameActivity.changeScreen(new ConnectionErrorScreen(gameActivity));
                }
                return true;
            }
        });

        ServerRequestProcessor.get().initialize();

        ServerRequestProcessor.get().setAuthorizationRequest(authorizationRequest, GameAuthorizationResponse.class,
                new ResponseListener<GameAuthorizationResponse>() {
            @Override
            public void onResponse(GameAuthorizationResponse response) {
                Log.i("S2W", "AuthorizationResponse: " + response + "  " + response.getState());
                // state 1: authorized
                if (response.getState() == 1){
                    if (startGame){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, Slot3dActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    }
                    slotGame.setCredits(response.getCredits());
                    slotGame.setMoney(response.getMoney());
                    slotGame.setRemainingCredits(response.getRemainingCredits());
                    // Cleared only after the balances are stored, so later state-1 responses
                    // refresh credits, money and theme data without launching another activity.
                    startGame = false;
                    Main.get().setThemeData(response.getThemeData());
                } else if (response.getState() == 11) {
                    // Toasts need a thread with a looper, so both messages are posted to the
                    // activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Server is unavailable", Toast.LENGTH_SHORT).show();
                        }
                    });
                    ServerRequestProcessor.get().disconnect();
                }
            }
        });

        // connect() does blocking socket I/O, which Android forbids on the main thread; an
        // IOException only becomes a short toast, and this code does not retry.
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i("S2W", "Casino.start 5");
                    ServerRequestProcessor.get().connect();
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Error. Connection failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();

    }

}
