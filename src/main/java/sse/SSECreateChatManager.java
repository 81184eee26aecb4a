/*
 * start builds a POST asking for an event stream, enqueues it on the shared OkHttp client and
 * reads the body line by line on OkHttp's worker thread. Parsed chunks and the final status are
 * posted to the main thread through MyApp.post, each guarded by the volatile canceled flag. Only
 * the latest call is stored, so cancel reaches only that one.
 */
package sse;

import com.google.gson.Gson;
import com.lm.journal.an.MyApp;
import com.lm.journal.an.network.entity.chat.CreateChatEntity;

import app.network.ApiServices;
import app.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * Streams the AI reply of common/chat/create as server-sent events. Each "data:" line holds one
 * CreateChatEntity chunk and goes to {@link ChatCallback#onMessage}; when the stream ends
 * {@link ChatCallback#onClosed} runs, after {@link ChatCallback#onError} if it failed. Callbacks
 * run on the main thread; none run after {@link #cancel()}.
 */
public class SSECreateChatManager {
    // Same host as ApiServices' main services.
    private static final String CREATE_CHAT_URL = ApiServices.MAIN_BASE_URL + "common/chat/create";

    private final Gson gson = new Gson();
    private Call call;
    /**
     * volatile because cancel runs on the caller's thread while the read loop and posted runnables
     * check it on others.
     */
    private volatile boolean canceled;

    public void start(RequestBody body, ChatCallback callback) {
        Request request = new Request.Builder()
                .url(CREATE_CHAT_URL)
                .header("Accept", "text/event-stream")
                .post(body)
                .build();
        call = ApiServices.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.log("sse chat failure=" + e);
                // Network failures and a cancelled call land here; finish then reports an error
                // unless canceled is set.
                finish(callback, true);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean failed = false;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        failed = true;
                        // Returning here still runs the finally block, which closes the response
                        // and reports the failure.
                        return;
                    }
                    BufferedSource source = response.body().source();
                    String line;
                    while (!canceled && (line = source.readUtf8Line()) != null) {
                        // A plain JSON answer (an error reply instead of a stream) is read as one chunk.
                        String data;
                        if (line.startsWith("data:")) {
                            // Drops the five characters of the data: prefix and trims, so a line
                            // of data: {"a":1} gives {"a":1}.
                            data = line.substring(5).trim();
                        } else if (line.startsWith("{")) {
                            data = line.trim();
                        } else {
                            // Other SSE lines such as event:, id:, comments and blank separators
                            // are skipped.
                            continue;
                        }
                        if (data.isEmpty()) continue;
                        CreateChatEntity entity;
                        try {
                            entity = gson.fromJson(data, CreateChatEntity.class);
                        } catch (Exception e) {
                            LogUtils.log("sse chat data not json: " + data);
                            continue;
                        }
                        if (entity != null) {
                            MyApp.post(() -> {
                                // Checked again on the main thread, since cancel may happen
                                // between posting and running.
                                if (!canceled) callback.onMessage(entity);
                            });
                        }
                    }
                } catch (IOException e) {
                    LogUtils.log("sse chat read error=" + e);
                    failed = true;
                } finally {
                    response.close();
                    // Runs on every path, including the early return and read errors, so the
                    // callback gets its close unless canceled.
                    finish(callback, failed);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    private void finish(ChatCallback callback, boolean failed) {
        MyApp.post(() -> {
            if (canceled) return;
            // onError always comes before onClosed, within the same main-thread runnable.
            if (failed) callback.onError();
            callback.onClosed();
        });
    }

    /** Override the events of interest. */
    public static class ChatCallback {
        public void onMessage(CreateChatEntity entity) {
        }

        public void onError() {
        }

        public void onClosed() {
        }
    }
}
