// Stand-in of the payment plugin (a billing service, not rebuilt): the interceptor on every request to the payment server.
package unnamed;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the request on to FawrySdk.serverURL, unless a test has set an answer with
 * FawrySdk.setAnswer: then that answer comes back at once and nothing leaves the device.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String answer = FawrySdk.answer;
        if (answer == null) {
            return chain.proceed(chain.request());
        }
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(answer, MediaType.get("application/json"))).build();
    }
}
