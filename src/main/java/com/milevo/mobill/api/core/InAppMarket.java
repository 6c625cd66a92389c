/* The markets: Google Play (GG) and T store (TS). */
package com.milevo.mobill.api.core;

public enum InAppMarket {
    GG, TS;

    public String getMarketId() {
        return name();
    }
}
