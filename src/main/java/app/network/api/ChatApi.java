/*
 * Retrofit calls for chat; their paths start with common/chat/ rather than api/, both relative to
 * the shared base URL.
 */
package app.network.api;

import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import rx.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 聊天相关
 *
 */
public interface ChatApi {

    @POST("common/chat/create")
    Observable<CreateChatEntity> createChat(@Body RequestBody body);


    /**
     * Lists chat scenes, typed as ChatSceneListEntity.
     */
    @POST("common/chat/scene-list")
    Observable<ChatSceneListEntity> chatSceneList(@Body RequestBody body);


}
