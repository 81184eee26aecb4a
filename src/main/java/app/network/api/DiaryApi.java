package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.DiaryDownloadEntity;
import com.lm.journal.an.network.entity.DiaryEditEntity;
import com.lm.journal.an.network.entity.diary.UUidEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 日记相关
 *
 */
public interface DiaryApi {


    /**
     * 保存日记
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/save")
    Observable<Base2Entity> saveDiary(@Body RequestBody body);


    /**
     * 日记详情
     *
     * @param body body
     * @return DiaryDetailEntity
     */
    @POST("api/diary/detail")
    Observable<DiaryDetailEntity> diaryDetail(@Body RequestBody body);


    /**
     * 删除日记
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/remove")
    Observable<Base2Entity> removeDiary(@Body RequestBody body);


    /**
     * 日记下载
     *
     * @param body body
     * @return DiaryDownloadEntity
     */
    @POST("api/diary/download")
    Observable<DiaryDownloadEntity> downloadDiary(@Body RequestBody body);


    /**
     * 日记保存基础
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/save-base")
    Observable<Base2Entity> saveDiaryBase(@Body RequestBody body);


    /**
     * 收藏日记
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/collect")
    Observable<Base2Entity> collectDiary(@Body RequestBody body);


    /**
     * uuid生成
     *
     * @param body body
     * @return UUidEntity
     */
    @POST("api/uuid/generate")
    Observable<UUidEntity> generateUuid(@Body RequestBody body);


    /**
     * 获取日记编辑数据
     *
     * @param body body
     * @return DiaryEditEntity
     */
    @POST("api/diary/to-edit")
    Observable<DiaryEditEntity> diaryToEdit(@Body RequestBody body);

    /**
     * 日记点赞
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/praise")
    Observable<Base2Entity> praiseDiary(@Body RequestBody body);

    /**
     * 日记保存的uuid
     *
     * @param body body
     * @return UUidEntity
     */
    @POST("api/diary/uuid")
    Observable<UUidEntity> diaryUuid(@Body RequestBody body);

    /**
     * 日记转移
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/transfer")
    Observable<Base2Entity> transferDiary(@Body RequestBody body);
}
