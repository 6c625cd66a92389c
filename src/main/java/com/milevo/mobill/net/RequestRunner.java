/* Sends a request and hands its response, or the failure, to the callback. */
package com.milevo.mobill.net;

import com.milevo.mobill.api.core.InAppCallback;

public interface RequestRunner<T> {
    void call(InAppCallback<T> callback);
}
