/*
 * Redirects outgoing requests to a configured address when a stored network-environment flag is
 * non-zero and a JSON config file exists on external storage. intercept checks the flag from
 * SharedPreferences first, then checks that the file exists, then rewrites the URL through
 * readConfigIp. readConfigIp parses the file into the shared config field and hands its label to
 * replaceHost. Only requests whose host equals one fixed host name get a new URL. Every other
 * request keeps its URL, though its tag may still be altered.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DnsRedirectInterceptor implements Interceptor {

    /**
     * Parsed config, loaded lazily and kept for the life of the interceptor; volatile so the
     * double-checked load under LOCK publishes the parsed object to other threads.
     */
    private volatile TextHolder config;
    private static final Object LOCK = new Object();
    /**
     * Opened on first use by getEnvState and reused afterwards.
     */
    private SharedPreferences prefs;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        //网络环境检测
        if (getEnvState() == 0)
            return chain.proceed(originRequest);

        // Only the file's existence is checked here; its content is read in readConfigIp, and a
        // missing file sends the original request on unchanged.
        File file = new File("/sdcard/appstore/net_config.json");
        if (!file.exists()) {
            ComplementaryLog.log("config file not exist !");
            return chain.proceed(originRequest);
        }
        Request newRequest;
        // API requests carry RequestParams as their tag; the tag is rebuilt with cacheMode "none"
        // and put on the new request, so interceptors after this one see the changed params.
        if (NetworkClient.getInstance().isApiRequest(originRequest.tag())) {
            RequestParams params = (RequestParams) originRequest.tag();
            params = params.newBuilder()
                    .cacheMode("none")
                    .build();
            newRequest = originRequest.newBuilder()
                    .url(readConfigIp(originRequest))
                    .tag(params)
                    .build();
        } else if (NetworkClient.getInstance().isEnvRequest(originRequest.tag())) {
            PluginEntry env = (PluginEntry) originRequest.tag();
            // The PluginEntry tag is changed in place, so clearing allowRedirect also affects the
            // object the caller and every later interceptor hold.
            env.allowRedirect = false;
            newRequest = originRequest.newBuilder()
                    .url(readConfigIp(originRequest))
                    .build();
        } else {
            newRequest = originRequest.newBuilder()
                    .url(readConfigIp(originRequest))
                    .build();
        }
        return chain.proceed(newRequest);

    }

    /**
     * While config stays null, because of a missing file, a read error or JSON that yields null,
     * each call retries the read under LOCK; once set it is never reloaded. A null config returns
     * the request's URL unchanged.
     */
    private String readConfigIp(Request request) {
        if (config == null) {
            synchronized (LOCK) {
                if (config == null) {
                    FileReader fis = null;
                    BufferedReader br;
                    StringBuilder sb = new StringBuilder();
                    try {
                        fis = new FileReader("/sdcard/appstore/net_config.json");
                        br = new BufferedReader(fis);
                        String line;

                        // Lines are joined without separators, which JSON parsing tolerates.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        config = JsonUtils.fromJson(sb.toString(), TextHolder.class);


                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (config == null) {
            ComplementaryLog.log("config file may be configured wrong");
            return request.url().toString();
        }

        return replaceHost(request, config.label);
    }

    /**
     * String.replace swaps every occurrence of the host text in the full URL string, including any
     * in the path or query, not only the host part. An empty or null label leaves the URL as it
     * is.
     */
    private String replaceHost(Request request, String ipAdress) {
        if (TextUtils.isEmpty(ipAdress)) {
            ComplementaryLog.log("ip is empty");
            return request.url().toString();
        }
        String originHost = request.url().host();
        if (TextUtils.equals("srv.android.market.example", originHost)) {
            return request.url().toString().replace(originHost, ipAdress);
        }

        return request.url().toString();
    }

    /**
     * Any non-zero stored value enables redirection; 0 is also the result when nothing has been
     * stored.
     */
    private int getEnvState() {
        if (prefs == null)
            prefs = SdkConfig.getInstance().getAppContext().getSharedPreferences("shared_pref_net_env_state", Context.MODE_PRIVATE);
        return prefs.getInt("net_env_state", 0);
    }

}
