package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lm.journal.an.activity.DiaryBookEditActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.PhotoCropActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.DiaryBookAdapter;
import com.lm.journal.an.db.table.DiaryBookTable;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.dao.DiaryBookDao;
import app.util.Prefs;
import app.util.UserSession;

/** The diary book jobs (JOBS.md J3, J6, J7, J8), each from Home as a user goes through it. */
public class DiaryJobsTest extends AppTest {
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    /** J3: local books with a stock and a custom cover, renamed, sorted, deleted; a cloud book behind login and VIP-cloud. */
    @Test
    public void makeRenameSortAndDeleteBooks() throws Exception {
        openHome();
        DiaryBookEditActivity add = newBook();
        covers(add).setCurrentItem(1);
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.please_input_diary_book_name), ShadowToast.getTextOfLatestToast());
        click(add, R.id.rl_cloud_local);
        choose(R.id.item2);
        name(add, "Trips");
        click(add, R.id.tv_save);
        assertTrue(add.isFinishing());
        DiaryBookTable trips = book("Trips");
        assertEquals(1, trips.saveType);
        assertEquals(0, trips.isPublic);
        assertEquals(server.baseUrl() + "res/album_cover_teal.png", trips.bookCoverUri);

        Screens.putPhoto("cat.png", Color.rgb(0xCC, 0x88, 0x33));
        DiaryBookEditActivity custom = newBook();
        click(custom, R.id.tv_save);
        Screens.pickPhoto(custom);
        ShadowActivity.IntentForResult crop = shadowOf(custom).getNextStartedActivityForResult();
        PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop.intent).setup().get();
        Screens.settle(1000);
        Screens.drawFrame(cropper);
        cropper.findViewById(R.id.ll_done).performClick();
        Screens.waitFor(cropper::isFinishing);
        shadowOf(custom).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.settle(300);
        click(custom, R.id.rl_cloud_local);
        choose(R.id.item2);
        name(custom, "Pets");
        click(custom, R.id.tv_save);
        DiaryBookTable pets = book("Pets");
        assertEquals(1, pets.coverType);
        assertTrue(new File(pets.bookCoverUri).length() > 0);
        assertNotNull(tile("Pets"));

        click(tile("Trips"), R.id.ll_setup);
        DiaryBookEditActivity rename = next(DiaryBookEditActivity.class);
        Screens.waitFor(() -> covers(rename).getCurrentItem() == 1);
        name(rename, "Travel");
        click(rename, R.id.tv_save);
        assertNull(book("Trips"));
        assertEquals(trips.bookCoverUri, book("Travel").bookCoverUri);

        int drafts = book(home.getString(R.string.draft_book)).bookSort;
        click(tile(null), R.id.rl_diary_book_sort);
        RecyclerView sortList = (RecyclerView) Screens.find(R.id.tv_confirm).getRootView().findViewById(R.id.recyclerView);
        dragUp(sortList, 3);
        Screens.find(R.id.tv_confirm).performClick();
        Screens.settle(300);
        assertEquals(drafts, book("Travel").bookSort);
        assertEquals(drafts + 1, book(home.getString(R.string.draft_book)).bookSort);

        click(tile("Travel"), R.id.ll_setup);
        DiaryBookEditActivity delete = next(DiaryBookEditActivity.class);
        click(delete, R.id.tv_delete);
        assertNull(book("Travel"));
        assertNull(tile("Travel"));

        DiaryBookEditActivity cloud = newBook();
        covers(cloud).setCurrentItem(2);
        name(cloud, "Shared");
        click(cloud, R.id.tv_save);
        assertEquals(LoginActivity.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        click(cloud, R.id.tv_save);
        Screens.find(R.id.open).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.stored(uid, "album").stream().noneMatch(a -> "Shared".equals(a.get("albumName"))));

        server.setVipForTesting(uid, "cloud");
        homeController.pause().resume();
        Screens.waitFor(UserSession::isVip);
        click(cloud, R.id.tv_save);
        Screens.waitFor(cloud::isFinishing);
        Map<String, Object> shared = album(uid, "Shared");
        assertEquals(server.baseUrl() + "res/album_cover_plum.png", shared.get("coverUrl"));
        assertEquals(1, shared.get("isPublic"));

        click(tile("Shared"), R.id.ll_setup);
        DiaryBookEditActivity scope = next(DiaryBookEditActivity.class);
        click(scope, R.id.rl_pub_pri2);
        choose(R.id.item2);
        click(scope, R.id.tv_save);
        Screens.waitFor(scope::isFinishing);
        assertEquals(0, album(uid, "Shared").get("isPublic"));
    }

    // --- what the jobs share: Home, its book tiles and the screens they open ---

    private void openHome() throws Exception {
        Prefs.put("is_first_install", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.settle(3000);
        homeController = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        home = homeController.get();
        Screens.settle(1000);
    }

    /** The activity that the app started last, built from the intent it started it with. */
    private <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    /** The editor of a new book, opened from Home's add tile, once the server's covers are in. */
    private DiaryBookEditActivity newBook() throws Exception {
        click(tile(null), R.id.rl_add_diary_book);
        DiaryBookEditActivity edit = next(DiaryBookEditActivity.class);
        Screens.waitFor(() -> covers(edit).getAdapter().getItemCount() > 1);
        return edit;
    }

    private static ViewPager2 covers(Activity edit) {
        return edit.findViewById(R.id.viewPager);
    }

    private static void name(Activity edit, String name) {
        ((EditText) edit.findViewById(R.id.et_diary_book_name)).setText(name);
    }

    private static void click(Activity activity, int id) throws Exception {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        Screens.settle(300);
    }

    /** Picks an entry of the chooser popup on screen. */
    private static void choose(int item) throws Exception {
        Screens.find(item).performClick();
        Screens.settle(300);
    }

    /**
     * The tile of the book with this name on Home's book shelf (the add tile for null), scrolled into view;
     * null when there is none.
     */
    private View tile(String name) throws Exception {
        RecyclerView shelf = shelf(home.getWindow().getDecorView());
        for (int i = 0; i < shelf.getAdapter().getItemCount(); i++) {
            shelf.scrollToPosition(i);
            Screens.settle(100);
            for (int c = 0; c < shelf.getChildCount(); c++) {
                View tile = shelf.getChildAt(c);
                TextView bookName = tile.findViewById(R.id.tv_book_name);
                if (name == null ? bookName == null : bookName != null && name.contentEquals(bookName.getText())) return tile;
            }
        }
        return null;
    }

    private static RecyclerView shelf(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof DiaryBookAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = shelf(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DiaryBookTable book(String name) {
        for (DiaryBookTable book : DiaryBookDao.getAll()) {
            if (name.equals(book.bookName)) return book;
        }
        return null;
    }

    private Map<String, Object> album(String uid, String name) {
        List<Map<String, Object>> albums = server.stored(uid, "album");
        return albums.stream().filter(a -> name.equals(a.get("albumName"))).findFirst().orElse(null);
    }

    /** Drags the row at this position one place up, as a finger does: press, long press, move, lift. */
    private static void dragUp(RecyclerView list, int position) throws Exception {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float to = y - (row.getTop() - list.findViewHolderForAdapterPosition(position - 1).itemView.getTop()) - 2;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 6, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x, to, 0));
        Screens.settle(500);
    }
}
