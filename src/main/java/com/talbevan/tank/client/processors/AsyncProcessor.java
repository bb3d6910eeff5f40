/*
 * Base for processors that pull a list of stepped items out of a response and handle each item at
 * most once per visibility cluster and subpackage index. A ClusterStepsManager keeps the last step
 * processed for every cluster and subpackage. process compares each item's absolute step against
 * that record, then records the response step for the clusters it looked at. Subclasses provide
 * the list and the per-item handling, and may hook the start and end of a batch.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;
import com.talbevan.tank.common.net.bean.game.SteppedData;

import java.util.List;

public abstract class AsyncProcessor<T extends SteppedData, ResponseT extends ConfirmedResponse> implements ResponseProcessor<ResponseT> {

    /**
     * Tracks, per visibility cluster and packet index, the last response step whose items were
     * processed.
     */
    private ClusterStepsManager stepsManager = new ClusterStepsManager();

    /**
     * Only clusters created after this call start from the value; clusters already created keep
     * their steps.
     */
    protected void initLastStep(int value) {
        stepsManager.setInitialStepValue(value);
    }

    protected void onStartProcessing(ResponseT response) {

    }

    protected void onFinishProcessing(ResponseT response) {

    }

    /**
     * Example: response step 20, packet 3, item offset -2 gives data step 18. The item runs only
     * if its cluster's recorded step for packet 3 is below 18.
     */
    @Override
    public void process(ResponseT response) {
        int responseStep = response.getStep();
        List<T> dataList = getDataList(response);
        byte packetIndex = response.getPacketIndex();
        // A null or empty list skips the hooks and records no step.
        if (dataList != null && !dataList.isEmpty()) {
            // Clears the per-cluster read flags so that only clusters touched in this batch get
            // the new step.
            stepsManager.reset();

            onStartProcessing(response);

            for (int i = 0, size = dataList.size(); i < size; i++) {
                T data = dataList.get(i);
                int dataStep = responseStep + data.getStepOffset();
                int lastProcessedStepForSubpackage = stepsManager.get(data.visibilityCluster()).getStep(packetIndex);
                // skip data already handled for this cluster and subpackage
                if (dataStep > lastProcessedStepForSubpackage) {
                    processOne(data, dataStep);
                }
            }

            onFinishProcessing(response);
            // Records the response step, not the item steps, for every cluster read in this batch.
            stepsManager.setLastStep(packetIndex, response.getStep());
        }
    }

    protected abstract List<T> getDataList(ResponseT response);

    protected abstract void processOne(T data, int dataStep);
}
