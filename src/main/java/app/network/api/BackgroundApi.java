/*
 * Declares Retrofit calls for backgrounds: each POSTs the caller-built RequestBody to a path under
 * api/res/bg/ and returns an RxJava Observable, so no request is sent until it is subscribed.
 */
package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.BgDetailEntity;
import com.lm.journal.an.network.entity.BgListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 背景相关
 *
 */
public interface BackgroundApi {


    /**
     * 免费领取资源
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/res/bg/buy-free")
    Observable<Base2Entity> buyFreeBackground(@Body RequestBody body);

    /**
     * 背景列表
     *
     * @param body body
     * @return BgListEntity
     */
    @POST("api/res/bg/list")
    Observable<BgListEntity> listBackgrounds(@Body RequestBody body);


    /**
     * Fetches one background's detail; there is no other parameter, so whatever identifies the
     * background must already be inside the body.
     */
    @POST("api/res/bg/detail")
    Observable<BgDetailEntity> backgroundDetail(@Body RequestBody body);
}
