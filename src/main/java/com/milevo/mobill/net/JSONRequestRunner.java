/* Sends the request on a thread of its own; answers on the main looper. */
package com.milevo.mobill.net;

import android.os.Handler;
import android.os.Looper;

import com.milevo.mobill.api.core.InAppCallback;
import com.toast.android.iap.exception.InAppPurchaseException;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

public class JSONRequestRunner implements RequestRunner<JSONObject> {
    private final AbstractRequest.Builder request;

    public JSONRequestRunner(AbstractRequest.Builder request) {
        this.request = request;
    }

    @Override
    public void call(InAppCallback<JSONObject> callback) {
        // Bound to the main looper here, so every callback runs on the main thread, whichever
        // thread called.
        Handler main = new Handler(Looper.getMainLooper());
        // Launcher waits while a thread with this name is alive, so the tests depend on this name.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.uri).openConnection();
                connection.setRequestMethod(request.method.name());
                if (request.jsonBody) connection.setRequestProperty("Content-Type", "application/json");
                // Needed before getOutputStream, which otherwise refuses to send a body.
                connection.setDoOutput(true);
                connection.getOutputStream().write(request.params.toString().getBytes("UTF-8"));
                // Success needs a JSON body. A status of 400 or more makes getInputStream throw,
                // so server errors reach the callback only as errorCode fields inside a normal
                // answer.
                JSONObject response = new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
                main.post(() -> callback.onCallback(null, response));
            } catch (Exception e) {
                // Every failure, whether a refused connection, a bad body or bad JSON, becomes
                // NETWORK_ERROR, the one code for which InAppPurchases keeps a payment to retry.
                main.post(() -> callback.onCallback(new InAppPurchaseException(InAppPurchaseException.NETWORK_ERROR, e.toString()), null));
            }
        }, "JSONRequestRunner").start();
    }
}
