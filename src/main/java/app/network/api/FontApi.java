package app.network.api;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.FontDetailEntity;
import com.lm.journal.an.network.entity.FontDownloadEntity;
import com.lm.journal.an.network.entity.res.FontEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 字体相关
 *
 */
public interface FontApi {

    /**
     * 领取字体
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/res/font/buy-free")
    Observable<Base2Entity> buyFreeFont(@Body RequestBody body);

    /**
     * 我的字体列表
     *
     * @param body body
     * @return MyFontListEntity
     */
    @POST("api/res/font/my")
    Observable<MyFontListEntity> myFonts(@Body RequestBody body);

    /**
     * 字体列表
     *
     * @param body body
     * @return FontEntity
     */
    @POST("api/res/font/list")
    Observable<FontEntity> fontList(@Body RequestBody body);


    /**
     * 字体下载
     *
     * @param body body
     * @return FontDownloadEntity
     */
    @POST("api/res/font/download")
    Observable<FontDownloadEntity> downloadFont(@Body RequestBody body);


    /**
     * 字体详情
     *
     * @param body body
     * @return FontDetailEntity
     */
    @POST("api/res/font/detail")
    Observable<FontDetailEntity> fontDetail(@Body RequestBody body);
}
