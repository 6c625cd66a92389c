/* An IAP error: the SDK's own codes below, the IAP server's from 100 on. */
package com.toast.android.iap.exception;

public class InAppPurchaseException extends Exception {
    public static final int NOT_PAID = 1, NETWORK_ERROR = 2;
    private final int errorCode;

    public InAppPurchaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
