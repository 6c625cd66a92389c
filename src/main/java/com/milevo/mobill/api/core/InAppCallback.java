/* Receives an SDK call's result, or the exception that ended it. */
package com.milevo.mobill.api.core;

import com.toast.android.iap.exception.InAppPurchaseException;

public interface InAppCallback<T> {
    void onCallback(InAppPurchaseException exception, T result);
}
