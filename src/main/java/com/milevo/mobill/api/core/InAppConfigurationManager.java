/* The SDK's settings: from the manifest meta-data, then changed by register calls. */
package com.milevo.mobill.api.core;

import android.os.Bundle;

public class InAppConfigurationManager {
    /**
     * One eager instance for the process; its public fields are also written directly by
     * IAPServiceProvider and setDebugMode.
     */
    private static final InAppConfigurationManager instance = new InAppConfigurationManager();
    public long appId;
    public InAppMarket market;
    public InAppServer server;
    public String userId;
    public boolean debugMode;

    public static InAppConfigurationManager getInstance() {
        return instance;
    }

    /**
     * Needs all three meta-data keys: a null bundle, or a missing market or server name, throws
     * before the remaining fields are set.
     */
    public void initialize(Bundle metaData) {
        appId = metaData.getInt("com.toast.iap.config.appId");
        market = InAppMarket.valueOf(metaData.getString("com.toast.iap.config.market"));
        server = InAppServer.valueOf(metaData.getString("com.toast.iap.config.server"));
        // userId is cleared on every initialize, so a user must be registered again afterwards.
        userId = null;
    }

    public boolean isRelease() {
        return server == InAppServer.REAL;
    }

    public long getAppId() { return appId; }

    public InAppMarket getMarket() { return market; }

    public InAppServer getServer() { return server; }
}
