package app.network.api;

import com.lm.journal.an.network.entity.mood_diary.CyveNiaDelEntity;
import com.lm.journal.an.network.entity.mood_diary.CyveNiaDetailEntity;
import com.lm.journal.an.network.entity.mood_diary.CyveNiaListEntity;
import com.lm.journal.an.network.entity.mood_diary.CyveNiaSaveResultEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 心情日记
 *
 */
public interface CyveNiaApi {

    /**
     * 保存心情日记
     *
     * @param body body
     * @return CyveNiaSaveResultEntity
     */
    @POST("api/mood/save")
    Observable<CyveNiaSaveResultEntity> saveCyveNia(@Body RequestBody body);

    /**
     * 心情日记详情
     *
     * @param body body
     * @return CyveNiaDetailEntity
     */
    @POST("api/mood/detail")
    Observable<CyveNiaDetailEntity> cyveNiaDetail(@Body RequestBody body);

    /**
     * 删除心情日记
     *
     * @param body body
     * @return CyveNiaDelEntity
     */
    @POST("api/mood/remove")
    Observable<CyveNiaDelEntity> removeCyveNia(@Body RequestBody body);

    /**
     * 心情日记列表
     *
     * @param body body
     * @return CyveNiaListEntity
     */
    @POST("api/mood/list")
    Observable<CyveNiaListEntity> cyveNiaList(@Body RequestBody body);
}
