/* Base of the requesters that have the IAP server verify a purchase. */
package com.milevo.mobill.api.core;

import android.util.Log;

import com.google.gson.JsonElement;

import org.json.JSONObject;

public abstract class AbstractInAppRequester {
    protected String getVerifyApiUri() {
        return InAppConfigurationManager.getInstance().getServer().url + "verify";
    }

    protected void logInfo(String... messages) {
        if (InAppConfigurationManager.getInstance().debugMode) Log.i("IAP", String.join(" ", messages));
    }

    public abstract void requestVerification(JSONObject params, InAppCallback<JsonElement> callback);
}
