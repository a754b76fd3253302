/*
 * Stand-in for the Facebook SDK's GraphResponse: the answer of a stand-in GraphRequest. A failed
 * request answers a JSONObject holding only "error" (with its "message"), so a caller reading the
 * fields it asked for meets a JSONException.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final boolean failed;

    GraphResponse(JSONObject jsonObject, boolean failed) {
        this.jsonObject = jsonObject;
        this.failed = failed;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (failed ? "error" : "ok") + ", graphObject: " + jsonObject + "}";
    }
}
