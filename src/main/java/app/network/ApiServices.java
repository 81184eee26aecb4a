/*
 * Holds a second shared OkHttp client and a set of getters that each return a Retrofit proxy for
 * one API interface on that client. Bodies go through SecureGsonConverterFactory. This client has
 * longer timeouts than ApiClient's, and its SignInterceptor signs with RequestUtils.signWithKeyA
 * and sends a "did" header built from the hashed Android ID. CacheInterceptor forces network or
 * cache depending on connectivity. The static initializer builds the client before the base-URL
 * constants below are assigned, which is harmless only because initClient does not read them.
 */
package app.network;

import android.os.Build;

import app.crypto.AesCipher;
import app.net.converter.SecureGsonConverterFactory;
import app.net.converter.StringRequestBody;
import app.network.api.AlbumApi;
import app.network.api.BackgroundApi;
import app.network.api.CalendarApi;
import app.network.api.ChatApi;
import app.network.api.CutoutApi;
import app.network.api.DiaryApi;
import app.network.api.EffectApi;
import app.network.api.EmojiApi;
import app.network.api.FontApi;
import app.network.api.MoodDiaryApi;
import app.network.api.MoodTagApi;
import app.network.api.NoteApi;
import app.network.api.PhotoFrameApi;
import app.network.api.RecommendApi;
import app.network.api.RecyclerApi;
import app.network.api.ReportApi;
import app.network.api.SearchApi;
import app.network.api.ShopApi;
import app.network.api.StatisApi;
import app.network.api.StickerApi;
import app.network.api.SystemApi;
import app.network.api.TemplateApi;
import app.network.api.UserApi;
import app.network.api.VipApi;
import util.TextUtil;
import app.util.DeviceInfo;
import app.util.LocaleUtil;
import app.util.Md5Util;

import com.lm.journal.an.MyApp;

import java.io.File;
import java.io.IOException;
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

public class ApiServices {

    /**
     * Assigned only by initClient and shared by every proxy that createService returns;
     * getHttpClient exposes this same instance.
     */
    public static OkHttpClient client;
    /**
     * Built the same way as ApiClient's user agent: version code and device model joined with no
     * separator, then " Android " and the SDK level.
     */
    public static String userAgent = TextUtil.getVersionCode() + DeviceInfo.getDeviceModel() + " "
            + "Android " + Build.VERSION.SDK_INT;

    /**
     * Creates a new Retrofit and proxy on every call rather than caching them, so repeated getter
     * calls give separate proxies that share one client.
     */
    public static <T> T createService(Class<T> clazz, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(SecureGsonConverterFactory.create())
                .build()
                .create(clazz);
    }

    static {
        // Static initializers run in textual order, so this runs before MAIN_BASE_URL and
        // SECONDARY_BASE_URL are assigned; code added to initClient must not read those fields.
        initClient();
    }

