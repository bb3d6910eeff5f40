/*
 * Callback receiving the listener-visible connection status and its native error text.
 */
package com.torlavan.ts;

public interface VoicechatEventListener
{
   void onConnectStatusChangeEvent(int status, String errorName);
}
