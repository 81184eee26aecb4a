package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.LaceListEntity;
import com.lm.journal.an.network.entity.SearchHotWordEntity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.lm.journal.an.network.entity.search.ShopCateEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 搜索相关
 *
 */
public interface SearchApi {

    /**
     * 搜索
     *
     * @param body 传递参数
     * @return SearchResultEntity
     */
    @POST("api/res/market/search")
    Observable<SearchResultEntity> searchMarket(@Body RequestBody body);

    /**
     * 笔刷列表
     *
     * @param body 传递参数
     * @return LaceListEntity
     */
    @POST("api/res/brush/list")
    Observable<LaceListEntity> brushList(@Body RequestBody body);

    /**
     *  资源市场分类列表
     * @param body 传递参数
     * @return ShopCateEntity
     */
    @POST("api/res/market/cate")
    Observable<ShopCateEntity> cateList(@Body RequestBody body);

    /**
     * 热词列表
     * @param body 传递参数
     * @return SearchHotWordEntity
     */
    @POST("api/res/market/hot-word")
    Observable<SearchHotWordEntity> hotWords(@Body RequestBody body);


    /**
     * 资源市场视频购买
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("api/res/market/buy-video")
    Observable<Base2Entity> buyVideo(@Body RequestBody body);

    /**
     * api/res/market/tag is also declared in EmojiApi.listMarketTags with TagListEntity, so the
     * same path is parsed into two types. Changing the path or either entity affects only one
     * caller.
     */
    @POST("api/res/market/tag")
    Observable<HotWordEntity> marketTags(@Body RequestBody body);
}
