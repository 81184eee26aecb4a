/*
 * Drives the community feed through Robolectric: Home's recommend tile starts the feed, a row
 * click starts the detail screen, and each started intent is taken from the shadow activity and
 * built into a real activity by hand. The first test follows one diary through a like gated by
 * sign-in, a collect, a rebuilt detail that must show the new counts, an un-collect, the editor
 * launched from it, and a VIP diary's gate. The second toggles a like straight from a feed row and
 * checks it in freshly opened feeds. Counts are parsed from TextViews, so each read follows a wait
 * for the text to be filled in.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.RecommendActivity;
import com.lm.journal.an.activity.RecommendDetailActivity;
import com.lm.journal.an.activity.user.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.Prefs;

/** The discover feed of community diaries: one opened, liked, collected and used as a template; the member's likes. */
public class DiscoverTest extends AppTest {
    /**
     * Matched by row() against a row's title or desc text, so it must equal one of them exactly;
     * both tests open this diary.
     */
    private static final String RAINY = "A rainy Sunday Tea, a blanket and a long book.";

    @Test
    public void communityDiaryLikedCollectedAndUsedAsTemplate() throws Exception {
        // Marks the install as not the first, so Home is built directly here without any
        // first-start flow.
        Prefs.put("is_first_install", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecommendActivity feed = openFeed(home);
        RecommendDetailActivity detail = openDiary(feed, RAINY);
        // The detail screen's desc is checked against only the body part of the diary's text.
        assertEquals("Tea, a blanket and a long book.", ((TextView) detail.findViewById(R.id.desc)).getText().toString());
        // Counts are taken before any tap, so every later assert is relative to them and holds
        // whatever the server starts with.
        int likes = count(detail, R.id.praiseNum);
        int collects = count(detail, R.id.collectNum);

        // liking asks for sign-in first
        tap(detail, R.id.praise);
        // getNextStartedActivity consumes the login intent, so the queue no longer holds it when
        // the next screen is looked for.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Screens.signInWithGoogle();
        tap(detail, R.id.praise);
        // The new count comes back asynchronously; the wait polls until it is exactly one more
        // than before.
        Screens.waitFor(() -> count(detail, R.id.praiseNum) == likes + 1);
        tap(detail, R.id.collect);
        Screens.waitFor(() -> count(detail, R.id.collectNum) == collects + 1);
        assertEquals(likes + 1, count(detail, R.id.praiseNum));
        assertEquals(collects + 1, count(detail, R.id.collectNum));

        // A second detail screen built from the same intent must load the counts afresh, so the
        // like and collect are shown to persist beyond the first screen.
        RecommendDetailActivity again = Robolectric.buildActivity(RecommendDetailActivity.class, detail.getIntent()).setup().get();
        // count() would throw NumberFormatException on the empty text the screen shows before
        // loading, hence the wait on a non-empty text.
        Screens.waitFor(() -> ((TextView) again.findViewById(R.id.praiseNum)).getText().length() > 0);
        assertEquals(likes + 1, count(again, R.id.praiseNum));
        assertEquals(collects + 1, count(again, R.id.collectNum));
        // Collect toggles: a second tap on the same diary takes the count back to its starting
        // value.
        tap(again, R.id.collect);
        Screens.waitFor(() -> count(again, R.id.collectNum) == collects);
        assertEquals(collects, count(again, R.id.collectNum));

        // used as a template: the editor opens with the diary's content
        while (shadowOf(again).getNextStartedActivity() != null) {
            // the screens started before (sign-in) are behind
        }
        tap(again, R.id.toWrite);
        // peek leaves the intent queued, so the get on the next line still receives it.
        Screens.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent edit = shadowOf(again).getNextStartedActivity();
        assertEquals(DiaryEditActivity.class.getName(), edit.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the assert instead of passing by chance.
        assertEquals(5, edit.getIntExtra("diary_edit_type_key", 0));
        DiaryEditActivity editor = Robolectric.buildActivity(DiaryEditActivity.class, edit).setup().get();
        Screens.settle(500);
        // withText walks the whole decor view tree, so the text may sit anywhere in the editor's
        // layout.
        assertNotNull(withText(editor.getWindow().getDecorView(), "Rain all day. Tea, a blanket and a long book."));

        // a VIP diary shows the VIP gate to a member without VIP
        RecommendDetailActivity vipDiary = openDiary(openFeed(home), "Gold star week A week planner page.");
        tap(vipDiary, R.id.toWrite);
        Screens.settle(300);
        // The gate is found on screen while no activity was started, so the tap stopped at the
        // gate.
        assertNotNull(Screens.find(R.id.open));
        assertNull(shadowOf(vipDiary).getNextStartedActivity());
    }

    @Test
    public void feedLikeIsTheMembersOwnAndStaysAfterReopening() throws Exception {
        Prefs.put("is_first_install", false);
        // Signs in before Home is built, so the feed's like goes through without a login screen.
        Screens.signInWithGoogle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecommendActivity feed = openFeed(home);
        View rainy = row(feed, RAINY);
        assertNotNull(row(feed, "Spring picnic"));
        assertNotNull(row(feed, "Gold star week A week planner page."));
        // The row's starting count; the like adds one and the second tap removes it again.
        int likes = likes(rainy);

        rainy.findViewById(R.id.praise).performClick();
        // The row is looked up again on every poll, because a rebound list may show the count in a
        // different row view.
        Screens.waitFor(() -> likes(row(feed, RAINY)) == likes + 1);
        assertEquals(likes + 1, likes(row(feed, RAINY)));

        // A new feed activity reloads the list, so the raised count must come from stored state,
        // not the first screen's views.
        RecommendActivity again = openFeed(home);
        View liked = row(again, RAINY);
        assertEquals(likes + 1, likes(liked));
        Screens.settle(100);
        liked.findViewById(R.id.praise).performClick();
        Screens.waitFor(() -> likes(row(again, RAINY)) == likes);
        assertEquals(likes, likes(row(again, RAINY)));
        // A third feed, opened after the unlike, shows the count back at its starting value.
        assertEquals(likes, likes(row(openFeed(home), RAINY)));
    }

    private static RecommendDetailActivity openDiary(RecommendActivity feed, String text) throws Exception {
        row(feed, text).performClick();
        // The row click only queues an intent; building it into an activity is what makes the
        // detail screen run.
        RecommendDetailActivity detail = Robolectric.buildActivity(RecommendDetailActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        // Waits for praiseNum to be filled in, which is what lets callers parse it at once.
        Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.praiseNum)).getText().length() > 0);
        return detail;
    }

