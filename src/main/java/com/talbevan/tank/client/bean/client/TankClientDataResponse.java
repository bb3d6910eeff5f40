/*
 * Adds nothing to ClientDataResponse beyond a type in the tank package.
 */
package com.talbevan.tank.client.bean.client;

import com.talbevan.piratesfight.client.bean.client.ClientDataResponse;

public class TankClientDataResponse extends ClientDataResponse {


}
