/*
 * Retrofit calls for the shop under common/eshop/: a goods list and two pay requests.
 */
package app.network.api;

import com.lm.journal.an.network.entity.bonus.BonusEntity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 商城支付相关
 *
 */
public interface ShopApi {

    /**
     * Returns a BonusEntity, the same type as payWx; the two differ only in the pay/ali path
     * segment.
     */
    @POST("common/eshop/pay/ali")
    Observable<BonusEntity> payAli(@Body RequestBody body);

    /**
     * 支持的商品
     *
     * @param body body
     * @return GoodEntity
     */
    @POST("common/eshop/goods/list")
    Observable<GoodEntity> listGoods(@Body RequestBody body);

    @POST("common/eshop/pay/wx")
    Observable<BonusEntity> payWx(@Body RequestBody body);
}
