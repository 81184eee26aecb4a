package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.CollectStickerEntity;
import com.lm.journal.an.network.entity.DiaryBranchListEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.network.entity.search.BrandDetailEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 贴纸相关
 *
 */
public interface StickerApi {

    /**
     * 品牌免费领取
     *
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("api/res/brand/buy-free")
    Observable<Base2Entity> buyFreeBrand(@Body RequestBody body);

    /**
     * 贴纸收藏
     *
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("api/res/paster/collect")
    Observable<Base2Entity> collectPaster(@Body RequestBody body);

    /**
     * 品牌排序
     *
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("api/res/brand/sort")
    Observable<Base2Entity> sortBrands(@Body RequestBody body);

    /**
     * 贴纸收藏列表
     *
     * @param body 传递参数
     * @return CollectStickerEntity
     */
    @POST("api/res/paster/collect-list")
    Observable<CollectStickerEntity> collectPasterList(@Body RequestBody body);

    /**
     * 我的贴纸品牌列表
     *
     * @param body 传递参数
     * @return StickerEntity
     */
    @POST("api/res/brand/my")
    Observable<StickerEntity> myBrands(@Body RequestBody body);

    /**
     * 贴纸品牌使用
     *
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("api/res/brand/use")
    Observable<Base2Entity> useBrand(@Body RequestBody body);

    /**
     * 贴纸列表
     *
     * @param body 传递参数
     * @return DiaryBranchListEntity
     */
    @POST("api/res/brand/paster-list")
    Observable<DiaryBranchListEntity> pasterList(@Body RequestBody body);

    /**
     * 贴纸品牌详情
     *
     * @param body 传递参数
     * @return BrandDetailEntity
     */
    @POST("api/res/brand/detail")
    Observable<BrandDetailEntity> brandDetail(@Body RequestBody body);


    /**
     * 贴纸品牌列表
     *
     * @param body 传递参数
     * @return StickerEntity
     */
    @POST("api/res/brand/list")
    Observable<StickerEntity> brandList(@Body RequestBody body);

    /**
     * 贴纸品牌删除
     *
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("api/res/brand/remove")
    Observable<Base2Entity> removeBrand(@Body RequestBody body);
}
