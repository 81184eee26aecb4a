package app.network.api;

import com.lm.journal.an.network.entity.CalendarMonthEntity;
import com.lm.journal.an.network.entity.WorkListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calendar calls. Each takes a prebuilt RequestBody, so the caller sets the content type and the
 * fields.
 */
public interface CalendarApi {
    /**
     * 日历月份信息
     * @param body body
     * @return CalendarMonthEntity
     */
    @POST("api/calendar/month-day")
    Observable<CalendarMonthEntity> monthDays(@Body RequestBody body);
    /**
     * 排班列表
     * @param body body
     * @return WorkListEntity
     */
    @POST("api/calendar/work-list")
    Observable<WorkListEntity> workList(@Body RequestBody body);
}
