package com.selvetor.android.fawryplugin.network;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import httpclient.ApiCall;

import httpannotations.QueryParameters;
import httpannotations.RequestHeaders;
import httpannotations.RequestInterceptor;
import httpannotations.RequestPayload;

/**
 * Uses the same contract as NetworkProxyImpl. The parameter annotations are repeated because Java
 * does not inherit them from the interface.
 */
public class NetworkProxyMockupImpl implements NetworkProxyInterface {
    @Override
    public ApiCall<ResponseBody> get(@RequestInterceptor String paymentUrl, @RequestHeaders Map<String, String> headers, @QueryParameters Map<String, String> parameters) {

        return null;
    }

    @Override
    public ApiCall<ResponseBody> post(@RequestInterceptor String paymentUrl, @RequestHeaders Map<String, String> headers, @QueryParameters Map<String, String> parameters, @RequestPayload Object callbackData) {
        return null;
    }

    /**
     * Takes an OkHttp Request and returns a Response instead of an ApiCall.
     */
    public Response mockResponse(Request request) {
        return null;
    }


}
