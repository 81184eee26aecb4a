package app.network.api;

import com.lm.journal.an.network.entity.PhotoFrameEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 相框相关
 *
 */
public interface PhotoFrameApi {

    /**
     * 相框列表
     * @param body 传递参数
     * @return PhotoFrameEntity
     */
    @POST("api/res/frame/list")
    Observable<PhotoFrameEntity> frameList(@Body RequestBody body);
}
