package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.RecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.Prefs;

/** J16: the discover feed of community diaries, and the member's likes on it. */
public class DiscoverTest extends AppTest {

    @Test
    public void feedLikeIsTheMembersOwnAndStaysAfterReopening() throws Exception {
        Prefs.put("is_first_install", false);
        Screens.signInWithGoogle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecommendActivity feed = openFeed(home);
        View rainy = row(feed, "A rainy Sunday Tea, a blanket and a long book.");
        assertNotNull(row(feed, "Spring picnic"));
        assertNotNull(row(feed, "Gold star week A week planner page."));
        int likes = likes(rainy);

        rainy.findViewById(R.id.praise).performClick();
        Screens.waitFor(() -> likes(row(feed, "A rainy Sunday Tea, a blanket and a long book.")) == likes + 1);
        assertEquals(likes + 1, likes(row(feed, "A rainy Sunday Tea, a blanket and a long book.")));

        RecommendActivity again = openFeed(home);
        View liked = row(again, "A rainy Sunday Tea, a blanket and a long book.");
        assertEquals(likes + 1, likes(liked));
        Screens.settle(100);
        liked.findViewById(R.id.praise).performClick();
        Screens.waitFor(() -> likes(row(again, "A rainy Sunday Tea, a blanket and a long book.")) == likes);
        assertEquals(likes, likes(row(again, "A rainy Sunday Tea, a blanket and a long book.")));
        assertEquals(likes, likes(row(openFeed(home), "A rainy Sunday Tea, a blanket and a long book.")));
    }

    private static RecommendActivity openFeed(HomeActivity home) throws Exception {
        home.findViewById(R.id.ll_recommend).performClick();
        RecommendActivity feed = Robolectric.buildActivity(RecommendActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Screens.settle(100);
        return feed;
    }

    /** The feed's row showing this text as its title (or its title and brief), or null. */
    static View row(RecommendActivity feed, String text) {
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.title)).getText())
                    || text.contentEquals(((TextView) row.findViewById(R.id.desc)).getText())) return row;
        }
        return null;
    }

    private static int likes(View row) {
        return Integer.parseInt(((TextView) row.findViewById(R.id.praiseNum)).getText().toString());
    }
}
