/* Hands MainActivity's calls to the IAP SDK and the results back; item lists go to a toast. */
package com.milevo.iap.sample.service;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.milevo.iap.sample.MainEventListener;
import com.milevo.mobill.api.core.*;
import com.toast.android.iap.InAppPurchases.InAppPurchase;

import java.util.function.Consumer;

public class IAPServiceProvider {
    /**
     * The same singleton that InAppPurchase reads. The register methods write its fields directly,
     * but InAppPurchase.initialize rereads the manifest and clears userId, so register calls take
     * effect only when made after initialize.
     */
    private static final InAppConfigurationManager configuration = InAppConfigurationManager.getInstance();
    /**
     * Set by initialize and used only as the context of the item-list toast.
     */
    private static Activity activity;

    public static void initialize(Activity activity) {
        IAPServiceProvider.activity = activity;
        InAppPurchase.initialize(activity);
    }

    public static void purchase(MainEventListener listener, long itemId) {
        InAppPurchase.requestPurchase(itemId, deliver(listener));
    }

    public static void queryIncompletedPurchases(MainEventListener listener) {
        InAppPurchase.queryPurchases(deliver(listener));
    }

    public static void processesIncompletePurchases(MainEventListener listener) {
        InAppPurchase.processesIncompletePurchases(deliver(listener));
    }

    public static void queryItems(MainEventListener listener) {
        InAppPurchase.queryItems(false, show(listener));
    }

    public static void queryTCConsoleItems(MainEventListener listener) {
        InAppPurchase.queryItems(true, show(listener));
    }

    public static void registerAppId(long appId) {
        configuration.appId = appId;
    }

    public static void registerMarketId(String marketId) {
        // Enum.valueOf is exact and case-sensitive: "GG" or "TS" work, while "gg" or an unknown ID
        // throws IllegalArgumentException and leaves the market unchanged.
        configuration.market = InAppMarket.valueOf(marketId);
    }

    public static void registerServerPhase(InAppServer server) {
        configuration.server = server;
    }

    public static void registerUserId(String userId) {
        configuration.userId = userId;
    }

    private static InAppCallback<Integer> deliver(MainEventListener listener) {
        // The Integer passed on is the purchase count that the SDK reports at the end of a
        // purchase or a query.
        return answer(listener, listener::updateItemStatus);
    }

    private static InAppCallback<JsonArray> show(MainEventListener listener) {
        return answer(listener, items -> {
            String lines = "";
            // Each element must be a JSON string. Every line starts with a newline, which trim
            // drops, so ["1001 Gas", "1002 Old gas"] shows two lines and an empty list shows an
            // empty toast.
            for (JsonElement item : items) lines += "\n" + item.getAsString();
            Toast.makeText(activity, lines.trim(), Toast.LENGTH_LONG).show();
        });
    }

    private static <T> InAppCallback<T> answer(MainEventListener listener, Consumer<T> onResult) {
        // Exactly one path runs per callback: an exception goes to the listener even if a result
        // came with it.
        return (e, result) -> {
            if (e != null) listener.onInAppPurchaseException(e);
            else onResult.accept(result);
        };
    }
}
