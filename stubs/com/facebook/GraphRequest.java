/*
 * Stand-in for the Facebook SDK's GraphRequest: no network. A GET of "me" with the current token
 * answers the signed-in local account's fields (those named in the "fields" parameter, else id
 * and name); anything else answers an error. The callback runs on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Answers from the local account of AccessToken without any network, unlike the SDK, which sends
 * the request to the Graph API: only a GET of "me" with the current token succeeds, and any other
 * request gets an error response.
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        try {
            if (accessToken == null || !accessToken.isCurrent()) {
                return error("No signed-in account");
            }
            if (httpMethod != HttpMethod.GET || !"me".equals(graphPath)) {
                return error("Unknown request: " + httpMethod + " " + graphPath);
            }
            Map<String, String> readable = accessToken.getReadableFields();
            String asked = parameters.getString("fields");
            String[] names = asked != null ? asked.split(",") : new String[]{"id", "name"};
            JSONObject answer = new JSONObject();
            for (String name : names) {
                String value = readable.get(name.trim());
                if (value != null) {
                    answer.put(name.trim(), value);
                }
            }
            return new GraphResponse(answer, false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GraphResponse error(String message) throws JSONException {
        JSONObject error = new JSONObject();
        error.put("message", message);
        return new GraphResponse(new JSONObject().put("error", error), true);
    }

    public interface Callback {

        void onCompleted(GraphResponse response);
    }
}
