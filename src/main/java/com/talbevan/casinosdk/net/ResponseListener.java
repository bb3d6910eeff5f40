/*
 * Lifecycle callbacks the processor fires for each task on its worker thread: start, then finish,
 * then a connection error after finish when the task throws IOException.
 */
package com.talbevan.casinosdk.net;

public interface ResponseListener {
    void onStartTask();

    void onFinishTask();

    void onConnectException();
}
