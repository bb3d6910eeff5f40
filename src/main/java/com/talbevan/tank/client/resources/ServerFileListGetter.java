/*
 * Fetches the server's resource file list for a prefix, texture formats and version, and turns the
 * asynchronous web reply into a blocking call with a timeout. The callback and the caller share a
 * reference and a done flag under one monitor, so a reply that arrives early is not lost. Returns
 * null on an error reply, on timeout or on interrupt.
 */
package com.talbevan.tank.client.resources;

import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.bean.resource.ResourceListRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceListResponse;

import java.util.List;

public class ServerFileListGetter {

    private WebClient webClient;

    public ServerFileListGetter(WebClient webClient) {
        this.webClient = webClient;
    }

    public List<ResourceFile> getServerFileList(String resource, int textureFormats, int version, long timeoutMillis) {
        ResourceListRequest resourceListRequest = new ResourceListRequest();
        resourceListRequest.setResource(resource);
        resourceListRequest.setTextureFormats(textureFormats);
        resourceListRequest.setVersion(version);

        final MutableReference<List<ResourceFile>> files = new MutableReference<List<ResourceFile>>();
        // Lets the wait tell an error reply, which leaves the list null, from no reply yet.
        final boolean[] done = new boolean[1];
        WebRequest<ResourceListRequest, ResourceListResponse> req = new WebRequest<ResourceListRequest,
                ResourceListResponse>("/service/resource-lists-json", resourceListRequest,
                ResourceListResponse.class, new WebListener<ResourceListResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                synchronized (files) {
                    done[0] = true;
                    files.notify();
                }
            }

            @Override
            public void onResponse(ResourceListResponse resourceListResponse) {
                synchronized (files) {
                    files.setValue(resourceListResponse.getResourceList());
                    done[0] = true;
                    files.notify();
                }
            }
        });

        webClient.request(req);

        // The value and the completion flag are set under the same monitor, so a response that
        // arrives before this wait begins is still seen.
        synchronized (files) {
            try {
                long deadline = System.currentTimeMillis() + timeoutMillis;
                long remaining = timeoutMillis;
                // Loops so that a wake-up without a reply resumes waiting with the time left. For
                // example, a wake-up 30000 ms into an 80000 ms timeout waits 50000 ms more. With a
                // timeout of 0 the remaining time is never recalculated, so it waits until a reply
                // arrives.
                while (!done[0]) {
                    files.wait(remaining);
                    if (timeoutMillis > 0) {
                        remaining = deadline - System.currentTimeMillis();
                        if (remaining <= 0) {
                            break;
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        }
        return files.getValue();
    }
}
