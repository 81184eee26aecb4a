/*
 * Fetches emoji lists and emoji market tags from the emoji API as RxJava Observables. Each request
 * body is built from a parameter map by RequestUtils, and each response is unwrapped: a busCode
 * other than "0" becomes an error carrying busMsg, while success emits the entity's list.
 */
package app.mood.diary;

import com.lm.journal.an.network.entity.mood_diary.EmojiListEntity;
import com.lm.journal.an.network.entity.TagListEntity;

import app.util.RequestUtils;

import rx.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import app.network.ApiServices;
import app.network.api.EmojiApi;

public class EmojiRepository {

    public EmojiApi api;

    public EmojiRepository() {
        api = ApiServices.getEmojiApi();
    }

    /**
     * tagId is sent as the "tagId" filter, along with the paging values.
     */
    public Observable<List<EmojiListEntity.EmojiBean>> getEmojis(String tagId, int page, int pageSize) {
        // Page and pageSize are passed through as given; no range checks happen here.
        HashMap<String, Object> emojiListMap = new HashMap<>();

        emojiListMap.put("tagId", tagId);
        emojiListMap.put("page", page);
        emojiListMap.put("pageSize", pageSize);

        RequestBody emojiRequestBody = RequestUtils.buildUserBody(emojiListMap);

        return api.listEmojis(emojiRequestBody).flatMap(emojiListEntity -> unwrapEmojiList(emojiListEntity));
    }

    /**
     * Returns a raw Observable, which flatMap in getEmojis takes as the list type unchecked; the
     * error path lets subscribers read the server message in onError.
     */
    public static Observable unwrapEmojiList(EmojiListEntity emojiListEntity) {
        if (!"0".equals(emojiListEntity.busCode)) {
            return Observable.error(new Exception(emojiListEntity.busMsg));
        }
        List<EmojiListEntity.EmojiBean> result = emojiListEntity.getList();
        return Observable.just(result);
    }

    public Observable<List<TagListEntity.TagBean>> getEmojiTags() {
        HashMap<String, Object> tagsMap = new HashMap<>();
        // resType "emoji" narrows the shared market tag listing to emoji tags.
        tagsMap.put("resType", "emoji");

        RequestBody requestTagsBody = RequestUtils.buildUserBody(tagsMap);
        return api.listMarketTags(requestTagsBody).flatMap(tagListEntity -> unwrapEmojiTagList(tagListEntity));
    }

    public static Observable unwrapEmojiTagList(TagListEntity tagListEntity) {
        if (!"0".equals(tagListEntity.busCode)) {
            return Observable.error(new Exception(tagListEntity.busMsg));
        }

        return Observable.just(tagListEntity.getList());
    }
}
