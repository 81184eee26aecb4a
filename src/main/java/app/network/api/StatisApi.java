/*
 * A single Retrofit call that posts statistics events to api/statis/report, the same path that
 * ReportApi.reportStatisEvent uses.
 */
package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatisApi {

    /**
     * 统计上报
     *
     * @param body 统计事件
     * @return Base2Entity
     */
    @POST("api/statis/report")
    Observable<Base2Entity> reportStatis(@Body RequestBody body);


}
