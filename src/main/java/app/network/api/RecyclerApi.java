package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.RecyclerEntity;

import dg.g_2;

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
    g_2<RecyclerEntity> recycleList(@Body RequestBody body);


    /**
     * 回收站恢复
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/recycle/recover")
    g_2<Base2Entity> recoverRecycle(@Body RequestBody body);


    /**
     * 回收站彻底删除
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/recycle/remove")
    g_2<Base2Entity> removeRecycle(@Body RequestBody body);
}
