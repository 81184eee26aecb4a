package app.mood.diary;

import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.network.entity.TagEditEntity;
import com.lm.journal.an.network.entity.TagListEntity;

import app.util.RequestUtils;
import app.util.UserSession;

import dg.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import pg.c_2;

import app.cyveNia.dao.CyveNiaDao;
import app.cyveNia.dao.CyveNiaTagDao;

import app.network.ApiServices;

public class TagRepository {

    /**
     * Sends one delete request per tag. A tag's diaries and link rows are removed locally only
     * when its own response has busCode "0".
     */
    public g_2<List<TagEditEntity>> deleteTags(List<TagListEntity.TagBean> physicalTags) {

        List<g_2<TagEditEntity>> requests = new ArrayList<>();

        for (TagListEntity.TagBean item : physicalTags) {

            HashMap<String, Object> map = new HashMap<>();

            map.put("uid", UserSession.getUserId());
            map.put("tagId", item.getTagId());

            RequestBody body = RequestUtils.buildUserBody(map);

            g_2<TagEditEntity> tag = ApiServices.getReportService().deleteTag(body);

            requests.add(tag.x5(c_2.e()));
        }

        g_2<List<TagEditEntity>> tags = g_2
                .t7(requests, objects -> toTagEditList(objects))
                .d3(
                        tagEntities -> {
                            // Results are matched to tags by index, so the combined list must keep
                            // the order of physicalTags.
                            for (int i = 0; i < tagEntities.size(); i++) {

                                if ("0".equals(((TagEditEntity) tagEntities.get(i)).busCode)) {
                                    TagListEntity.TagBean physicalTag = physicalTags.get(i);
                                    deleteLocalTags(physicalTag.getTagId());
                                }
                            }

                            return tagEntities;
                        }
                );

        return tags;
    }

    /**
     * Deletes every diary that carries the tag, then the tag's link rows. A failing diary delete
     * is logged and skipped, so the rest still go.
     */
    public final void deleteLocalTags(String tagId) {

        //删除影响到的帖子
        List<Long> diaryIds = CyveNiaTagDao.queryDiaryIdsByTag(tagId);

        for (Long id : diaryIds) {
            try {
                CyveNiaDao.deleteById(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CyveNiaTagDao.deleteByTagId(tagId);
    }

    /**
     * 创建标签
     */
    public g_2<TagEditEntity.DataBean> createTag(Tag tag) {

        // 1. 组装请求
        HashMap<String, Object> map = new HashMap<>();

        map.put("uid", UserSession.getUserId());
        map.put("tagName", tag.getName());

        RequestBody body = RequestUtils.buildUserBody(map);
        g_2<TagEditEntity> editTagApi = ApiServices.getReportService().editTag(body);

        // 2. 返回逻辑
        return editTagApi.c2(
                tagEditEntity -> unwrapTagEdit(tagEditEntity)
        );
    }

    /**
     * Any busCode other than "0" becomes an error carrying busMsg.
     */
    public static g_2 unwrapTagEdit(TagEditEntity tagEntity) {
        if (!"0".equals(tagEntity.busCode)) {
            return g_2.U1(new Exception(tagEntity.busMsg));
        }
        return g_2.N2(tagEntity.getData());
    }

    /**
     * Each element must be a TagEditEntity, or the cast throws ClassCastException.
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
    public g_2<TagEditEntity.DataBean> updateTag(Tag tag) {

        // 1. 组装请求
        HashMap<String, Object> map = new HashMap<>();

        map.put("uid", UserSession.getUserId());
        map.put("tagId", tag.getId());
        map.put("tagName", tag.getName());

        RequestBody body = RequestUtils.buildUserBody(map);
        g_2<TagEditEntity> editTagApi = ApiServices.getReportService().editTag(body);

        // 2. 返回逻辑
        return editTagApi.c2(tagEntity -> saveTagOnSuccess(tag, tagEntity)   );


    }

    /**
     * The local tag name changes only after the server accepts the edit; createTag stores nothing
     * locally.
     */
    private g_2 saveTagOnSuccess(Tag tag,TagEditEntity tagEntity) {
        if (!"0".equals(tagEntity.busCode)) {
            return g_2.U1(new Exception(tagEntity.busMsg));
        }

        saveTagLocally(tag);
        return g_2.N2(tagEntity.getData());

    }

    public void saveTagLocally(Tag tag) {
        CyveNiaTagDao.updateTagName(tag);
    }

    /**
     * Uses the uid passed in, not the session user.
     */
    public g_2<List<TagListEntity.TagBean>> getTagList(int page, int pageSize, String uid) {
        // 1. 组装请求
        HashMap<String, Object> map = new HashMap<>();

        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("uid", uid);

        RequestBody body = RequestUtils.buildUserBody(map);
        g_2<TagListEntity> listTagApi = ApiServices.getReportService().listTags(body);

        // 2. 返回逻辑
        return listTagApi.c2(tagListEntity -> unwrapTagList(tagListEntity));
    }

    public static g_2 unwrapTagList(TagListEntity tagListEntity) {
        if (!"0".equals(tagListEntity.busCode)) {
            return g_2.U1(new Exception(tagListEntity.busMsg));
        }

        return g_2.N2(tagListEntity.getList());
    }


}
