/*
 * Builds one shared OkHttp client and hands out Retrofit service proxies that all use it. The two
 * factory methods differ only in how they convert bodies. Every request passes through the
 * interceptors in the order they were added: the logging interceptor first, then SignInterceptor,
 * which adds the timestamp, nonce, signature and device headers. CacheInterceptor runs last, at
 * the network level, and rewrites cache headers based on whether the network is up. The client is
 * created in the static initializer, so it exists before any factory method can run.
 */
package app.network;

import android.os.Build;

import app.crypto.AesCipher;
import app.net.converter.GsonConverterFactory2;
import app.net.converter.PassThroughConverterFactory;
import app.net.converter.StringRequestBody;
import util.TextUtil;
import app.util.DeviceInfo;
import app.util.LocaleUtil;
import app.util.Md5Util;
import app.util.RequestUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lm.journal.an.MyApp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiClient {
    /**
     * Written only inside initClient; every Retrofit instance built below reuses it, so all
     * services share one cache, connection pool and interceptor chain.
     */
    public static OkHttpClient client;
    /**
     * The version code is joined straight to the device model with no separator, so version 120 on
     * model "X" at SDK 34 gives "120X Android 34".
     */
    public static String userAgent = TextUtil.getVersionCode() + DeviceInfo.getDeviceModel() + " "
            + "Android " + Build.VERSION.SDK_INT;

    /**
     * Each call builds a new Retrofit on the shared client and returns a new proxy; responses are
     * converted through GsonConverterFactory2.
     */
    public static <T> T createGsonService(Class<T> clazz, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.create())
                .build()
                .create(clazz);
    }

    /**
     * Same as createGsonService except the converter is PassThroughConverterFactory, for services
     * whose bodies are used as delivered.
     */
    public static <T> T createConverterService(
            Class<T> clazz, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(PassThroughConverterFactory.create())
                .build()
                .create(clazz);
    }

    static {
        // Runs once, when the class is first loaded, so MyApp.getContext() must already return a
        // context at that moment or class loading fails.
        initClient();
    }

    public static void initClient() {
        HttpLoggingInterceptor httpLogginInterceptor = new HttpLoggingInterceptor();
        httpLogginInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The outer check skips locking once the client exists; the inner check under the class
        // lock stops two threads from each building a client.
        if (client == null) {
            synchronized (ApiClient.class) {
                if (client == null) {
                    // 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB) of response cache under the app
                    // cache directory.
                    Cache cache = new Cache(
                            new File(MyApp.getContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);

                    // Application interceptors run in the order they are added, so the logger sees
                    // each request before SignInterceptor adds its headers; the network
                    // interceptor runs after the cache lookup.
                    client = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(httpLogginInterceptor)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new SignInterceptor())
                            .build();
                }
            }
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    // Goes to the network when it is available, otherwise serves from the cache.
    public static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Online requests bypass the cache with FORCE_NETWORK; offline requests may only be
            // answered from the cache with FORCE_CACHE.
            if (!TextUtil.isNetworkAvailable()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }
            Response response = chain.proceed(request);
            // The network check runs again after the response arrives, so the response headers
            // depend on the state at that point, not on the branch taken above.
            if (TextUtil.isNetworkAvailable()) {
                // A max-age of 0 makes a stored response stale at once, so later online calls go
                // back to the server.
                int maxAge = 0;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 = 86,400 seconds, so a cached response can be up to one day stale
                // when served offline.
                int maxStale = 60 * 60 * 24;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }

    // Signs the request's "data" field and adds the device and app headers.
    public static class SignInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            HttpUrl.Builder urlBuilder = original.url().newBuilder()
                    .scheme(original.url().scheme());
            RequestBody body = original.body();

            String sign = "";
            String timestamp = "";
            String nonce = "";

            // Only StringRequestBody bodies are signed; any other body, or no body, is sent with
            // empty sign, timestamp and nonce headers.
            if (body instanceof StringRequestBody) {
                StringRequestBody stringBody = (StringRequestBody) body;
                String jsonData = stringBody.getContent();
                Gson gson = new Gson();
                Type mapType = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                Map<String, String> jsonMap = gson.fromJson(jsonData, mapType);
                // Only the "data" field of the JSON body goes into the signature; if the key is
                // absent, null is passed to the signer.
                String data = jsonMap.get("data");

                // The timestamp is the current time in epoch milliseconds as a decimal string, and
                // the same value is sent in the "timestamp" header.
                timestamp = String.valueOf(System.currentTimeMillis());
                nonce = AesCipher.randomString(false, 10);
                sign = RequestUtils.signWithKeyB(timestamp, nonce, data);
            }

            // The original method and body are kept, so the body sent is exactly the one that was
            // signed. User-Agent is removed before it is added so only one value remains.
            Request request = original.newBuilder()
                    .method(original.method(), original.body())
                    .url(urlBuilder.build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("sign", sign)
                    .addHeader("timestamp", timestamp)
                    .addHeader("nonce", nonce)
                    .addHeader("imei", Md5Util.md5Hex(DeviceInfo.getEmptyValue()))
                    .addHeader("area", "")
                    .addHeader("chn", TextUtil.getUmengChannel())
                    .addHeader("phone", DeviceInfo.getDeviceModel() + "_" + Build.VERSION.RELEASE)
                    .addHeader("os", "android")
                    .addHeader("pkg", "com.example.journal.ios")
                    .addHeader("ver", String.valueOf(TextUtil.getVersionCode()))
                    .addHeader("app", "journal")
                    .addHeader("lang", LocaleUtil.getAppLanguageCode())
                    .addHeader("gaid", TextUtil.getSavedGaid())
                    .addHeader("timeZone", TextUtil.getTimeZoneInfo())
                    .addHeader("phoneLang",LocaleUtil.getLocaleName())
                    .build();

            return chain.proceed(request);
        }
    }
}
