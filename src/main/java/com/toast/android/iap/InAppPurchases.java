/* The IAP SDK: pays at the store, has it verified; a payment that found no server is kept. */
package com.toast.android.iap;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.milevo.mobill.api.core.*;
import com.milevo.mobill.api.tstore.InAppRequesters;
import com.milevo.mobill.net.*;
import com.milevo.mobill.util.ApplicationUtils;
import com.toast.android.iap.exception.InAppPurchaseException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import stubs.MarketStore;

public final class InAppPurchases {
    public static final class InAppPurchase {
        private static final InAppConfigurationManager configuration = InAppConfigurationManager.getInstance();
        /**
         * Maps payment ID to item ID, stored with putLong, for payments whose verification hit
         * NETWORK_ERROR. It is null until initialize, so initialize must come first.
         */
        private static SharedPreferences incompletePurchases;

        public static void setDebugMode(boolean debugMode) {
            configuration.debugMode = debugMode;
        }

        /**
         * Reloads every setting from the manifest, dropping earlier register calls and the user
         * ID.
         */
        public static void initialize(Context context) {
            configuration.initialize(ApplicationUtils.getAndroidManifestMetaData(context));
            incompletePurchases = context.getSharedPreferences("incomplete_purchases", Context.MODE_PRIVATE);
        }

        public static void requestPurchase(long itemId, InAppCallback<Integer> callback) {
            String paymentId = MarketStore.pay(configuration.market.getMarketId(), itemId);
            // An unpaid store answer fails at once on the caller's thread with NOT_PAID, and no
            // request is sent.
            if (paymentId == null) callback.onCallback(new InAppPurchaseException(InAppPurchaseException.NOT_PAID, "Not paid"), null);
            else verify(paymentId, itemId, callback);
        }

        public static void processesIncompletePurchases(InAppCallback<Integer> callback) {
            Map<String, ?> kept = incompletePurchases.getAll();
            // With nothing kept, the chain ends by reporting the purchase count. For example, two
            // kept payments A and B give verify A, verify B, then queryPurchases.
            if (kept.isEmpty()) queryPurchases(callback);
            else {
                String paymentId = kept.keySet().iterator().next();
                // The payment is removed before verifying so the chain moves on. Verify puts it
                // back only on a network error, so a server error such as 102 drops it.
                incompletePurchases.edit().remove(paymentId).apply();
                verify(paymentId, (Long) kept.get(paymentId), callback);
            }
        }

        public static void queryPurchases(InAppCallback<Integer> callback) {
            // Reports the size of the returned list; on error the count is null.
            request("purchases", (e, purchases) -> callback.onCallback(e, e == null ? purchases.size() : null));
        }

        public static void queryItems(boolean registered, InAppCallback<JsonArray> callback) {
            request(registered ? "consoleItems" : "items", callback);
        }

        private static void verify(String paymentId, long itemId, InAppCallback<Integer> callback) {
            Map<String, Object> params = params();
            params.put("paymentId", paymentId);
            params.put("itemId", itemId);
            // Success is not reported here. It goes through processesIncompletePurchases, so each
            // purchase also retries kept payments, and the callback gets the purchase count rather
            // than the verify answer.
            InAppRequesters.getVerificationRequester().requestVerification(new JSONObject(params), (e, result) -> {
                if (e == null) {
                    processesIncompletePurchases(callback);
                    return;
                }
                // Only network failures keep the payment; a server errorCode is passed on and the
                // payment is forgotten.
                if (e.getErrorCode() == InAppPurchaseException.NETWORK_ERROR) incompletePurchases.edit().putLong(paymentId, itemId).apply();
                callback.onCallback(e, null);
            });
        }

        private static void request(String api, InAppCallback<JsonArray> callback) {
            // The URL is the phase's base URL plus the API name, so REAL with "purchases" ends in
            // /real/purchases.
            AbstractRequest.Builder builder = new AbstractRequest.Builder(configuration.server.url + api).method(HttpMethod.POST);
            // Every list API answers with a "list" array inside a JSON object; the caller gets
            // that array, or null along with the exception.
            new JSONRequestRunner(builder.enableJsonBody(true).params(new JSONObject(params())))
                    .call(new InAppResponseListener((e, result) -> callback.onCallback(e, e == null ? result.getAsJsonObject().getAsJsonArray("list") : null)));
        }

        private static Map<String, Object> params() {
            // The base body of every request; verify adds paymentId and itemId to it.
            Map<String, Object> params = new HashMap<>();
            params.put("appId", configuration.appId);
            params.put("marketId", configuration.market.getMarketId());
            params.put("userId", configuration.userId);
            return params;
        }
    }
}
