/*
 * Wraps the mood tag API for creating, renaming, listing and deleting tags as RxJava Observables.
 * A response with busCode "0" is unwrapped to its data or list, and any other code becomes an
 * error carrying busMsg; deleteTags instead passes raw responses through. Local MoodDiaryTagDao
 * and MoodDiaryDao rows change only after the server confirms: a rename updates the stored tag
 * name, and a deletion removes the tag rows and every mood diary linked to that tag.
 */
package app.mood.diary;

import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.network.entity.TagEditEntity;
import com.lm.journal.an.network.entity.TagListEntity;

import app.util.RequestUtils;
import app.util.UserSession;

import rx.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import rx.schedulers.Schedulers;

import app.moodDiary.dao.MoodDiaryDao;
import app.moodDiary.dao.MoodDiaryTagDao;

import app.network.ApiServices;

public class TagRepository {

    public Observable<List<TagEditEntity>> deleteTags(List<TagListEntity.TagBean> physicalTags) {

        // One remove request per tag, each subscribed on io; zip waits for all of them and emits
        // their responses as a list in input order.
        List<Observable<TagEditEntity>> requests = new ArrayList<>();

        for (TagListEntity.TagBean item : physicalTags) {

            HashMap<String, Object> map = new HashMap<>();

            map.put("uid", UserSession.getUserId());
            map.put("tagId", item.getTagId());

            RequestBody body = RequestUtils.buildUserBody(map);

            Observable<TagEditEntity> removeRequest = ApiServices.getMoodTagApi().removeMoodTag(body);

            requests.add(removeRequest.subscribeOn(Schedulers.io())
                    .doOnNext(entity -> {
                        // Local cleanup runs only for tags the server accepted, so a rejected
                        // deletion leaves its diaries and tag rows untouched.
                        if ("0".equals(entity.busCode)) {
                            deleteLocalTags(item.getTagId());
                        }
                    }));
        }

        Observable<List<TagEditEntity>> tags = Observable.zip(requests, objects -> toTagEditList(objects));

        return tags;
    }

    public final void deleteLocalTags(String tagId) {

        //删除影响到的帖子
        List<Long> diaryIds = MoodDiaryTagDao.queryDiaryIdsByTag(tagId);

        for (Long id : diaryIds) {
            // A failing diary delete is logged and skipped, so the remaining diaries and the tag
            // rows are still removed.
            try {
                MoodDiaryDao.deleteById(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MoodDiaryTagDao.deleteByTagId(tagId);
    }

    /**
     * 创建标签
     */
    public Observable<TagEditEntity.DataBean> createTag(Tag tag) {

        // 1. 组装请求
        HashMap<String, Object> map = new HashMap<>();

        // No tagId is sent, unlike updateTag, which calls the same saveMoodTag endpoint with one.
        map.put("uid", UserSession.getUserId());
        map.put("tagName", tag.getName());

        RequestBody body = RequestUtils.buildUserBody(map);
        Observable<TagEditEntity> editTagApi = ApiServices.getMoodTagApi().saveMoodTag(body);

        // 2. 返回逻辑
        return editTagApi.flatMap(
                tagEditEntity -> unwrapTagEdit(tagEditEntity)
        );
    }

    public static Observable unwrapTagEdit(TagEditEntity tagEntity) {
        if (!"0".equals(tagEntity.busCode)) {
            return Observable.error(new Exception(tagEntity.busMsg));
        }
        return Observable.just(tagEntity.getData());
    }

    /**
     * Casts each zipped result back to TagEditEntity, since zip hands results over as Object[].
     */
    public static List toTagEditList(Object[] objects) {
        List<TagEditEntity> list = new ArrayList<>();
        for (Object object : objects) {
            list.add((TagEditEntity) object);
        }
        return list;
    }

    /**
     * 更新标签
     */
    public Observable<TagEditEntity.DataBean> updateTag(Tag tag) {

        // 1. 组装请求
        HashMap<String, Object> map = new HashMap<>();

        map.put("uid", UserSession.getUserId());
        map.put("tagId", tag.getId());
        map.put("tagName", tag.getName());

        RequestBody body = RequestUtils.buildUserBody(map);
        Observable<TagEditEntity> editTagApi = ApiServices.getMoodTagApi().saveMoodTag(body);

        // 2. 返回逻辑
        return editTagApi.flatMap(tagEntity -> saveTagOnSuccess(tag, tagEntity)   );


    }

    private Observable saveTagOnSuccess(Tag tag,TagEditEntity tagEntity) {
        if (!"0".equals(tagEntity.busCode)) {
            return Observable.error(new Exception(tagEntity.busMsg));
        }

        // The local name is written only after the server accepts, so a failed rename leaves
        // stored tags unchanged.
        saveTagLocally(tag);
        return Observable.just(tagEntity.getData());

    }

    public void saveTagLocally(Tag tag) {
        MoodDiaryTagDao.updateTagName(tag);
    }

    public Observable<List<TagListEntity.TagBean>> getTagList(int page, int pageSize, String uid) {
        // 1. 组装请求
        HashMap<String, Object> map = new HashMap<>();

        map.put("page", page);
        map.put("pageSize", pageSize);
        // uid comes from the caller here, whereas the other requests in this class read it from
        // UserSession.
        map.put("uid", uid);

        RequestBody body = RequestUtils.buildUserBody(map);
        Observable<TagListEntity> listTagApi = ApiServices.getMoodTagApi().moodTagList(body);

        // 2. 返回逻辑
        return listTagApi.flatMap(tagListEntity -> unwrapTagList(tagListEntity));
    }

    public static Observable unwrapTagList(TagListEntity tagListEntity) {
        if (!"0".equals(tagListEntity.busCode)) {
            return Observable.error(new Exception(tagListEntity.busMsg));
        }

        return Observable.just(tagListEntity.getList());
    }


}
