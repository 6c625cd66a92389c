/* HTTP methods of the SDK's requests. */
package com.milevo.mobill.net;

public enum HttpMethod {
    POST
}
