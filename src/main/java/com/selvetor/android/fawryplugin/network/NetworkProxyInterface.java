/*
 * Defines the Retrofit service contract for GET and POST calls to payment URLs supplied at call
 * time.
 */
package com.selvetor.android.fawryplugin.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;
import retrofit2.http.Body;

public interface NetworkProxyInterface {

    @GET
    Call<ResponseBody> get(@Url String paymentUrl, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> parameters);

    @POST
    Call<ResponseBody> post(@Url String paymentUrl, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> parameters, @Body Object callbackData);
}
