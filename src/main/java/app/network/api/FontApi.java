package app.network.api;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.FontDetailEntity;
import com.lm.journal.an.network.entity.FontDownloadEntity;
import com.lm.journal.an.network.entity.res.FontEntity;

import dg.g_2;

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
    g_2<Base2Entity> buyFreeFont(@Body RequestBody body);

    /**
     * 我的字体列表
     *
     * @param body body
     * @return MyFontListEntity
     */
    @POST("api/res/font/my")
    g_2<MyFontListEntity> myFonts(@Body RequestBody body);

    /**
     * 字体列表
     *
     * @param body body
     * @return FontEntity
     */
    @POST("api/res/font/list")
    g_2<FontEntity> fontList(@Body RequestBody body);


    /**
     * 字体下载
     *
     * @param body body
     * @return FontDownloadEntity
     */
    @POST("api/res/font/download")
    g_2<FontDownloadEntity> downloadFont(@Body RequestBody body);


    /**
     * 字体详情
     *
     * @param body body
     * @return FontDetailEntity
     */
    @POST("api/res/font/detail")
    g_2<FontDetailEntity> fontDetail(@Body RequestBody body);
}
