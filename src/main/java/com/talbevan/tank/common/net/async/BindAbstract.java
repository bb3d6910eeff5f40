/*
 * Contract a sender drives for one step: set the writer, start the step, bind data with
 * confirmables, flush, then read the packet count.
 */
package com.talbevan.tank.common.net.async;

import com.talbevan.tank.common.net.async.confirm.Confirmed;

public interface BindAbstract {
    void setWriter(Writer writer);
    void start(int currentStep);

    int writtenPacketsCount();

    <T> void bind(Confirmed confirmable, T rawData);
    <T> void bind(Confirmed confirmable, T rawData, int priority);

    void flush();

}
