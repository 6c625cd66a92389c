/* An HTTP request, described through its Builder and sent by a RequestRunner. */
package com.milevo.mobill.net;

import org.json.JSONObject;

public abstract class AbstractRequest {
    /**
     * The fields are package-private and are read directly by JSONRequestRunner with no checks. A
     * method or params left unset makes the runner fail, and it reports that as NETWORK_ERROR.
     */
    public static class Builder {
        final String uri;
        HttpMethod method;
        boolean jsonBody;
        JSONObject params;

        public Builder(String uri) {
            this.uri = uri;
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Only adds the JSON Content-Type header; the body is params as JSON text either way.
         */
        public Builder enableJsonBody(boolean jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }
    }
}
