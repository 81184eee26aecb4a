package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryDetailEntity;
import com.lm.journal.an.network.entity.DiaryDownloadEntity;
import com.lm.journal.an.network.entity.DiaryEditEntity;
import com.lm.journal.an.network.entity.diary.UUidEntity;

import dg.g_2;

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
    g_2<Base2Entity> saveDiary(@Body RequestBody body);


    /**
     * 日记详情
     *
     * @param body body
     * @return DiaryDetailEntity
     */
    @POST("api/diary/detail")
    g_2<DiaryDetailEntity> diaryDetail(@Body RequestBody body);


    /**
     * 删除日记
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/remove")
    g_2<Base2Entity> removeDiary(@Body RequestBody body);


    /**
     * 日记下载
     *
     * @param body body
     * @return DiaryDownloadEntity
     */
    @POST("api/diary/download")
    g_2<DiaryDownloadEntity> downloadDiary(@Body RequestBody body);


    /**
     * 日记保存基础
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/save-base")
    g_2<Base2Entity> saveDiaryBase(@Body RequestBody body);


    /**
     * 收藏日记
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/collect")
    g_2<Base2Entity> collectDiary(@Body RequestBody body);


    /**
     * uuid生成
     *
     * @param body body
     * @return UUidEntity
     */
    @POST("api/uuid/generate")
    g_2<UUidEntity> generateUuid(@Body RequestBody body);


    /**
     * 获取日记编辑数据
     *
     * @param body body
     * @return DiaryEditEntity
     */
    @POST("api/diary/to-edit")
    g_2<DiaryEditEntity> diaryToEdit(@Body RequestBody body);

    /**
     * 日记点赞
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/praise")
    g_2<Base2Entity> praiseDiary(@Body RequestBody body);

    /**
     * 日记保存的uuid
     *
     * @param body body
     * @return UUidEntity
     */
    @POST("api/diary/uuid")
    g_2<UUidEntity> diaryUuid(@Body RequestBody body);

    /**
     * 日记转移
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/diary/transfer")
    g_2<Base2Entity> transferDiary(@Body RequestBody body);
}
