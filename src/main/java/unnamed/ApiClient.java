/*
 * Sends requests through Retrofit and hands the raw response body text to an AsyncApiRequest
 * callback. Every post or get first calls createService to rebuild the OkHttp client and Retrofit
 * proxy, so the logging flag and server URL are read at the moment of each call. The call is then
 * enqueued asynchronously. Both response handlers write the shared lastResponse field, then report
 * either onSuccess with the body text and HTTP method, or onError.
 */
package unnamed;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.network.NetworkProxyInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Replaced by every createService call; postRequest and get read it right after rebuilding it.
     */
    public NetworkProxyInterface proxy;
    public static ApiClient instance;
    /**
     * Written by whichever enqueued call answers last, from post and get alike, so with two calls
     * in flight it holds the later callback's response.
     */
    public Response<ResponseBody> lastResponse = null;

    /**
     * Builds the proxy at once, so proxy is non-null as soon as an instance exists.
     */
    public ApiClient() {
        createService(null);
    }


    /**
     * Creates the shared client on the first call; later calls return that same object.
     */
    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    /**
     * Asynchronous request
     */
    public void post(Object request, AsyncApiRequest callback) {
        // A null url is later replaced by ApiConstants.DEFAULT_URL in postRequest.
        post(request, callback, null);
    }

    public void post(Object request, AsyncApiRequest callback, String url) {
        // Fresh empty maps mean no extra headers or parameters are sent.
        postRequest(request, callback, url, new HashMap<>(), new HashMap<>());
    }

    public void postRequest(Object request, AsyncApiRequest callback, String url, final Map<String, String> mapHeader, final Map<String, String> additionalParams) {

        if (url == null) {
            url = ApiConstants.DEFAULT_URL;
        }

        // Rebuilding here picks up the current FawryPluginAppClass.enableLogging and
        // FawrySdk.serverURL values.
        createService(null);
        Call<ResponseBody> call =
                proxy.post(url, mapHeader, additionalParams, request);

        // enqueue returns immediately; one of the two handlers below runs later, when the call
        // finishes.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // Reached on transport problems such as no connection or a 60 second timeout, not
                // on HTTP error statuses.
                ErrorLogger.log(e);
                callback.onError(e);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                lastResponse = response;
                // Retrofit's body() is null for non-success statuses, so a 500 reply ends in
                // onError with "null response" rather than onSuccess.
                if (lastResponse != null && lastResponse.body() != null) {
                    try {
                        // string() reads the whole body into memory and can be read only once. The
                        // method from the raw request tells the callback whether this was a POST
                        // or a GET.
                        callback.onSuccess(new RawResponse(lastResponse.body().string()), lastResponse.raw().request().method());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                } else {
                    callback.onError(new AppException("null response"));
                }

            }
        });
    }


    public final void createService(String baseurl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of each request and response; NONE logs nothing.
        logging.setLevel(FawryPluginAppClass.enableLogging ?
                HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // OkHttp runs interceptors in the order added, so the logger sees each request before
        // RequestInterceptor handles it.
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(new RequestInterceptor());

        // Reads or connects slower than 60 seconds fail and reach onFailure.
        OkHttpClient client = httpClient
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FawrySdk.serverURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        proxy = retrofit.create(NetworkProxyInterface.class);
    }

    /**
     * Works like postRequest but sends no body; pathVariable and additionalParams go to proxy.get
     * as given, and a null url falls back to ApiConstants.DEFAULT_URL.
     */
    public void get(AsyncApiRequest callback, String url, Map<String, String> pathVariable, Map<String, String> additionalParams) {
        if (url == null) {
            url = ApiConstants.DEFAULT_URL;
        }

        createService(null);
        Call<ResponseBody> call =
                proxy.get(url, pathVariable, additionalParams);

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                ErrorLogger.log(e);
                callback.onError(e);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                lastResponse = response;
                if (lastResponse != null && lastResponse.body() != null) {
                    try {
                        callback.onSuccess(new RawResponse(lastResponse.body().string()), lastResponse.raw().request().method());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                } else {
                    callback.onError(new AppException("null response"));
                }

            }
        });
    }


}
