/* Callbacks through which the auth and IAP services answer MainActivity. */
package com.milevo.iap.sample;

import com.toast.android.iap.exception.InAppPurchaseException;

public interface MainEventListener {
    void updateItemStatus(int receivedItemCount);

    void onInAppPurchaseException(InAppPurchaseException e);

    void onAuth(String userId);
}
