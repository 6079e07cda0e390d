/*
 * Offers the same get and post calls as the proxy interface, plus mockResponse, which takes an
 * OkHttp Request and returns a Response. All three methods return null and ignore their inputs.
 */
package com.selvetor.android.fawryplugin.network;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.QueryMap;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;
import retrofit2.http.Body;

public class NetworkProxyMockupImpl implements NetworkProxyInterface {
    @Override
    public Call<ResponseBody> get(@Url String paymentUrl, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> parameters) {

        return null;
    }

    @Override
    public Call<ResponseBody> post(@Url String paymentUrl, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> parameters, @Body Object callbackData) {
        return null;
    }

    public Response mockResponse(Request request) {
        return null;
    }


}
