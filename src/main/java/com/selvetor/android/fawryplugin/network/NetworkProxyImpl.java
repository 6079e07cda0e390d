package com.selvetor.android.fawryplugin.network;

import java.util.Map;

import okhttp3.ResponseBody;

import httpclient.ApiCall;

import httpannotations.QueryParameters;
import httpannotations.RequestHeaders;
import httpannotations.RequestInterceptor;
import httpannotations.RequestPayload;

/**
 * Java does not inherit parameter annotations from an interface, so each method here repeats them.
 */
public class NetworkProxyImpl implements NetworkProxyInterface {
    @Override
    public ApiCall<ResponseBody> get(@RequestInterceptor String paymentUrl, @RequestHeaders Map<String, String> headers, @QueryParameters Map<String, String> parameters) {
        return null;
    }

    @Override
    public ApiCall<ResponseBody> post(@RequestInterceptor String paymentUrl, @RequestHeaders Map<String, String> headers, @QueryParameters Map<String, String> parameters, @RequestPayload Object callbackData) {
        return null;
    }
}
