/*
 * Uploads a file in two steps: it first asks the app server for an upload signature for a
 * generated storage path, then puts the file to the signed URL. The public URL is formed as imgUrl
 * plus "/" plus that path. There are two flows. In the callback flow, startUpload or
 * startUploadNamed goes through requestUpload, uploadBySignature, uploadToCloud and
 * onUploadSuccess, and the shared file and callback fields are read when each response arrives. In
 * the Observable flow, uploadFileAt chains requestSignature, checkSignature and uploadFileToCloud,
 * and emits the URL without touching those fields.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.lm.journal.an.network.entity.SignatureEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.network.ApiServices;
import app.network.api.SystemApi;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileUploader {

    /**
     * Shared instance created on the first getInstance call. Its file and callback fields always
     * hold those of the latest start call.
     */
    public static FileUploader instance;
    /**
     * Set by the start methods and read only when the signature response arrives, in
     * uploadToCloud.
     */
    public File file;
    public UploadCallback callback;

    public static final int TYPE_DIARY_IMAGE = 0;//日记图片
    public static final int TYPE_DIARY_FILE = 1;//日记其他文件
    public static final int TYPE_HEADER = 2;//头像
    public static final int TYPE_ALBUM = 3;//相册
    public static final int TYPE_NOTE_IMAGE = 4;//便签图片
    public static final int TYPE_NOTE_FILE = 5;//便签其他文件
    public static final int TYPE_MOOD_FILE = 6;//心情

    private void uploadBySignature(String relativePath, SignatureEntity entity) {
        // Only busCode "0" counts as a granted signature. Any other code fails the upload, and the
        // server's message is shown as the toast.
        if (TextUtils.equals("0", entity.busCode)) {
            uploadToCloud(entity.data, relativePath);
        } else {
            callback.onFailure();
            ToastUtils.showToastText(entity.busMsg);
        }
    }

    private void handleSignatureError(Throwable throwable) {
        callback.onFailure();
        throwable.printStackTrace();
    }

    /**
     * Turns a non-"0" business code into an Observable error so that the flatMap chain in
     * requestSignature fails instead of uploading.
     */
    public static Observable<SignatureEntity> checkSignature(SignatureEntity entity) {
        return "0".equals(entity.busCode) ? Observable.just(entity) : Observable.error(new Exception("request signature failed, cause: " + entity.busMsg));
    }

    private void handleUploadError(Throwable throwable) {
        callback.onFailure();
        throwable.printStackTrace();
    }

    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    /**
     * 将文件上传到服务器，返回上传后的文件地址
     */
    public Observable<String> uploadFileAt(File file, String relativePath, int type) {
        String userPath = buildPath(type, relativePath);
        Log.i("upload", "relativePath: " + userPath);

        final FileUploader  uploader = this;
        // The signature request and the upload run one after the other inside flatMap. No
        // scheduler is set here, so the subscriber chooses the threads, and nothing is sent until
        // subscription.
        return uploader.requestSignature(userPath).flatMap(entity -> uploader.uploadWithSignature(file, userPath, entity));
    }

    public final void upload(int type) {
        // With an empty relative path, a diary image path becomes "<uid>/diary//image/<random>".
        // The header and album types ignore the relative path.
        requestUpload(type, "");
    }

    public final void requestUpload(int type, String relativePath) {
        Map<String, Object> requestMap = new HashMap<>();
        final String userPath = buildPath(type, relativePath);
        requestMap.put("fileName", userPath);
        RequestBody body = RequestUtils.buildUserBody(requestMap);
        ApiServices.getSystemApi().signature(body)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> uploadBySignature(userPath, entity), error -> handleSignatureError(error));
    }

    public final Observable<SignatureEntity> requestSignature(String userPath) {
        final Map<String, Object> map = new HashMap<>();
        map.put("fileName", userPath);
        Log.i("upload", "relativePath=> " + userPath);
        RequestBody body = RequestUtils.buildUserBody(map);
        return ApiServices.getSystemApi().signature(body).flatMap(FileUploader::checkSignature);
    }

    public String getPathForType(int type) {
        return buildPath(type, "");
    }

    /**
     * Builds the storage key for each type. For example, type 0 with uid 20013334 and relativePath
     * "11111111" gives "20013334/diary/11111111/image/" followed by 16 random characters. An
     * unknown type returns "". Each call draws a new random suffix, so two calls never return the
     * same key.
     */
    public String buildPath(int type, String relativePath) {
        String userPath = "";
        if (type == TYPE_DIARY_IMAGE) {
            //例如将图片上传到：20013334/diary/11111111/image/随机字符串
            userPath = UserSession.getUserId() + "/diary/" + relativePath + "/image/" + RandomUtils.randomString(16);
            LogUtils.log("key = " + userPath);
        } else if (type == TYPE_DIARY_FILE) {
            //20013334/diary/11111111/随机字符串
            userPath = UserSession.getUserId() + "/diary/" + relativePath + "/" + RandomUtils.randomString(16);
            LogUtils.log("key = " + userPath);
        } else if (type == TYPE_HEADER) {
            //例如将头像上传到：20013334/header/xxxx(随机字符串)
            userPath = buildCommonPath("header");
        } else if (type == TYPE_ALBUM) {
            userPath = buildCommonPath("album");
        } else if (type == TYPE_NOTE_IMAGE) {
            //便签图片
            userPath = UserSession.getUserId()+"/note/"+relativePath+"/image/" + RandomUtils.randomString(16);
        } else if (type == TYPE_NOTE_FILE) {
            //便签其他文件
            userPath = UserSession.getUserId()+"/note/"+relativePath+"/" + RandomUtils.randomString(16);
        } else if (type == TYPE_MOOD_FILE) {
            //心情日记
            userPath = UserSession.getUserId()+"/mood/"+relativePath+"/" + RandomUtils.randomString(16);
        }
        return userPath;
    }

    public final SystemApi createUploadApi() {
        // A new client and a new Retrofit instance are built for every upload. The base URL comes
        // from the "journal.server" system property, with a built-in default.
        OkHttpClient client = new OkHttpClient.Builder().build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("journal.server", "https://files.storage.example:443/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(SystemApi.class);
    }

    public void startUpload(File file, int type, UploadCallback callback) {
        this.file = file;
        this.callback = callback;
        upload(type);
    }

    public void startUploadNamed(File file, int type, String relativePath, UploadCallback callback) {
        this.file = file;
        this.callback = callback;
        requestUpload(type, relativePath);
    }

    public final void uploadToCloud(SignatureEntity.DataDTO data, String url) {
        SystemApi api = createUploadApi();
        RequestBody fileBody = RequestBody.create(MediaType.get("image/*"), file);
        Map<String, String> headers = new HashMap<>();
        // The Host and Content-Type headers come from the signature response, so the upload
        // matches what was signed.
        headers.put("Host", data.headers.host);
        headers.put("Content-Type", data.headers.contentType);
        api.uploadFile(data.uploadUrl, headers, fileBody).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBody -> onUploadSuccess(data, url, responseBody), error -> handleUploadError(error));
    }

    public final Observable<String> uploadFileToCloud(File file, SignatureEntity.DataDTO data, String url) {
        SystemApi api = createUploadApi();
        RequestBody fileBody = RequestBody.create(MediaType.get("image/*"), file);
        Map<String, String> headers = new HashMap<>();
        headers.put("Host", data.headers.host);
        headers.put("Content-Type", data.headers.contentType);
        // The response body is ignored. The emitted value depends only on the signature data and
        // the path.
        return api.uploadFile(data.uploadUrl, headers, fileBody).map(responseBody -> buildImageUrl(data, url, responseBody));
    }

    private void onUploadSuccess(SignatureEntity.DataDTO data, String url, ResponseBody responseBody) {
        // For example, imgUrl "<imgUrl>" and path "20013334/header/abc" yield
        // "<imgUrl>/20013334/header/abc".
        callback.onSuccess(data.imgUrl + "/" + url);
    }

    public static String buildImageUrl(SignatureEntity.DataDTO data, String url, ResponseBody responseBody) {
        return data.imgUrl + "/" + url;
    }


    private Observable uploadWithSignature(final File file, String userPath, SignatureEntity entity) {
        return uploadFileToCloud(file, entity.data, userPath);
    }

    /**
     * Builds keys of the form "<uid>/<pathName>/<16 random chars>". Header and album uploads use
     * it.
     */
    public final String buildCommonPath(String pathName) {
        return UserSession.getUserId() + "/" + pathName + "/" + RandomUtils.randomString(16);
    }

    /**
     * On the callback path, a failed signature request, a non-"0" code or a failed upload all end
     * in onFailure.
     */
    public interface UploadCallback {
        void onSuccess(String url);
        void onFailure();
    }
}
