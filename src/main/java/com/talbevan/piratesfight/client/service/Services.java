/*
 * Keeps one shared Services object that owns the news, goods, market and Android UI helpers.
 * Callers reach it through getInstance() and then the getters.
 */
package com.talbevan.piratesfight.client.service;

import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.tank.client.service.AndroidUIService;
import com.talbevan.tank.client.service.TankGoodsService;

public class Services {

    private NewsService newsService = new NewsService();
    protected TankGoodsService goodsService = new TankGoodsService();
    protected MarketUtils marketUtils = new MarketUtils();
    protected AndroidUIService androidUIService = new AndroidUIService();

    /**
     * getInstance creates this on first use. Because the field is public, anything assigned to it
     * is what later calls return.
     */
    public static Services instance;

    public static Services getInstance() {
        if(instance == null) {
            instance = new Services();
        }
        return instance;
    }

    /**
     * The fields are created at construction, so the null checks in these getters build a new
     * object only after a field has been set to null.
     */
    public AndroidUIService getAndroidUIService() {
        if(androidUIService == null) {
            androidUIService = new AndroidUIService();
        }
        return androidUIService;
    }

    public TankGoodsService getGoodsService() {
        if(goodsService == null) {
            goodsService = new TankGoodsService();
        }
        return goodsService;
    }

    public MarketUtils getMarketUtils() {
        if(marketUtils == null) {
            marketUtils = new MarketUtils();
        }
        return marketUtils;
    }

    public NewsService getNewsService() {
        if(newsService == null) {
            newsService = new NewsService();
        }
        return newsService;
    }
}
