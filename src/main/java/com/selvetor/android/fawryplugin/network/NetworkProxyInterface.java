package com.selvetor.android.fawryplugin.network;

import java.util.Map;

import okhttp3.ResponseBody;

import httpclient.ApiCall;

import httpannotations.GetRequest;
import httpannotations.PostRequest;
import httpannotations.QueryParameters;
import httpannotations.RequestHeaders;
import httpannotations.RequestInterceptor;
import httpannotations.RequestPayload;

/**
 * Request contract: the method annotation picks GET or POST, and each parameter's annotation marks
 * its role. Replies arrive as a raw ResponseBody.
 */
public interface NetworkProxyInterface {

    @GetRequest
    ApiCall<ResponseBody> get(@RequestInterceptor String paymentUrl, @RequestHeaders Map<String, String> headers, @QueryParameters Map<String, String> parameters);

    @PostRequest
    ApiCall<ResponseBody> post(@RequestInterceptor String paymentUrl, @RequestHeaders Map<String, String> headers, @QueryParameters Map<String, String> parameters, @RequestPayload Object callbackData);
}
