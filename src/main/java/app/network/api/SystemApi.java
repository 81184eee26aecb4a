package app.network.api;

import com.lm.journal.an.network.entity.OnlineEntity;
import com.lm.journal.an.network.entity.SignatureEntity;

import java.util.Map;

import rx.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * 系统配置、文件上传
 *
 */
public interface SystemApi {

    /**
     * 系统配置
     *
     * @param body body
     * @return OnlineEntity
     */
    @POST("common/sys/key-value")
    Observable<OnlineEntity> sysKeyValue(@Body RequestBody body);

    /**
     * OBS上传签名
     *
     * @param body body
     * @return SignatureEntity
     */
    @POST("common/obs/signature")
    Observable<SignatureEntity> signature(@Body RequestBody body);

    /**
     * 上传文件
     *
     * @param url  地址
     * @param head 头
     * @param body body
     * @return ResponseBody
     */
    @PUT
    Observable<ResponseBody> uploadFile(@Url String url, @HeaderMap Map<String, String> head, @Body RequestBody body);
}
