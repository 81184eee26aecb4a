package app.network.api;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.LaceListEntity;
import com.lm.journal.an.network.entity.SearchHotWordEntity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.search.HotWordEntity;
import com.lm.journal.an.network.entity.search.ShopCateEntity;

import dg.g_2;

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
    g_2<SearchResultEntity> searchMarket(@Body RequestBody body);

    /**
     * 笔刷列表
     *
     * @param body 传递参数
     * @return LaceListEntity
     */
    @POST("api/res/brush/list")
    g_2<LaceListEntity> brushList(@Body RequestBody body);

    /**
     *  资源市场分类列表
     * @param body 传递参数
     * @return ShopCateEntity
     */
    @POST("api/res/market/cate")
    g_2<ShopCateEntity> cateList(@Body RequestBody body);

    /**
     * 热词列表
     * @param body 传递参数
     * @return SearchHotWordEntity
     */
    @POST("api/res/market/hot-word")
    g_2<SearchHotWordEntity> hotWords(@Body RequestBody body);


    /**
     * 资源市场视频购买
     * @param body 传递参数
     * @return Base2Entity
     */
    @POST("api/res/market/buy-video")
    g_2<Base2Entity> buyVideo(@Body RequestBody body);

    /**
     * api/res/market/tag is also declared in EmojiApi.listMarketTags with TagListEntity, so the
     * same path is parsed into two types. Changing the path or either entity affects only one
     * caller.
     */
    @POST("api/res/market/tag")
    g_2<HotWordEntity> marketTags(@Body RequestBody body);
}
