/*
 * Implements the proxy contract for the non-mock path. Both methods return null instead of a Call
 * and read none of their arguments, so callers get no request object from this class.
 */
package com.selvetor.android.fawryplugin.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.QueryMap;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;
import retrofit2.http.Body;

public class NetworkProxyImpl implements NetworkProxyInterface {
    @Override
    public Call<ResponseBody> get(@Url String paymentUrl, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> parameters) {
        return null;
    }

    @Override
    public Call<ResponseBody> post(@Url String paymentUrl, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> parameters, @Body Object callbackData) {
        return null;
    }
}
