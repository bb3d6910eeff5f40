/*
 * Runs a JSON HTTP operation and then turns the response JSON into a model through a VKParser,
 * either one that is given or a VKDefaultParser built from a model class.
 */
package com.vk.sdk.api.httpClient;

import com.vk.sdk.api.VKDefaultParser;
import com.vk.sdk.api.VKParser;
import com.vk.sdk.api.model.VKApiModel;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class VKModelOperation extends VKJsonOperation {

    public Object parsedModel;
    protected final VKParser mParser;

    public VKModelOperation(HttpUriRequest request, VKParser parser) {
        super(request);
        mParser = parser;
    }

    public VKModelOperation(HttpUriRequest request, Class<? extends VKApiModel> model) {
        super(request);
        mParser = new VKDefaultParser(model);
    }

    @Override
    protected boolean postExecution() {
        // Parsing runs only after the superclass step succeeds, and a null parser gives false.
        if (super.postExecution() && mParser != null) {
            try {
                JSONObject object = getResponseJson();
                parsedModel = mParser.createModel(object);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
