package app.network.api;

import com.lm.journal.an.network.entity.TagEditEntity;
import com.lm.journal.an.network.entity.TagListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 心情标签
 *
 */
public interface MoodTagApi {

    /**
     * 保存心情标签
     *
     * @param body body
     * @return TagEditEntity
     */
    @POST("api/mood/tag/save")
    Observable<TagEditEntity> saveMoodTag(@Body RequestBody body);

    /**
     * 心情标签列表
     *
     * @param body body
     * @return TagListEntity
     */
    @POST("api/mood/tag/list")
    Observable<TagListEntity> moodTagList(@Body RequestBody body);

    /**
     * 删除心情标签
     *
     * @param body body
     * @return TagEditEntity
     */
    @POST("api/mood/tag/remove")
    Observable<TagEditEntity> removeMoodTag(@Body RequestBody body);
}
