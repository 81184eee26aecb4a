/*
 * Retrofit calls that post counting and statistics payloads; the replies are read only as a
 * Base2Entity.
 */
package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {

    /**
     * Uses the same api/statis/report path as StatisApi.reportStatis.
     */
    @POST("api/statis/report")
    Observable<Base2Entity> reportStatisEvent(@Body RequestBody body);

    /**
     * This call and the four below share the report/count/ prefix and differ only in the final
     * path segment.
     */
    @POST("report/count/data")
    Observable<Base2Entity> reportData(@Body RequestBody body);

    @POST("report/count/adv")
    Observable<Base2Entity> reportAdv(@Body RequestBody body);

    @POST("report/count/virtual/payment")
    Observable<Base2Entity> reportVirtualPayment(@Body RequestBody body);

    @POST("report/count/start")
    Observable<Base2Entity> reportStart(@Body RequestBody body);

    @POST("report/count/event/tracking")
    Observable<Base2Entity> reportEventTracking(@Body RequestBody body);
}
