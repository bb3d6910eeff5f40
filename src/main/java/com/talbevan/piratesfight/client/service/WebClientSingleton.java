/*
 * Supplies one shared WebClient built by Spring. When the client is first created, the saved
 * JSESSIONID is restored into it and any deferred errors it holds are logged.
 */
package com.talbevan.piratesfight.client.service;

import android.content.SharedPreferences;

import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.logger.Logger;

public class WebClientSingleton {

	private static WebClient webClient;

	private WebClientSingleton() {
	}
	
	/**
	 * Synchronized on the class, so two first calls cannot both build and set up a client.
	 * newInstance also assigns webClient itself.
	 */
	public static synchronized WebClient getInstance(){
		if(webClient == null){
			webClient = newInstance();
		}
		return webClient;
	}
	
	/**
	 * Получить WebClient без создания.
	 */
	public static WebClient getInstanceLazy(){
		// Returns null until getInstance has run once.
		return webClient;
	}

	private static WebClient newInstance() {
		webClient = Spring.getInstance().newWebClient();
		//Читаем из настроек сессию и пакуем в клиент.
		SharedPreferences sharedPreference = SharedPreference.getInstance(null);
		// If no preferences object is available, or nothing is saved under JSESSIONID, the client
		// starts without a session.
		if(sharedPreference != null){
			String sessionId = sharedPreference.getString("JSESSIONID", null);
			if(sessionId != null){
				webClient.setJSESSIONID(sessionId);
			}
		}
		//Удаляем и выводим старые отложенные ошибки.
		if(webClient.getThrowable1() != null){
			Logger.error(webClient.getThrowable1());
			webClient.clearThrowable1();
		}
		if(webClient.getThrowable2() != null){
			Logger.error(webClient.getThrowable2());
			webClient.clearThrowable2();
		}
		return webClient;
	}
}
