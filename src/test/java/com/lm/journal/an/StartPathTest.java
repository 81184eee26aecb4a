/*
 * Checks the app's start path through WelcomeActivity and HomeActivity against the shared server.
 * There are three cases: a first start through the privacy dialog, two later starts with the
 * first-install flag already false, and Home dropping a saved member the server does not know.
 * Each test records request counts before acting, because the server keeps requests from the whole
 * run. Screens.show writes screenshots only when journal.screens is set, and otherwise returns at
 * once.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.network.entity.UserEntity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.dao.DiaryBookDao;
import app.dao.JournalBookDao;
import app.moodDiary.dao.MoodDiaryBookDao;
import app.util.FileUtils;
import app.util.Prefs;
import app.util.UserSession;

/** The start path: first start. Privacy dialog, accept, startup report and online config, seeded books, home. */
public class StartPathTest extends AppTest {

    @Test
    public void firstStartAcceptsPrivacyAndOpensHome() throws Exception {
        // The controller is kept so the finished splash can be destroyed later, before Home is
        // built.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        Screens.settle(300);
        Screens.show("1-welcome-privacy", welcome);

        // Baselines taken before agreeing; the assertions below compare against them, not against
        // absolute counts.
        int starts = server.received("report/count/start").size();
        int configs = server.received("common/sys/key-value").size();
        int ads = server.received("report/count/adv").size();
        Screens.find(R.id.tv_agree).performClick();
        // Both requests are waited for together; waitFor idles the looper without advancing the
        // app's clock.
        Screens.waitFor(() -> server.received("report/count/start").size() > starts
                && server.received("common/sys/key-value").size() > configs);
        // Advances the app's clock 3 s in 100 ms steps, letting the splash's delayed work run.
        Screens.settle(3000);
        // The ad report can come only after the delayed steps, so it gets its own wait.
        Screens.waitFor(() -> server.received("report/count/adv").size() > ads);
        assertFalse(Prefs.getBoolean("is_first_install", true));
        // Exactly one more start report and one config fetch: agreeing once must not send them
        // twice.
        assertEquals(starts + 1, server.received("report/count/start").size());
        assertEquals(configs + 1, server.received("common/sys/key-value").size());
        assertTrue(server.received("report/count/adv").size() > ads);
        assertTrue(new File(FileUtils.getRootDir(), ".nomedia").exists());
        assertFalse(DiaryBookDao.getAll().isEmpty());
        // Three journal books and three mood diary books are seeded;
        // laterStartSkipsPrivacyAndSeedsOnlyOnce checks these counts stay at 3 across starts.
        assertEquals(3, JournalBookDao.getAll().size());
        assertEquals(3, MoodDiaryBookDao.queryAll().size());

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Destroys the finished splash, as the system would, before Home is built from the intent
        // it started.
        controller.pause().stop().destroy();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Screens.settle(2000);
        TextView moodCount = home.findViewById(R.id.tv_mood_diary_num);
        // The formatted string for a count of 1; Home fills this text asynchronously, hence the
        // wait before comparing.
        String oneMoodDiary = home.getString(R.string.mood_diary_num, 1);
        Screens.waitFor(() -> oneMoodDiary.contentEquals(moodCount.getText()));
        Screens.show("2-home", home);
        // Home's pager holds three pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(oneMoodDiary, moodCount.getText().toString());
    }

    @Test
    public void laterStartSkipsPrivacyAndSeedsOnlyOnce() throws Exception {
        // With the flag false the splash shows no privacy dialog, which the assertNull below
        // checks on each start.
        Prefs.put("is_first_install", false);
        // Two starts in a row: seeding must happen at most once, so the book counts after the loop
        // are still 3.
        for (int i = 0; i < 2; i++) {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Gives the splash enough of the app's clock to start Home by itself.
            Screens.settle(3000);
            assertNull(Screens.find(R.id.tv_agree));
            assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(3, JournalBookDao.getAll().size());
        assertEquals(3, MoodDiaryBookDao.queryAll().size());
    }

    @Test
    public void homeLogsOutAMemberTheServerDoesNotKnow() throws Exception {
        Prefs.put("is_first_install", false);
        // A member whose id the server has never issued, saved as if signed in.
        UserEntity.UserBean member = new UserEntity.UserBean();
        member.userId = "not-on-the-server";
        UserSession.saveUser(member);
        assertEquals("not-on-the-server", UserSession.getUserId());
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Home's check against the server signs the member out, leaving the user id as an empty
        // string rather than null.
        Screens.waitFor(() -> UserSession.getUserId().isEmpty());
        assertEquals("", UserSession.getUserId());
    }
}
