/* Stand-in for the market stores' billing: it answers unpaid (null); only test code sets paid. */
package stubs;

import java.util.UUID;

public final class MarketStore {
    public static boolean paid;

    public static String pay(String marketId, long itemId) {
        return paid ? marketId + "." + itemId + "." + UUID.randomUUID() : null;
    }
}