    /** Taps a button bound by the app's view binder, which takes one tap a frame. */
    private static void tap(Activity activity, int id) {
        // Running every pending main-looper task first lets the binder take this tap as a new one.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static int count(Activity activity, int id) {
        // Throws NumberFormatException if the text is empty or not a number, so callers read it
        // only after the screen has loaded.
        return Integer.parseInt(((TextView) activity.findViewById(id)).getText().toString());
    }

    /**
     * Depth-first search from v; returns the first TextView whose text equals the given text
     * exactly, or null when none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecommendActivity openFeed(HomeActivity home) throws Exception {
        // Tapping Home's tile queues the feed intent, which is then built into a RecommendActivity
        // below.
        home.findViewById(R.id.ll_recommend).performClick();
        RecommendActivity feed = Robolectric.buildActivity(RecommendActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // Waits until the adapter holds at least one item, then lets the rows lay out before they
        // are searched.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Screens.settle(100);
        return feed;
    }

    /** The feed's row showing this text as its title (or its title and brief), or null. */
    static View row(RecommendActivity feed, String text) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view returns null.
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // Advances the main looper by 100 ms so pending binds and count updates are on screen
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row matches on either its title or its desc TextView; the first match in child
            // order wins.
            if (text.contentEquals(((TextView) row.findViewById(R.id.title)).getText())
                    || text.contentEquals(((TextView) row.findViewById(R.id.desc)).getText())) return row;
        }
        return null;
    }

    private static int likes(View row) {
        // Parses the row's own count view and throws NumberFormatException if it is empty.
        return Integer.parseInt(((TextView) row.findViewById(R.id.praiseNum)).getText().toString());
    }
}
