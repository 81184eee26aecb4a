package app.network.api;

import com.lm.journal.an.network.entity.mood_diary.MoodDiaryDelEntity;
import com.lm.journal.an.network.entity.mood_diary.MoodDiaryDetailEntity;
import com.lm.journal.an.network.entity.mood_diary.MoodDiaryListEntity;
import com.lm.journal.an.network.entity.mood_diary.MoodDiarySaveResultEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 心情日记
 *
 */
public interface MoodDiaryApi {

    /**
     * 保存心情日记
     *
     * @param body body
     * @return MoodDiarySaveResultEntity
     */
    @POST("api/mood/save")
    Observable<MoodDiarySaveResultEntity> saveMoodDiary(@Body RequestBody body);

    /**
     * 心情日记详情
     *
     * @param body body
     * @return MoodDiaryDetailEntity
     */
    @POST("api/mood/detail")
    Observable<MoodDiaryDetailEntity> moodDiaryDetail(@Body RequestBody body);

    /**
     * 删除心情日记
     *
     * @param body body
     * @return MoodDiaryDelEntity
     */
    @POST("api/mood/remove")
    Observable<MoodDiaryDelEntity> removeMoodDiary(@Body RequestBody body);

    /**
     * 心情日记列表
     *
     * @param body body
     * @return MoodDiaryListEntity
     */
    @POST("api/mood/list")
    Observable<MoodDiaryListEntity> moodDiaryList(@Body RequestBody body);
}
