package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.RecyclerEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 回收站相关
 *
 */
public interface RecyclerApi {

    /**
     * 回收站列表
     *
     * @param body body
     * @return RecyclerEntity
     */
    @POST("api/recycle/list")
    Observable<RecyclerEntity> recycleList(@Body RequestBody body);


    /**
     * 回收站恢复
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/recycle/recover")
    Observable<Base2Entity> recoverRecycle(@Body RequestBody body);


    /**
     * 回收站彻底删除
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/recycle/remove")
    Observable<Base2Entity> removeRecycle(@Body RequestBody body);
}
