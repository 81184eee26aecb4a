/*
 * Retrofit calls for notes, using the same path scheme as DiaryApi: save, save-base, detail,
 * remove, list and uuid under api/note/. Each call posts a caller-built RequestBody and returns a
 * cold RxJava Observable.
 */
package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.diary.UUidEntity;
import com.lm.journal.an.network.entity.note.NoteEntity;
import com.lm.journal.an.network.entity.note.NoteListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Save, save-base and remove return only the shared Base2Entity. Detail, list and uuid parse into
 * NoteEntity, NoteListEntity and the same UUidEntity that DiaryApi uses.
 */
public interface NoteApi {
    /**
     * 保存
     */
    @POST("api/note/save")
    Observable<Base2Entity> saveNote(@Body RequestBody body);

    /**
     *  详情
     */
    @POST("api/note/detail")
    Observable<NoteEntity> noteDetail(@Body RequestBody body);

    /**
     * 删除
     */
    @POST("api/note/remove")
    Observable<Base2Entity> removeNote(@Body RequestBody body);

    /**
     * 列表
     */
    @POST("api/note/list")
    Observable<NoteListEntity> noteList(@Body RequestBody body);

    /**
     * 保存基础信息
     */
    @POST("api/note/save-base")
    Observable<Base2Entity> saveNoteBase(@Body RequestBody body);


    /**
     * 获取uuid
     * @param body 参数
     * @return UUidEntity
     */
    @POST("api/note/uuid")
    Observable<UUidEntity> noteUuid(@Body RequestBody body);
}
