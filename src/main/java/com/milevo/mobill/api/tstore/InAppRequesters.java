/* The purchase verifier, for GG too: the request's marketId tells the markets apart. */
package com.milevo.mobill.api.tstore;

import com.milevo.mobill.api.core.AbstractInAppRequester;

public final class InAppRequesters {
    public static AbstractInAppRequester getVerificationRequester() {
        return TStoreInAppRequester.getInstance();
    }
}
