/*
 * Sends purchase verification requests to the server as a lazily created singleton.
 * requestVerification posts the given parameters as a JSON body to the verify URI and passes the
 * response to the caller's callback through an InAppResponseListener.
 */
package com.milevo.mobill.api.tstore;

import com.google.gson.JsonElement;
import com.milevo.mobill.api.core.AbstractInAppRequester;
import com.milevo.mobill.api.core.InAppCallback;
import com.milevo.mobill.api.core.InAppResponseListener;
import com.milevo.mobill.net.AbstractRequest;
import com.milevo.mobill.net.HttpMethod;
import com.milevo.mobill.net.JSONRequestRunner;
import com.milevo.mobill.net.RequestRunner;

import org.json.JSONObject;

/**
 * <p>
 * T-store Transaction과 관련된 서버와 통신을 담당, verification API를 담당한다.
 * </p>
 *
 */
public class TStoreInAppRequester extends AbstractInAppRequester {

    private TStoreInAppRequester() {
    }

    static TStoreInAppRequester getInstance() {
        return TstoreInAppRequesterHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, on the first
     * getInstance call, and the JVM's class initialization makes that single creation thread-safe.
     */
    private static final class TstoreInAppRequesterHolder {
        public static final TStoreInAppRequester instance = new TStoreInAppRequester();
    }

    /* (non-Javadoc)
     * @see com.milevo.mobill.api.core.AbstractInAppRequester#requestVerification(org.json.JSONObject, com.milevo.mobill.api.core.InAppCallback)
     */
    @Override
    public void requestVerification(JSONObject params, InAppCallback<JsonElement> callback) {
        // The parameters are sent as a JSON POST body to the URI returned by getVerifyApiUri from
        // the base class.
        final AbstractRequest.Builder httpRequestBuilder = new AbstractRequest.Builder(getVerifyApiUri()).method(HttpMethod.POST).enableJsonBody(true)
                .params(params);

        RequestRunner<JSONObject> requestRunner = new JSONRequestRunner(httpRequestBuilder);
        // The caller's callback is wrapped so the runner can report the JSON response or the
        // failure back to it.
        requestRunner.call(new InAppResponseListener(callback));

        // The log entry is written after the request has been handed to the runner.
        logInfo("HTTP Request :", getVerifyApiUri(), params.toString());
    }

}
