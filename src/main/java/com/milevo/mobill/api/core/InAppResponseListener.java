/* Hands the server's answer to the callback as a JsonElement, or its errorCode as an exception. */
package com.milevo.mobill.api.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.toast.android.iap.exception.InAppPurchaseException;

import org.json.JSONObject;

public class InAppResponseListener implements InAppCallback<JSONObject> {
    private final InAppCallback<JsonElement> callback;

    public InAppResponseListener(InAppCallback<JsonElement> callback) {
        this.callback = callback;
    }

    @Override
    public void onCallback(InAppPurchaseException exception, JSONObject response) {
        // A network exception from the runner arrives with a null response, so the exception is
        // checked first. A server answer such as {"errorCode":101,"message":"Item not on sale"}
        // becomes an exception with code 101.
        if (exception == null && response.has("errorCode")) exception = new InAppPurchaseException(response.optInt("errorCode"), response.optString("message"));
        // On success the whole answer is re-parsed into a Gson tree; the result is null whenever
        // there is an exception.
        callback.onCallback(exception, exception == null ? JsonParser.parseString(response.toString()) : null);
    }
}
