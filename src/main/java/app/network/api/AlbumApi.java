package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.DiaryAlbumEntity;
import com.lm.journal.an.network.entity.DiaryCoverEntity;
import com.lm.journal.an.network.entity.DiaryInfoEntity;
import com.lm.journal.an.network.entity.DiaryListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 相册相关
 *
 */
public interface AlbumApi {

    /**
     * 相册保存
     *
     * @param body body
     * @return DiaryInfoEntity
     */
    @POST("api/album/save")
    Observable<DiaryInfoEntity> saveAlbum(@Body RequestBody body);

    /**
     * 相册日记列表
     *
     * @param body body
     * @return DiaryListEntity
     */
    @POST("api/album/diary-list")
    Observable<DiaryListEntity> listAlbumDiaries(@Body RequestBody body);

    /**
     * 相册封面列表
     *
     * @param body body
     * @return DiaryCoverEntity
     */
    @POST("api/album/cover-list")
    Observable<DiaryCoverEntity> listAlbumCovers(@Body RequestBody body);

    /**
     * 相册列表
     *
     * @param body 传递参数
     * @return DiaryAlbumEntity
     */
    @POST("api/album/list")
    Observable<DiaryAlbumEntity> listAlbums(@Body RequestBody body);

    /**
     * 相册删除
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/album/remove")
    Observable<Base2Entity> removeAlbum(@Body RequestBody body);

    /**
     * 相册排序
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/album/sort")
    Observable<Base2Entity> sortAlbums(@Body RequestBody body);
}
