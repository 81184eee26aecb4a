/*
 * Drives the AI chat screens under Robolectric: the first test opens the scene grid from Home's
 * duck, chats freely and submits a scene's form, and the second exhausts the daily free replies.
 * Replies stream in from the test server, so each check first waits until the expected text sits
 * in the list's last row, which lastRow reads after idling the main looper long enough for the row
 * to be laid out. openScene turns a grid tap into the next activity, built from the intent the
 * grid started, and tap idles and waits out the app's tap throttle before clicking. The
 * "shield_chat" config, set to "0" before Home starts in the first test, is put back to "1" after
 * every test.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.chatGPT.ChatAiActivity;
import com.lm.journal.an.activity.chatGPT.ChatGPTHomeActivity;
import com.lm.journal.an.activity.chatGPT.ChatModuleActivity;
import com.lm.journal.an.activity.user.LoginActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The AI chat from Home's duck: its scenes, a free chat and a scene's form, each answer streamed by the server stand-in. */
public class ChatTest extends AppTest {

    /**
     * Runs after every test, so a "0" set by one test never reaches the tests that follow it.
     */
    @After
    public void hideChat() {
        server.setConfig("shield_chat", "1");
    }

    @Test
    public void homeDuckOpensScenesFreeChatAndSceneForm() throws Exception {
        // Set before Home is built, since the duck is tapped straight after firstStart with no
        // later reload of the config.
        server.setConfig("shield_chat", "0");
        HomeActivity home = Screens.firstStart();
        Screens.find(R.id.iv_ai_duck).performClick();
        // Robolectric only records the intent Home started, so the scene screen is built and set
        // up from that intent.
        ChatGPTHomeActivity scenes = Robolectric.buildActivity(ChatGPTHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = scenes.findViewById(R.id.recyclerView);
        // The scenes arrive asynchronously; the count is checked only once the grid holds at least
        // one item.
        Screens.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(3, grid.getAdapter().getItemCount());

        // free chat: the app asks for sign-in first, then the reply to the member's message streams in
        ChatAiActivity chat = (ChatAiActivity) openScene(scenes, 0);
        // Sent while signed out: the screen starts LoginActivity instead of answering, which the
        // next assert pops and checks.
        send(chat, "Hello there");
        assertEquals(LoginActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        Screens.signInWithGoogle();
        // The same text again after sign-in; the expected reply quotes the message back, and the
        // input box is emptied once it is sent.
        send(chat, "Hello there");
        String expected = "You wrote: \"Hello there\". That sounds worth keeping in your journal. What happened next?";
        Screens.waitFor(() -> expected.contentEquals(lastRow(chat, R.id.tv_content).getText()));
        assertEquals(expected, lastRow(chat, R.id.tv_content).getText().toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());

        // a scene's form: the empty required field is refused, the filled form is answered, then regenerated
        ChatModuleActivity module = (ChatModuleActivity) openScene(scenes, 1);
        // Create requests counted before the tap, so a refused tap can be shown to add none and
        // later requests can be indexed from here.
        int creates = server.received("common/chat/create").size();
        tap(module, R.id.ll_submit);
        assertEquals(module.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        assertEquals(creates, server.received("common/chat/create").size());
        RecyclerView form = module.findViewById(R.id.recyclerView);
        ((EditText) form.getChildAt(0).findViewById(R.id.et_content)).setText("a rainy day");
        tap(module, R.id.ll_submit);
        String titles = "Three titles for a calm page about a rainy day: 1. a rainy day, today. 2. Notes on a rainy day. 3. A calm day.";
        Screens.waitFor(() -> titles.contentEquals(lastRow(module, R.id.tv_content).getText()));
        // Waits for the stream to close, so the button reads as regenerate before it is checked
        // and tapped again.
        replied(module, R.id.ll_submit);
        assertEquals(titles, lastRow(module, R.id.tv_content).getText().toString());
        TextView submit = module.findViewById(R.id.tv_submit);
        assertEquals(module.getString(R.string.regenerate_response), submit.getText().toString());

        // Request number creates is the first answer's, and it carries no sessionId.
        Screens.waitFor(() -> server.received("common/chat/create").size() == creates + 1);
        assertNull(server.received("common/chat/create").get(creates).get("sessionId"));
        tap(module, R.id.ll_submit);
        Screens.waitFor(() -> server.received("common/chat/create").size() == creates + 2);
        Screens.waitFor(() -> titles.contentEquals(lastRow(module, R.id.tv_content).getText()));
        // Index creates + 1 is the regenerate request: with creates at 4, index 4 holds the first
        // answer and index 5 the regeneration.
        Map<String, Object> regenerate = server.received("common/chat/create").get(creates + 1);
        // the regenerated answer continues the session the first answer opened
        assertNotNull(regenerate.get("sessionId"));
        // The mood parameter arrives as "calm" although the test only typed the topic.
        assertEquals(List.of(Map.of("paramKey", "topic", "paramValue", "a rainy day"), Map.of("paramKey", "mood", "paramValue", "calm")),
                regenerate.get("paramList"));
        assertEquals(titles, lastRow(module, R.id.tv_content).getText().toString());
    }

    @Test
    public void replyPastTheDailyFreeRepliesOpensVip() throws Exception {
        // Signed in before the scenes open, so no send is diverted to LoginActivity.
        Screens.signInWithGoogle();
        // Built on its own, without Home or the duck, since this test needs no shield_chat change.
        ChatGPTHomeActivity scenes = Robolectric.buildActivity(ChatGPTHomeActivity.class).setup().get();
        RecyclerView grid = scenes.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        ChatAiActivity chat = (ChatAiActivity) openScene(scenes, 0);
        // the stand-in gives a member without VIP five free replies a day
        for (int i = 1; i <= 5; i++) {
            send(chat, "note " + i);
            String expected = "You wrote: \"note " + i + "\". That sounds worth keeping in your journal. What happened next?";
            Screens.waitFor(() -> expected.contentEquals(lastRow(chat, R.id.tv_content).getText()));
            // The next message is sent only after this stream has closed, so each of the five
            // replies completes in turn.
            replied(chat, R.id.tv_submit);
            assertEquals(expected, lastRow(chat, R.id.tv_content).getText().toString());
        }
        // The sixth send goes past the daily allowance: the reload row appears, the last row shows
        // the failure text and VipActivity is started.
        send(chat, "note 6");
        Screens.waitFor(() -> chat.findViewById(R.id.ll_reload).isShown());
        assertEquals(chat.getString(R.string.ai_reply_failed), lastRow(chat, R.id.tv_content).getText().toString());
        assertEquals(VipActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the image of the scene at this grid position and builds the activity that the tap
     * started.
     */
    private static Activity openScene(ChatGPTHomeActivity scenes, int position) {
        RecyclerView grid = scenes.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img).performClick();
        // Position 0 is the free chat; every other position opens a scene's form.
        Class<? extends Activity> cls = position == 0 ? ChatAiActivity.class : ChatModuleActivity.class;
        return Robolectric.buildActivity(cls, shadowOf(scenes).getNextStartedActivity()).setup().get();
    }

    private static void send(ChatAiActivity chat, String message) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_content)).setText(message);
        tap(chat, R.id.tv_submit);
    }

    /** Waits, as a user does, until the last reply's stream has closed: the submit button looks ready again. */
    private static void replied(Activity activity, int submit) throws InterruptedException {
        View button = activity.findViewById(submit);
        // Compares the drawable resource the background was inflated from, which changes back to
        // the ready shape once the stream ends.
        Screens.waitFor(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.shape_chat_submit_bg);
    }

    /** Taps as a user does, a frame and the app's tap throttle after the last tap. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // Runs queued main-thread work, such as text set on a field, before the throttle wait and
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.nextTap();
        activity.findViewById(id).performClick();
    }

    private static TextView lastRow(Activity activity, int id) {
        // Reads the holder at the adapter's last position; that holder exists only after the idle
        // below has let the list bind it.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // lets the list lay out its rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        return row.findViewById(id);
    }
}
