/*
 * Sends a frame-rate sample and a setting value as two required attributes, f and s, on a
 * model-gs-request element via Simple XML.
 */
package com.talbevan.piratesfight.client.bean.statistic;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "model-gs-request")
public class ModelGraphicStatisticRequest {

    public int getFps() {
        return fps;
    }

    public int getSetting() {
        return setting;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }

    /**
     * Primitive ints, so an unset value is written as 0 rather than left out.
     */
    @Attribute(name = "f", required = true)
    private int fps;

    @Attribute(name = "s", required = true)
    private int setting;
}
