/*
 * Sends game analytics events through one shared instance, created when the class loads, that logs
 * each event to both FirebaseAnalytics and AppEventsLogger with the same name and Bundle. A
 * finished PvP battle logs battle_finish, and also first_battle_finish until a saved preference
 * flag marks it as done. A purchase logs goods_buy with the goods and the currency.
 */
package com.talbevan.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.common.net.bean.game.BattleResultResponse;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.MoneyType;

public class Analitics {

    /**
     * Built when the class first loads, so the constructor runs then and needs
     * PiratesFightApp.getInstance() to be available at that moment.
     */
    static Analitics analitics = new Analitics();

    private AppEventsLogger logger;
    private FirebaseAnalytics firebaseAnalytics;

    private Analitics() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(PiratesFightApp.getInstance());

        logger = AppEventsLogger.newLogger(PiratesFightApp.getInstance());
    }

    public static Analitics getInstance() {
        return analitics;
    }

    public void eventBattle(BattleResultResponse pvpResult) {
        // A null result logs nothing, and only a location type exactly equal to "PvP" counts.
        if (pvpResult != null && "PvP".equals(pvpResult.getPvpDeathMatchStatistic().getTypeLocation())) {
            Bundle params = new Bundle();
            firebaseAnalytics.logEvent("battle_finish", params);
            logger.logEvent("battle_finish", params);
            // EV_BATTLE reads as false until it is saved, so the first qualifying battle also logs
            // first_battle_finish and sets the flag, which blocks that event from then on.
            if (!PiratesFightApp.getInstance().getSharedPreference().getBoolean("EV_BATTLE", false)) {
                Bundle params_ = new Bundle();
                firebaseAnalytics.logEvent("first_battle_finish", params_);
                logger.logEvent("first_battle_finish", params_);
                SharedPreference.savePreferences("EV_BATTLE", true);
            }
        }
    }

    public void goodBuy(Goods goods, MoneyType moneyType) {

        Bundle params = new Bundle();
        params.putLong("id", goods.getId());
        params.putString("type", goods.getGoodsType().name());
        params.putString("name", goods.getTitle());
        params.putString("money", moneyType.toString());
        firebaseAnalytics.logEvent("goods_buy", params);
        logger.logEvent("goods_buy", params);
    }
}
