/*
 * Collects client analytics events in a thread-safe queue and sends them to the server in batches
 * from one background thread. Callers may add events from any thread through either addEvent
 * overload, and each event is stamped with a running index. init must be called once to start the
 * timer. After that, SendTask drains whatever is queued every FLUSH_PERIOD_MS and posts it as a
 * single EventPackage.
 */
package com.talbevan.tank.client.lazystat;

import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.CleventResponse;
import com.talbevan.piratesfight.client.bean.client.ClientEvent;
import com.talbevan.piratesfight.client.bean.client.EventPackage;
import com.talbevan.piratesfight.client.bean.client.Parameter;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.WebClientSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundEventSender {

    private static final int FLUSH_PERIOD_MS = 20 * 1000;
    private ConcurrentLinkedQueue<ClientEvent> pool = new ConcurrentLinkedQueue<ClientEvent>();
    private AtomicInteger eventIndex = new AtomicInteger();
    private ScheduledThreadPoolExecutor executor;

    public void addEvent(ClientEvent event) {
        // Indices start at 1 and stay unique even under concurrent calls, because incrementAndGet
        // is atomic.
        event.setEventIndex(eventIndex.incrementAndGet());
        pool.add(event);
    }

    public void init() {
        executor = new ScheduledThreadPoolExecutor(1);
        // The first send runs one period after init and then every 20 seconds; with a single
        // worker thread, runs never overlap.
        executor.scheduleAtFixedRate(new SendTask(), FLUSH_PERIOD_MS, FLUSH_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public void addEvent(String action, Map<String, String> parameters) {
        // Each map entry becomes one Parameter, in the map's iteration order; a null map fails at
        // size().
        List<Parameter> list = new ArrayList<Parameter>(parameters.size());

        for (String key : parameters.keySet()) {
            list.add(new Parameter(key, parameters.get(key)));
        }

        ClientEvent event = new ClientEvent();
        event.setEventId(action);
        event.setParameters(list);
        addEvent(event);
    }

    private class SendTask implements Runnable {

        @Override
        public void run() {
            try {
                final WebClient client = WebClientSingleton.getInstanceLazy();
                // While no client exists, nothing is polled and the events stay queued for a later
                // run.
                if (client != null) {
                    // Taking the size first means only what was queued at this moment is drained,
                    // and events added meanwhile wait for the next run. Because this task is the
                    // only reader, each of the size polls finds an element.
                    int size = pool.size();
                    if (size > 0) {
                        final ArrayList<ClientEvent> clientEvents = new ArrayList<ClientEvent>(size);

                        for (int i = 0; i < size; i++) {
                            clientEvents.add(pool.poll());
                        }

                        EventPackage eventPackage = new EventPackage();
                        eventPackage.setEvents(clientEvents);

                        client.request(new WebRequest<>(
                                "/service/clevent/auto-mapped-event", eventPackage, CleventResponse.class, new WebListener<CleventResponse>() {
                            @Override
                            public void onError(ErrorResponse error) {
                                Logger.error("Hard error while sending events", error.toString());
                            }

                            @Override
                            public void onResponse(CleventResponse response) {
                                final String message = response.getMessage();
                                // A response that carries a non-null message is treated as a
                                // server-side failure and is only logged.
                                if(message != null) {
                                    Logger.error("Error while sending events", message);
                                }
                            }
                        }
                        ));
                    }
                }
            } catch (Exception e) {
                // Catching everything keeps the periodic schedule alive, since a scheduled task
                // that throws is not run again.
                Logger.error("while sending statistic packet", e);
            }
        }
    }
}
