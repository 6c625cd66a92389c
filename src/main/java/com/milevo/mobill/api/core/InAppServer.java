/* The IAP server phases and their base URLs, on this machine. */
package com.milevo.mobill.api.core;

public enum InAppServer {
    REAL("http://localhost:18190/real/"), ALPHA("http://localhost:18190/alpha/");

    public final String url;

    InAppServer(String url) {
        this.url = url;
    }
}
