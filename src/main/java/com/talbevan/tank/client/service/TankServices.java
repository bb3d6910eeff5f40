/*
 * Tank-side subclass of the shared Services type; adds no behavior of its own.
 */
package com.talbevan.tank.client.service;

import com.talbevan.piratesfight.client.service.Services;

public class TankServices extends Services {

  public TankServices() {

  }
}
