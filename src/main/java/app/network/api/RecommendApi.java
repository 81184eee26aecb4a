package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.RecommendListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 推荐相关
 *
 */
public interface RecommendApi {


    /**
     * 日记推荐
     *
     * @param body body
     * @return RecommendListEntity
     */
    @POST("api/recom/diary-list")
    Observable<RecommendListEntity> recommendDiaryList(@Body RequestBody body);


    /**
     * 自荐
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/recom/self")
    Observable<Base2Entity> selfRecommend(@Body RequestBody body);

}
