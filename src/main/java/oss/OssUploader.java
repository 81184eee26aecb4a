/*
 * Holds the STS credentials and bucket from construction, the client built by init, and the
 * per-upload activity, key and path set by setUploadFile. startUpload reads all of these, so
 * skipping init or setUploadFile leaves oss or activity null, which fails at asyncPutObject or in
 * the first callback.
 */
package oss;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.util.LogUtils;

/**
 * Uploads one local file to an OSS bucket with a temporary (STS) token. Call init(), then
 * setUploadFile(..), then startUpload(..); the listener is called on the activity's UI thread.
 */
public class OssUploader {
    private final Context context;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String endpoint;
    private final String bucketName;
    private final String securityToken;

    /**
     * Created by init; each init call builds a new client with the same credentials.
     */
    private OSS oss;
    /**
     * Only used for runOnUiThread when forwarding SDK callbacks.
     */
    private Activity activity;
    private String objectKey;
    private String localPath;

    public OssUploader(Context context, String accessKeyId, String accessKeySecret, String endpoint,
                       String bucketName, String securityToken) {
        this.context = context;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.securityToken = securityToken;
    }

    public void init() {
        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        oss = new OSSClient(context, endpoint, credentialProvider);
    }

    /** The file at localPath is stored in the bucket under objectKey. */
    public void setUploadFile(Activity activity, String objectKey, String localPath) {
        this.activity = activity;
        this.objectKey = objectKey;
        this.localPath = localPath;
    }

    public void startUpload(UploadListener listener) {
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, localPath);
        // The SDK reports progress on its own thread; each report is re-posted to the UI thread
        // carrying only the bytes sent, and totalSize is not passed on.
        request.setProgressCallback((req, currentSize, totalSize) ->
                activity.runOnUiThread(() -> listener.onProgress(currentSize)));
        // Returns at once; success or failure arrives later on an SDK thread.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                activity.runOnUiThread(listener::onSuccess);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // Both exceptions are logged because the failure may be on the client side
                // (network, local file) or reported by the service.
                LogUtils.log("oss upload failed: " + clientException + " " + serviceException);
                activity.runOnUiThread(listener::onFailure);
            }
        });
    }

    /**
     * onProgress can fire many times before the final onSuccess or onFailure.
     */
    public interface UploadListener {
        /** currentSize: bytes sent so far. */
        void onProgress(double currentSize);

        void onSuccess();

        void onFailure();
    }
}
