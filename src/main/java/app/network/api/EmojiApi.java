/*
 * Retrofit calls for emoji resources, each posting a caller-built body and returning an RxJava
 * Observable.
 */
package app.network.api;

import com.lm.journal.an.network.entity.mood_diary.EmojiListEntity;
import com.lm.journal.an.network.entity.TagListEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * emoji 贴纸相关
 */
public interface EmojiApi {


    /**
     * Hits the same path as SearchApi.marketTags, but this call parses the reply as a
     * TagListEntity rather than a HotWordEntity.
     */
    @POST("api/res/market/tag")
    Observable<TagListEntity> listMarketTags(@Body RequestBody body);

    /**
     * 资源Emoji列表
     *
     * @param body body
     * @return EmojiListEntity
     */
    @POST("api/res/emoji/list")
    Observable<EmojiListEntity> listEmojis(@Body RequestBody body);

}
