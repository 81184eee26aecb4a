package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.TempDataEntity;
import com.lm.journal.an.network.entity.TemplateDetailEntity;
import com.lm.journal.an.network.entity.TemplateListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Template calls. collectTemplateList and templateList both parse into TemplateListEntity.
 * Download returns TempDataEntity rather than the detail type. buy-free follows the same path
 * pattern as background, effect and font.
 */
public interface TemplateApi {


    /**
     * 免费领取资源
     *
     * @param body body
     * @return Base2Entity
     */
    @POST("api/res/template/buy-free")
    Observable<Base2Entity> buyFreeTemplate(@Body RequestBody body);

    /**
     * 模板收藏列表
     *
     * @param body body
     * @return TemplateListEntity
     */
    @POST("api/res/template/collect-list")
    Observable<TemplateListEntity> collectTemplateList(@Body RequestBody body);

    /**
     * 模板列表
     *
     * @param body body
     * @return TemplateListEntity
     */
    @POST("api/res/template/list")
    Observable<TemplateListEntity> templateList(@Body RequestBody body);


    /**
     * 模板下载
     *
     * @param body body
     * @return TempDataEntity
     */
    @POST("api/res/template/download")
    Observable<TempDataEntity> downloadTemplate(@Body RequestBody body);


    /**
     * 模板详情
     *
     * @param body body
     * @return TemplateDetailEntity
     */
    @POST("api/res/template/detail")
    Observable<TemplateDetailEntity> templateDetail(@Body RequestBody body);
}
