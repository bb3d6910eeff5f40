/*
 * Contract for a connection test: a start() method and an onFinish callback that receives whether
 * it succeeded.
 */
package com.talbevan.piratesfight.client.binary.test;

public interface ConnectionTest {

    public void onFinish(boolean succeeded);

    public void start();
}
