package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.EffectListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 特效相关
 *
 */
public interface EffectApi {


    /**
     * 免费领取资源
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/res/effect/buy-free")
    Observable<Base2Entity> buyFreeEffect(@Body RequestBody body);


    /**
     * 特效列表
     *
     * @param body body
     * @return EffectListEntity
     */
    @POST("api/res/effect/list")
    Observable<EffectListEntity> effectList(@Body RequestBody body);
}