    public static void initClient() {
        HttpLoggingInterceptor httpLogginInterceptor = new HttpLoggingInterceptor();
        httpLogginInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Double-checked creation under the class lock, so concurrent callers of initClient cannot
        // both build a client.
        if (client == null) {
            synchronized (ApiServices.class) {
                if (client == null) {
                    // Uses the same "HttpCache" directory name and 10 MiB limit (1024 * 1024 * 10
                    // bytes) as ApiClient.
                    Cache cache = new Cache(
                            new File(MyApp.getContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);

                    // Connect, write and read timeouts are 60 seconds each here, against 30/20/20
                    // in ApiClient. The logger runs before SignInterceptor, and CacheInterceptor
                    // runs at the network level after the cache lookup.
                    client = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(httpLogginInterceptor)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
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
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, FORCE_CACHE lets only a cached response answer; online, FORCE_NETWORK skips
            // the cache for this request.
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
            // Connectivity is checked a second time here, so the header rewrite follows the state
            // after the call, not the branch chosen before it.
            if (TextUtil.isNetworkAvailable()) {
                // With max-age=0 every stored response counts as stale immediately, so online
                // reads keep going to the server.
                int maxAge = 0;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 = 86,400 seconds, allowing a cached response up to one day past
                // expiry when offline.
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

            // Signing applies only to StringRequestBody; other bodies get empty sign, timestamp
            // and nonce headers.
            if (body instanceof StringRequestBody) {
                StringRequestBody stringBody = (StringRequestBody) body;
                String jsonData = stringBody.getContent();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                java.lang.reflect.Type mapType = new com.google.gson.reflect.TypeToken<java.util.HashMap<String, Object>>() {
                }.getType();
                java.util.Map<String, String> jsonMap = gson.fromJson(jsonData, mapType);
                // The signature covers only the "data" field of the JSON body; a missing key
                // passes null to signWithKeyA.
                String data = jsonMap.get("data");
                
                // Epoch milliseconds as text; the same timestamp and nonce are sent as headers, so
                // both stay tied to the signature.
                timestamp = String.valueOf(System.currentTimeMillis());
                nonce = AesCipher.randomString(false, 10);
                // Uses signWithKeyA, while ApiClient uses signWithKeyB, so a request signed by one
                // client's interceptor carries a different signature than the other would produce.
                sign = app.util.RequestUtils.signWithKeyA(timestamp, nonce, data);
            }

            // The method and body are copied unchanged, so the signed body is the one sent.
            // Removing User-Agent before adding it keeps a single value instead of appending a
            // second one.
            Request request = original.newBuilder()
                    .method(original.method(), original.body())
                    .url(urlBuilder.build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .addHeader("sign", sign)
                    .addHeader("timestamp", timestamp)
                    .addHeader("nonce", nonce)
                    .addHeader("did", Md5Util.md5Hex(DeviceInfo.getAndroidId()))
                    .addHeader("area", "")
                    .addHeader("chn", TextUtil.getUmengChannel())
                    .addHeader("phone", DeviceInfo.getDeviceModel() + "_" + Build.VERSION.RELEASE)
                    .addHeader("os", "android")
                    .addHeader("pkg", "com.example.journal.gp")
                    .addHeader("ver", String.valueOf(TextUtil.getVersionCode()))
                    .addHeader("phoneLang",LocaleUtil.getLocaleName())
                    .addHeader("app", "journal_ovs")
                    .addHeader("lang", LocaleUtil.getAppLanguageCode())
                    .addHeader("gaid", TextUtil.getSavedGaid())
                    .addHeader("timeZone", TextUtil.getTimeZoneInfo())
                    .build();

            return chain.proceed(request);
        }
    }




    /**
     * Retrofit rejects a base URL that does not end in "/", so both constants keep the trailing
     * slash. The system property journal.server, when set, points both hosts at another server
     * (the stand-in backend on this machine).
     */
    public static final String MAIN_BASE_URL      = System.getProperty("journal.server", "https://main.example/");
    /**
     * System.getProperty is evaluated at class initialization, so the property must be set before
     * ApiServices is first touched to take effect.
     */
    private static final String SECONDARY_BASE_URL = System.getProperty("journal.server", "https://secondary.example/");

    /**
     * Every getter returns a new proxy from createService. All of them use MAIN_BASE_URL except
     * getReportApi.
     */
    public static SystemApi getSystemApi() {
        return createService(SystemApi.class, MAIN_BASE_URL);
    }

    public static UserApi getUserApi() {
        return createService(UserApi.class, MAIN_BASE_URL);
    }

    public static FontApi getFontApi() {
        return createService(FontApi.class, MAIN_BASE_URL);
    }

    public static SearchApi getSearchApi() {
        return createService(SearchApi.class, MAIN_BASE_URL);
    }

    public static BackgroundApi getBackgroundApi() {
        return createService(BackgroundApi.class, MAIN_BASE_URL);
    }

    public static RecyclerApi getRecyclerApi() {
        return createService(RecyclerApi.class, MAIN_BASE_URL);
    }

    public static DiaryApi getDiaryApi() {
        return createService(DiaryApi.class, MAIN_BASE_URL);
    }

    public static EffectApi getEffectApi() {
        return createService(EffectApi.class, MAIN_BASE_URL);
    }

    public static AlbumApi getAlbumApi() {
        return createService(AlbumApi.class, MAIN_BASE_URL);
    }

    public static MoodDiaryApi getMoodDiaryApi() {
        return createService(MoodDiaryApi.class, MAIN_BASE_URL);
    }

    public static VipApi getVipApi() {
        return createService(VipApi.class, MAIN_BASE_URL);
    }

    public static StatisApi getStatisApi() {
        return createService(StatisApi.class, MAIN_BASE_URL);
    }

    public static RecommendApi getRecommendApi() {
        return createService(RecommendApi.class, MAIN_BASE_URL);
    }

    public static NoteApi getNoteApi() {
        return createService(NoteApi.class, MAIN_BASE_URL);
    }

    /**
     * Differs from the other getters only in base URL; when journal.server is set, it resolves to
     * the same host as MAIN_BASE_URL.
     */
    public static ReportApi getReportApi() {
        return createService(ReportApi.class, SECONDARY_BASE_URL);
    }
    
    public static CalendarApi getCalendarApi() {
        return createService(CalendarApi.class, MAIN_BASE_URL);
    }
    
    public static ChatApi getChatApi() {
        return createService(ChatApi.class, MAIN_BASE_URL);
    }
    
    public static CutoutApi getCutoutApi() {
        return createService(CutoutApi.class, MAIN_BASE_URL);
    }
    
    public static EmojiApi getEmojiApi() {
        return createService(EmojiApi.class, MAIN_BASE_URL);
    }
    
    public static PhotoFrameApi getPhotoFrameApi() {
        return createService(PhotoFrameApi.class, MAIN_BASE_URL);
    }
    
    public static ShopApi getShopApi() {
        return createService(ShopApi.class, MAIN_BASE_URL);
    }
    
    public static StickerApi getStickerApi() {
        return createService(StickerApi.class, MAIN_BASE_URL);
    }
    
    public static MoodTagApi getMoodTagApi() {
        return createService(MoodTagApi.class, MAIN_BASE_URL);
    }
    
    public static TemplateApi getTemplateApi() {
        return createService(TemplateApi.class, MAIN_BASE_URL);
    }

    /**
     * Returns the shared instance itself, so work done directly with it uses the same cache,
     * interceptors and timeouts as every service proxy.
     */
    public static OkHttpClient getHttpClient() {
        return client;
    }
    
}
