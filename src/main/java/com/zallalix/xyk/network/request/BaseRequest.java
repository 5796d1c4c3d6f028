package com.zallalix.xyk.network.request;

/**
 * A request with no values of its own. The login token travels in a header that ApiInterface adds
 * to every call, so request classes that do not extend this one carry it too.
 */
public class BaseRequest {
}
