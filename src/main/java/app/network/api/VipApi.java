/*
 * Retrofit calls for VIP data: two list calls under api/vip/ and two pay calls under
 * common/eshop/pay/.
 */
package app.network.api;

import com.lm.journal.an.network.entity.vip.GooglePayEntity;
import com.lm.journal.an.network.entity.vip.GooglePayNotifyEntity;
import com.lm.journal.an.network.entity.vip.VipRecordEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * vip相关
 *
 */
public interface VipApi {
    @POST("api/vip/res-list")
    Observable<VipResourceEntity> vipResList(@Body RequestBody body);

    /**
     * Posts to the google-notify path and parses the reply into a separate GooglePayNotifyEntity.
     */
    @POST("common/eshop/pay/google-notify")
    Observable<GooglePayNotifyEntity> googlePayNotify(@Body RequestBody body);

    /**
     * Parses into GooglePayEntity; the interface places no order between this call and
     * googlePayNotify.
     */
    @POST("common/eshop/pay/google")
    Observable<GooglePayEntity> googlePay(@Body RequestBody body);

    @POST("api/vip/record-list")
    Observable<VipRecordEntity> vipRecordList(@Body RequestBody body);
}
