/*
 * Walks the diary-book features end to end from Home under Robolectric: making, renaming, sorting
 * and deleting books, reading, moving and deleting diaries, backing a cloud book up, and the
 * recycle bin's restore, purge and retention. Every test first calls openHome, which sets
 * homeController and home; the other helpers use both, and the @After method closes every screen
 * through backHome before destroying Home. Screens built by next are recorded in opened, and tile
 * and openBin call backHome first, so lookups always run against Home with nothing over it.
 * Diaries are written straight into the local database and diary folder by saveDiary and
 * deletedDiary, while the server side is checked through server.stored and server.received;
 * becomeVip grants VIP-cloud at the server and brings Home back to the front.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lm.journal.an.activity.CreateTemplateActivity;
import com.lm.journal.an.activity.DiaryBookActivity;
import com.lm.journal.an.activity.DiaryBookEditActivity;
import com.lm.journal.an.activity.DiaryDetailActivity;
import com.lm.journal.an.activity.DiaryDraftActivity;
import com.lm.journal.an.activity.DiaryEditInfoActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.PhotoCropActivity;
import com.lm.journal.an.activity.RecyclerActivity;
import com.lm.journal.an.activity.UtilActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.DiaryBookAdapter;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.dao.DiaryBookDao;
import app.dao.DiaryDao;
import app.util.CloudDiarySync;
import app.util.DiaryHelper;
import app.util.DiaryResourceDownloader;
import app.util.FileUtils;
import app.util.GzipUtil;
import app.util.Prefs;
import app.util.UserSession;
import event.DiaryCreatedEvent;
import event.RxBus;
import util.TextUtil;

/** The diary book jobs, each from Home as a user goes through it, and the rules they rest on. */
public class DiaryJobsTest extends AppTest {
    /**
     * Set by openHome; becomeVip pauses and resumes it, and closeScreens destroys it.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;
    /** The screens opened over Home; closed before Home is used again and after the test, so none hears later events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        backHome();
        // Home goes through pause, stop and destroy in lifecycle order once every screen over it
        // is gone.
        homeController.pause().stop().destroy();
    }

    /** Back to Home, as the back key takes the user: every screen opened over it is closed. */
    private void backHome() {
        // Newest first, as the back key closes them; remove(i) hands back the controller, which is
        // then taken through pause, stop and destroy.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).get().finish();
            opened.remove(i).pause().stop().destroy();
        }
    }

    /** Local books with a stock and a custom cover, renamed, sorted, deleted; a cloud book behind login and VIP-cloud. */
    @Test
    public void makeRenameSortAndDeleteBooks() throws Exception {
        openHome();
        DiaryBookEditActivity add = newBook();
        // Picks the second cover page; the first save, without a name, is refused with a toast and
        // the editor stays open.
        covers(add).setCurrentItem(1);
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.please_input_diary_book_name), ShadowToast.getTextOfLatestToast());
        // Switches the book from cloud to local through the popup's second entry, which later
        // shows as saveType 1 and isPublic 0.
        click(add, R.id.rl_cloud_local);
        choose(R.id.item2);
        name(add, "Trips");
        click(add, R.id.tv_save);
        assertTrue(add.isFinishing());
        DiaryBookTable trips = book("Trips");
        assertEquals(1, trips.saveType);
        assertEquals(0, trips.isPublic);
        // A stock cover is stored as the server's resource URL, not as a local file.
        assertEquals(server.baseUrl() + "res/album_cover_teal.png", trips.bookCoverUri);

        Screens.putPhoto("cat.png", Color.rgb(0xCC, 0x88, 0x33));
        DiaryBookEditActivity custom = newBook();
        click(custom, R.id.tv_save);
        Screens.pickPhoto(custom);
        // Picking the photo starts the crop screen for a result; it is built from that intent, and
        // its result is handed back to the editor by receiveResult.
        ShadowActivity.IntentForResult crop = shadowOf(custom).getNextStartedActivityForResult();
        PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop.intent).setup().get();
        // Time and one drawn frame for the cropper to lay out the photo before Done is tapped.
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
        // coverType 1 marks a custom cover, stored as a local file path whose file must be
        // non-empty.
        assertEquals(1, pets.coverType);
        assertTrue(new File(pets.bookCoverUri).length() > 0);
        assertNotNull(tile("Pets"));

        click(tile("Trips"), R.id.ll_setup);
        DiaryBookEditActivity rename = next(DiaryBookEditActivity.class);
        // The editor reopens on the book's saved cover, page 1, before the rename is typed.
        Screens.waitFor(() -> covers(rename).getCurrentItem() == 1);
        name(rename, "Travel");
        click(rename, R.id.tv_save);
        // Renaming changes the same book: no row keeps the old name, and the cover URL is carried
        // over.
        assertNull(book("Trips"));
        assertEquals(trips.bookCoverUri, book("Travel").bookCoverUri);

        // The draft book's sort value before the drag, compared with both books after it.
        int drafts = book(home.getString(R.string.draft_book)).bookSort;
        click(tile(null), R.id.rl_diary_book_sort);
        RecyclerView sortList = (RecyclerView) Screens.find(R.id.tv_confirm).getRootView().findViewById(R.id.recyclerView);
        // Moves the row at position 3 above position 2; the asserts after confirm show that these
        // are Travel and the draft book, which swap: with drafts at 2, Travel gets 2 and the draft
        // book 3.
        dragUp(sortList, 3);
        Screens.find(R.id.tv_confirm).performClick();
        Screens.settle(300);
        assertEquals(drafts, book("Travel").bookSort);
        assertEquals(drafts + 1, book(home.getString(R.string.draft_book)).bookSort);

        click(tile("Travel"), R.id.ll_setup);
        DiaryBookEditActivity delete = next(DiaryBookEditActivity.class);
        // Delete acts at once, with no confirm step: both the database row and the shelf tile go.
        click(delete, R.id.tv_delete);
        assertNull(book("Travel"));
        assertNull(tile("Travel"));

        // Cover page 2 makes a cloud book; saving it while signed out starts LoginActivity, and
        // after sign-in a VIP prompt whose open entry starts VipActivity.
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
        // Without VIP-cloud nothing named Shared reaches the member's albums on the server.
        assertTrue(server.stored(uid, "album").stream().noneMatch(a -> "Shared".equals(a.get("albumName"))));

        // The same editor, still open, saves once VIP-cloud is granted, and the album arrives with
        // its cover URL, cover id and isPublic 1.
        becomeVip(uid);
        click(cloud, R.id.tv_save);
        Screens.waitFor(cloud::isFinishing);
        Map<String, Object> shared = album(uid, "Shared");
        assertEquals(server.baseUrl() + "res/album_cover_plum.png", shared.get("coverUrl"));
        assertEquals("cover-plum", shared.get("coverId"));
        assertEquals(1, shared.get("isPublic"));

        click(tile("Shared"), R.id.ll_setup);
        DiaryBookEditActivity scope = next(DiaryBookEditActivity.class);
        // The second entry of the public or private popup makes the album private, so isPublic
        // becomes 0 at the server.
        click(scope, R.id.rl_pub_pri2);
        choose(R.id.item2);
        click(scope, R.id.tv_save);
        Screens.waitFor(scope::isFinishing);
        assertEquals(0, album(uid, "Shared").get("isPublic"));

        // a sort the server could not take says so and stays open to be sent again
        click(tile(null), R.id.rl_diary_book_sort);
        View confirm = Screens.find(R.id.tv_confirm);
        // The server outage sits in try and finally, so it ends even when the wait fails and later
        // steps and tests reach the server again.
        server.setDownForTesting(true);
        try {
            confirm.performClick();
            Screens.waitFor(() -> home.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.setDownForTesting(false);
        }
        // The sort dialog is still on screen after the failure toast.
        assertTrue(confirm.isShown());
    }

    /** A book's diaries listed, one opened, its info edited and deleted; a cloud diary moved to a local book; drafts opened. */
    @Test
    public void readAndOrganiseDiaries() throws Exception {
        File photo = Screens.putPhoto("beach.png", Color.rgb(0x22, 0x99, 0xDD));
        openHome();
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        becomeVip(uid);
        // The local book already exists after Home's first start and is looked up by its string
        // resource name.
        DiaryBookTable local = book(home.getString(R.string.local_diary_book));
        // Two diaries go into the local book and one draft goes nowhere, since a null bookId makes
        // saveDiary write diaryType 2.
        DiaryTable first = saveDiary(local.bookId, "", "Monday", photo);
        saveDiary(local.bookId, "", "Tuesday", photo);
        DiaryTable draft = saveDiary(null, null, "Half done", photo);
        // The cloud book's album appears at the server after sign-in; its albumId then serves as
        // both bookId and cloudBookId of Picnic.
        Screens.waitFor(() -> album(uid, home.getString(R.string.cloud_diary_book)) != null);
        String cloudBook = album(uid, home.getString(R.string.cloud_diary_book)).get("albumId").toString();
        upload(saveDiary(cloudBook, cloudBook, "Picnic", photo));
        Screens.waitFor(() -> server.stored(uid, "diary").size() == 1);

        click(tile(local.bookName), R.id.rl_item);
        DiaryBookActivity book = next(DiaryBookActivity.class);
        RecyclerView diaries = book.findViewById(R.id.recyclerView);
        assertEquals(2, diaries.getAdapter().getItemCount());
        assertEquals(book.getString(R.string.diaries_count, 2), ((TextView) book.findViewById(R.id.tv_diary_num)).getText().toString());
        // Position 1 holds Monday, the first of the two saved, as the title assert below shows.
        click(diaries.findViewHolderForAdapterPosition(1).itemView, R.id.ll_item);
        // The detail screen is started by the book screen, not Home, so its intent is popped from
        // there.
        DiaryDetailActivity detail = next(book, DiaryDetailActivity.class);
        assertEquals("Monday", ((TextView) detail.findViewById(R.id.tv_title_name)).getText().toString());

        // The title menu's info entry opens the info editor; the saved title is read back from the
        // database by singleId.
        click(detail, R.id.ll_title_right_image);
        choose(R.id.ll_diary_info);
        DiaryEditInfoActivity info = next(detail, DiaryEditInfoActivity.class);
        ((EditText) info.findViewById(R.id.et_title)).setText("Blue Monday");
        click(info, R.id.tv_title_right);
        assertEquals("Blue Monday", DiaryDao.getBySingleId(first.singleId).diaryName);

        // The chooser's first entry sends a local diary to the bin: its row disappears by
        // singleId, the bin holds one and the list drops to one.
        click(detail, R.id.ll_delete);
        choose(R.id.item1);
        assertTrue(detail.isFinishing());
        assertNull(DiaryDao.getBySingleId(first.singleId));
        assertEquals(1, DiaryDao.getDeleted().size());
        assertEquals(1, diaries.getAdapter().getItemCount());

        click(tile(home.getString(R.string.cloud_diary_book)), R.id.rl_item);
        DiaryBookActivity cloud = next(DiaryBookActivity.class);
        RecyclerView cloudDiaries = cloud.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> cloudDiaries.getAdapter().getItemCount() == 1);
        click(cloudDiaries.findViewHolderForAdapterPosition(0).itemView, R.id.ll_item);
        DiaryDetailActivity cloudDetail = next(cloud, DiaryDetailActivity.class);
        Screens.waitFor(() -> "Picnic".contentEquals(((TextView) cloudDetail.findViewById(R.id.tv_title_name)).getText()));
        // Deleting a cloud diary with the first entry asks for a target book; choosing the local
        // book moves Picnic there, empties the server's diaries and leaves one entry in its
        // recycle store.
        click(cloudDetail, R.id.ll_delete);
        choose(R.id.item1);
        RecyclerView targets = (RecyclerView) Screens.find(R.id.confirm).getRootView().findViewById(R.id.recyclerView);
        click(row(withText(targets, local.bookName)), R.id.rl_item);
        Screens.find(R.id.confirm).performClick();
        Screens.waitFor(() -> DiaryDao.countByBook(local.bookId) == 2);
        assertTrue(server.stored(uid, "diary").isEmpty());
        assertEquals(1, server.stored(uid, "recycle").size());
        DiaryTable moved = DiaryDao.getTextDiariesByBook(local.bookId).stream().filter(d -> "Picnic".equals(d.diaryName)).findFirst().get();
        // The moved diary's image was fetched into diaryDir/diaryId/diaryImg on the phone.
        assertTrue(new File(FileUtils.getDiaryDir() + "/" + moved.diaryId + "/" + moved.diaryImg).length() > 0);

        click(tile(home.getString(R.string.draft_book)), R.id.rl_item);
        DiaryDraftActivity drafts = next(DiaryDraftActivity.class);
        RecyclerView draftList = drafts.findViewById(R.id.recyclerView);
        assertEquals(1, draftList.getAdapter().getItemCount());
        click(draftList.findViewHolderForAdapterPosition(0).itemView, R.id.ll_item);
        DiaryDetailActivity draftDetail = next(drafts, DiaryDetailActivity.class);
        // DiaryHelper.diaryTable holds the diary the detail screen shows, here the draft; drafts
        // get no title menu.
        assertEquals(draft.singleId, DiaryHelper.diaryTable.singleId);
        assertEquals(View.GONE, draftDetail.findViewById(R.id.ll_title_right_image).getVisibility());
    }

    /** With VIP-cloud, opening Home backs up the diaries kept on the phone of every cloud book in turn. */
    @Test
    public void homeBacksUpEveryCloudBook() throws Exception {
        File photo = Screens.putPhoto("dune.png", Color.rgb(0xDD, 0xBB, 0x77));
        openHome();
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        becomeVip(uid);
        String name = home.getString(R.string.cloud_diary_book);
        Screens.waitFor(() -> album(uid, name) != null);
        // A second cloud book, Shared, made through cover page 2 once VIP-cloud is on.
        DiaryBookEditActivity cloud = newBook();
        covers(cloud).setCurrentItem(2);
        name(cloud, "Shared");
        click(cloud, R.id.tv_save);
        Screens.waitFor(cloud::isFinishing);
        String first = album(uid, name).get("albumId").toString();
        String second = album(uid, "Shared").get("albumId").toString();
        // Three diaries written only on the phone, two in the first cloud book and one in Shared;
        // the test uploads none itself.
        saveDiary(first, first, "Hike", photo);
        saveDiary(first, first, "Lake", photo);
        saveDiary(second, second, "Dune", photo);

        // Closing and reopening Home runs its start-up backup, which must reach every cloud book
        // for the server to hold all three.
        closeScreens();
        openHome();
        Screens.waitFor(() -> server.stored(uid, "diary").size() == 3);
        assertEquals(3, server.stored(uid, "diary").size());
    }

    /** A cloud book's diaries kept on the phone backed up; refused without VIP-cloud, with it the stand-in holds each diary and its images. */
    @Test
    public void backUpDiariesToTheCloud() throws Exception {
        File photo = Screens.putPhoto("hike.png", Color.rgb(0x44, 0xAA, 0x66));
        openHome();
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        // Signed in but never given VIP-cloud in this first half.
        String name = home.getString(R.string.cloud_diary_book);
        Screens.waitFor(() -> album(uid, name) != null);
        String albumId = album(uid, name).get("albumId").toString();
        saveDiary(albumId, albumId, "Hike", photo);
        saveDiary(albumId, albumId, "Lake", photo);
        // Posts the event that a diary was created, then lets Home settle before its tile is used.
        RxBus.getInstance().post(new DiaryCreatedEvent());
        Screens.settle(300);

        // Save requests counted before the tap, so the wait below notices the one this backup
        // sends.
        int saves = server.received("api/diary/save").size();
        click(tile(name), R.id.ll_cloud);
        Screens.find(R.id.confirm).performClick();
        // The app does send a save; the server refuses it, the toast says why, both diaries stay
        // on the phone and none reaches the server.
        Screens.waitFor(() -> server.received("api/diary/save").size() > saves);
        Screens.settle(300);
        assertEquals("Cloud backup needs a cloud VIP", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DiaryDao.countByBook(albumId));
        assertTrue(server.stored(uid, "diary").isEmpty());

        click(tile(name), R.id.rl_item);
        DiaryBookActivity book = next(DiaryBookActivity.class);
        // Inside the book the VIP banner shows, and its upload tap opens no confirm dialog.
        assertEquals(View.VISIBLE, book.findViewById(R.id.need_open_vip).getVisibility());
        click(book, R.id.upload);
        assertNull(Screens.find(R.id.confirm));

        becomeVip(uid);
        // With VIP-cloud the upload is confirmed, and the next tap of upload brings up the
        // progress row whose desc view is found below, beside the book's name.
        click(book, R.id.upload);
        Screens.find(R.id.confirm).performClick();
        book.findViewById(R.id.upload).performClick();
        Screens.settle(100);
        TextView pending = (TextView) Screens.find(R.id.desc);
        assertEquals(name, ((TextView) ((View) pending.getParent()).findViewById(R.id.tv_book_name)).getText().toString());
        Screens.waitFor(() -> server.stored(uid, "diary").size() == 2);
        Screens.settle(300);
        // When both diaries are stored, the pending count reads 0, the progress bar spans its
        // track and the book keeps no copies on the phone.
        assertEquals(book.getString(R.string.upload_need_count, 0), pending.getText().toString());
        View row = (View) pending.getParent();
        assertEquals(row.findViewById(R.id.total_progress).getWidth(), row.findViewById(R.id.progress).getWidth());
        assertEquals(0, DiaryDao.countByBook(albumId));
        // Each stored diary names this album, its page image equals the photo, and its gzipped
        // content points its first image to files/uid/diary/diaryId/image/ on the server, whose
        // bytes equal the photo too; cutting off baseUrl gives the path the server stores.
        for (Map<String, Object> diary : server.stored(uid, "diary")) {
            assertEquals(albumId, diary.get("albumId"));
            String page = diary.get("renderImg").toString();
            assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), server.file(page.substring(server.baseUrl().length()))));
            String image = new JSONObject(GzipUtil.gzipDecompress(diary.get("content").toString())).getJSONArray("data").getJSONObject(0).getString("image");
            assertTrue(image.startsWith(server.baseUrl() + "files/" + uid + "/diary/" + diary.get("diaryId") + "/image/"));
            assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), server.file(image.substring(server.baseUrl().length()))));
        }
        RecyclerView diaries = book.findViewById(R.id.recyclerView);
        // The book then lists the two diaries from the server.
        Screens.waitFor(() -> diaries.getAdapter().getItemCount() == 2);
        assertEquals(2, diaries.getAdapter().getItemCount());
    }

    /** Utilities, Recycle bin lists a member's deleted diaries, local and cloud; one restored into a chosen book, one purged. */
    @Test
    public void restoreAndPurgeFromTheRecycleBin() throws Exception {
        File photo = Screens.putPhoto("snow.png", Color.rgb(0xEE, 0xEE, 0xFF));
        openHome();
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        becomeVip(uid);
        String cloudBook = home.getString(R.string.cloud_diary_book);
        Screens.waitFor(() -> album(uid, cloudBook) != null);
        String albumId = album(uid, cloudBook).get("albumId").toString();
        DiaryBookTable local = book(home.getString(R.string.local_diary_book));
        // A local diary already in the bin, deleted just now, as ago is 0.
        DiaryTable monday = deletedDiary(local.bookId, "Monday", photo, 0);
        upload(saveDiary(albumId, albumId, "Picnic", photo));
        Screens.waitFor(() -> server.stored(uid, "diary").size() == 1);

        click(tile(cloudBook), R.id.rl_item);
        DiaryBookActivity book = next(DiaryBookActivity.class);
        RecyclerView diaries = book.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> diaries.getAdapter().getItemCount() == 1);
        click(diaries.findViewHolderForAdapterPosition(0).itemView, R.id.ll_item);
        DiaryDetailActivity detail = next(book, DiaryDetailActivity.class);
        click(detail, R.id.ll_delete);
        // The chooser's second entry sends the cloud diary to the server's recycle store instead
        // of moving it.
        choose(R.id.item2);
        Screens.waitFor(() -> server.stored(uid, "recycle").size() == 1);

        RecyclerActivity bin = openBin();
        RecyclerView deleted = bin.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> deleted.getAdapter() != null && deleted.getAdapter().getItemCount() == 2);
        // Two deleted diaries, one local and one cloud; the text gives 60 days because the member
        // has VIP-cloud.
        assertEquals(bin.getString(R.string.recycler_desc, 60), ((TextView) bin.findViewById(R.id.desc)).getText().toString());
        // the line shows once: its copy belongs to the empty view
        assertFalse(bin.findViewById(R.id.empty_text).isShown());
        assertNotNull(withText(deleted, "Monday"));
        assertNotNull(withText(deleted, "Picnic"));

        // The title button enters selection mode; restoring with nothing selected only shows a
        // toast and the bin keeps its diary.
        click(bin, R.id.tv_title_right);
        click(bin, R.id.ll_restore);
        assertEquals(bin.getString(R.string.no_select_restore_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(1, DiaryDao.getDeleted().size());

        // Selects Monday, then restores it into the local book chosen from the target list.
        row(withText(deleted, "Monday")).performClick();
        click(bin, R.id.ll_restore);
        RecyclerView targets = (RecyclerView) Screens.find(R.id.confirm).getRootView().findViewById(R.id.recyclerView);
        click(row(withText(targets, local.bookName)), R.id.rl_item);
        Screens.find(R.id.confirm).performClick();
        Screens.waitFor(() -> deleted.getAdapter().getItemCount() == 1);
        assertTrue(DiaryDao.getDeleted().isEmpty());
        // Monday is back as a live diary, the only one in the local book, and the bin holds one
        // row.
        assertEquals(monday.singleId, DiaryDao.getTextDiariesByBook(local.bookId).get(0).singleId);

        // Purging Picnic needs a confirm and clears the server's recycle store, the bin list and
        // the server's diaries.
        row(withText(deleted, "Picnic")).performClick();
        click(bin, R.id.ll_delete);
        Screens.find(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> server.stored(uid, "recycle").isEmpty());
        Screens.waitFor(() -> deleted.getAdapter().getItemCount() == 0);
        assertTrue(server.stored(uid, "diary").isEmpty());
    }

    // --- the rules the jobs rest on ---

    /** Deleting a written diary keeps it in the recycle bin (its row flagged, its files kept); deleting a draft drops it and its files. */
    @Test
    public void deleteKeepsADiaryInTheBinButDropsADraft() throws Exception {
        File photo = Screens.putPhoto("leaf.png", Color.rgb(0x55, 0x88, 0x22));
        openHome();
        DiaryTable diary = saveDiary(book(home.getString(R.string.local_diary_book)).bookId, "", "Kept", photo);
        DiaryTable draft = saveDiary(null, null, "Dropped", photo);

        click(tile(home.getString(R.string.local_diary_book)), R.id.rl_item);
        DiaryBookActivity book = next(DiaryBookActivity.class);
        // The book's only diary, at child 0.
        click(((RecyclerView) book.findViewById(R.id.recyclerView)).getChildAt(0), R.id.ll_item);
        DiaryDetailActivity detail = next(book, DiaryDetailActivity.class);
        click(detail, R.id.ll_delete);
        choose(R.id.item1);
        DiaryTable deleted = DiaryDao.getDeleted().get(0);
        assertEquals(diary.singleId, deleted.singleId);
        // deleteTime lies within the last minute, and the page image stays in the diary's folder.
        assertTrue(System.currentTimeMillis() - deleted.deleteTime < 60_000);
        assertTrue(new File(FileUtils.getDiaryDir(), diary.diaryId + "/page.png").exists());

        click(tile(home.getString(R.string.draft_book)), R.id.rl_item);
        DiaryDraftActivity drafts = next(DiaryDraftActivity.class);
        click(((RecyclerView) drafts.findViewById(R.id.recyclerView)).getChildAt(0), R.id.ll_item);
        DiaryDetailActivity draftDetail = next(drafts, DiaryDetailActivity.class);
        // A draft's delete asks for a confirm instead of the chooser; afterwards no draft remains,
        // the bin still holds only the first diary, and the draft folder, named by singleId, is
        // gone.
        click(draftDetail, R.id.ll_delete);
        Screens.find(R.id.tv_confirm).performClick();
        Screens.settle(300);
        assertTrue(DiaryDao.getByType(2).isEmpty());
        assertEquals(1, DiaryDao.getDeleted().size());
        assertTrue(!new File(FileUtils.getDiaryDir(), draft.singleId).exists());

        // deleting the bin's last diary for good empties its list
        RecyclerActivity bin = openBin();
        RecyclerView binList = bin.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> binList.getAdapter() != null && binList.getAdapter().getItemCount() == 1);
        // Selection mode, then Kept selected and purged, leaving the list with no rows.
        click(bin, R.id.tv_title_right);
        row(withText(binList, "Kept")).performClick();
        click(bin, R.id.ll_delete);
        Screens.find(R.id.tv_confirm).performClick();
        Screens.settle(300);
        assertEquals(0, binList.getAdapter().getItemCount());
    }

    /** A book sorted oldest first stays in that order when its next page loads. */
    @Test
    public void aSortedBookKeepsItsOrderWhenTheNextPageLoads() throws Exception {
        File photo = Screens.putPhoto("sun.png", Color.rgb(0xEE, 0xCC, 0x22));
        openHome();
        String local = book(home.getString(R.string.local_diary_book)).bookId;
        // 32 diaries with createTime a minute apart from a fixed base, so "Day 00" is the oldest
        // and ordering is known; Locale.US keeps the two-digit numbers plain.
        for (int i = 0; i < 32; i++) {
            DiaryTable diary = saveDiary(local, "", String.format(Locale.US, "Day %02d", i), photo);
            diary.createTime = 1_700_000_000_000L + i * 60_000L;
            DiaryDao.saveOrUpdate(diary);
        }
        click(tile(home.getString(R.string.local_diary_book)), R.id.rl_item);
        DiaryBookActivity book = next(DiaryBookActivity.class);
        // The sort control turns the book to oldest first before more rows are loaded.
        click(book, R.id.ll_sort);
        SmartRefreshLayout refresh = book.findViewById(R.id.refreshLayout);
        // autoLoadMore returns true when it starts a load; after it all 32 rows are in the adapter
        // and the top row still shows "Day 00".
        assertTrue(refresh.autoLoadMore());
        Screens.settle(3000);
        RecyclerView diaries = book.findViewById(R.id.recyclerView);
        assertEquals(32, diaries.getAdapter().getItemCount());
        diaries.scrollToPosition(0);
        Screens.settle(300);
        assertNotNull(withText(diaries.getChildAt(0), "Day 00"));
    }

    /** A cloud diary's files are fetched before it opens; one that fails to download is skipped, and the diary still opens. */
    @Test
    public void aFileThatFailsToDownloadIsSkipped() throws Exception {
        openHome();
        DiaryTable diary = new DiaryTable();
        diary.diaryImg = server.baseUrl() + "res/no_such_page.png";
        // A one-element array, because the lambda below cannot assign a local variable.
        boolean[] ready = {false};
        // The content lists no entries, so the page image, a URL with nothing behind it, is the
        // only file to fetch; the callback must still run.
        DiaryResourceDownloader.getInstance().start(home, "{\"data\":[]}", diary, () -> ready[0] = true);
        Screens.waitFor(() -> ready[0]);
        assertTrue(ready[0]);
    }

    /** The bin keeps local diaries 30 days (29 days' worth, then purges them when it lists) and 60 for VIP-cloud; it says which. */
    @Test
    public void binKeepsDiariesThirtyDaysOrSixtyWithVip() throws Exception {
        File photo = Screens.putPhoto("rain.png", Color.rgb(0x66, 0x66, 0x77));
        openHome();
        Screens.signInWithGoogle();
        String local = book(home.getString(R.string.local_diary_book)).bookId;
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        // Forty days is past the 30-day limit and twenty is within it.
        DiaryTable old = deletedDiary(local, "Forty days", photo, 40 * day);
        deletedDiary(local, "Twenty days", photo, 20 * day);

        RecyclerActivity bin = openBin();
        // Without VIP-cloud the text says 30 days, and listing purges the forty-day diary's row
        // and folder so only "Twenty days" shows.
        assertEquals(bin.getString(R.string.recycler_desc, 30), ((TextView) bin.findViewById(R.id.desc)).getText().toString());
        RecyclerView deleted = bin.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> deleted.getAdapter() != null && deleted.getAdapter().getItemCount() == 1);
        assertNotNull(withText(deleted, "Twenty days"));
        assertNull(DiaryDao.getBySingleId(old.singleId));
        assertEquals(1, DiaryDao.getDeleted().size());
        assertTrue(!new File(FileUtils.getDiaryDir(), old.diaryId).exists());

        // A fresh forty-day diary, then VIP-cloud: at 60 days both diaries are kept and listed.
        deletedDiary(local, "Forty days", photo, 40 * day);
        becomeVip(UserSession.getUserId());
        bin = openBin();
        assertEquals(bin.getString(R.string.recycler_desc, 60), ((TextView) bin.findViewById(R.id.desc)).getText().toString());
        RecyclerView kept = bin.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getItemCount() == 2);
        assertNotNull(withText(kept, "Forty days"));

        // with the server down a refresh still ends
        server.setDownForTesting(true);
        try {
            SmartRefreshLayout refresh = bin.findViewById(R.id.refreshLayout);
            assertTrue(refresh.autoRefresh());
            Screens.settle(3000);
            // RefreshState.None after the settle means the refresh ended although the server
            // stayed down.
            assertEquals(RefreshState.None, refresh.getState());
        } finally {
            server.setDownForTesting(false);
        }
    }

    /** A cloud book opens only for a member, and takes new diaries only with VIP-cloud. */
    @Test
    public void cloudBookNeedsLoginThenVipToAddDiaries() throws Exception {
        openHome();
        String cloudBook = home.getString(R.string.cloud_diary_book);
        // Signed out, both the tile's body and its setup button start LoginActivity from Home.
        click(tile(cloudBook), R.id.rl_item);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(tile(cloudBook), R.id.ll_setup);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Screens.signInWithGoogle();
        // the sign-in makes the cloud book at the stand-in; Home then lists it
        Screens.waitFor(() -> album(UserSession.getUserId(), cloudBook) != null);
        Screens.settle(1000);
        // Drops the intents queued so far, so next() pops the book screen's own intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(tile(cloudBook), R.id.rl_item);
        DiaryBookActivity book = next(DiaryBookActivity.class);
        // Without VIP-cloud the add button shows the VIP prompt and starts nothing; no_thanks
        // closes it.
        click(book, R.id.iv_add_diary);
        assertEquals(book.getString(R.string.open_vip_can_use), ((TextView) Screens.find(R.id.text)).getText().toString());
        assertNull(shadowOf(book).getNextStartedActivity());
        Screens.find(R.id.no_thanks).performClick();

        becomeVip(UserSession.getUserId());
        click(book, R.id.iv_add_diary);
        // With VIP-cloud the same button starts CreateTemplateActivity.
        assertEquals(CreateTemplateActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        // with the server down a refresh of the cloud book still ends
        server.setDownForTesting(true);
        try {
            SmartRefreshLayout refresh = book.findViewById(R.id.refreshLayout);
            assertTrue(refresh.autoRefresh());
            Screens.settle(3000);
            assertEquals(RefreshState.None, refresh.getState());
        } finally {
            server.setDownForTesting(false);
        }
    }

    // --- what the jobs share: Home, its book tiles and the screens they open ---

    private void openHome() throws Exception {
        // Clears the first-install flag so Welcome forwards to Home; the settle gives Welcome time
        // to start it, and Home is built from that intent.
        Prefs.put("is_first_install", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.settle(3000);
        homeController = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        home = homeController.get();
        Screens.settle(1000);
    }

    /** The activity that Home started last, built from the intent it started it with. */
    private <T extends Activity> T next(Class<T> cls) throws Exception {
        return next(home, cls);
    }

    /** The activity that this one started last, built from the intent it started it with. */
    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Pops the next started intent and fails at once if it is not for the expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // the system hands the new screen a copy of the intent, its extras written out and read back
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // setup takes the screen through create, start and resume; it is recorded so backHome
        // closes it later.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        Screens.settle(500);
        return activity;
    }

    /** The test's own VIP-cloud for the member, which the app learns when Home comes back to the front. */
    private void becomeVip(String uid) throws Exception {
        // Grants VIP-cloud at the server, then pauses and resumes Home and waits until isVip is
        // true, so the next step already sees it.
        server.setVipForTesting(uid, "cloud");
        homeController.pause().resume();
        Screens.waitFor(UserSession::isVip);
    }

    /**
     * A diary as the editor saves one (a draft when bookId is null): its page image and photo in its folder,
     * its content naming the photo, its row in the diary table.
     */
    private static DiaryTable saveDiary(String bookId, String cloudBookId, String title, File photo) throws Exception {
        DiaryTable diary = new DiaryTable();
        diary.diaryId = TextUtil.getRandomString();
        diary.singleId = TextUtil.getRandomString();
        // diaryType 2 marks a draft, 1 a diary in a book; a draft's folder is named by singleId,
        // any other by diaryId, which the delete test checks.
        diary.diaryType = bookId == null ? 2 : 1;
        diary.diaryBookId = bookId;
        diary.cloudBookId = cloudBookId;
        diary.diaryName = title;
        diary.diaryDesc = "";
        diary.createTime = System.currentTimeMillis();
        // diaryDay is yyyyMMdd for the creation time, and diaryMonth is its first six characters,
        // the yyyyMM part.
        diary.diaryDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(diary.createTime));
        diary.diaryMonth = diary.diaryDay.substring(0, 6);
        diary.diaryWidth = 1080;
        diary.diaryHeight = 1620;
        diary.diaryImg = "page.png";
        // Files.copy throws if the target exists; the random ids give each diary a new folder.
        File folder = new File(FileUtils.getDiaryDir(), bookId == null ? diary.singleId : diary.diaryId);
        folder.mkdirs();
        Files.copy(photo.toPath(), new File(folder, "page.png").toPath());
        Files.copy(photo.toPath(), new File(folder, photo.getName()).toPath());
        // One photo entry naming the copied file and its source path, with no laces; the backup
        // test reads data[0].image from this after upload.
        diary.content = "{\"data\":[{\"type\":\"photo\",\"image\":\"" + photo.getName() + "\",\"imagePath\":\"" + photo.getPath() + "\"}],\"laces\":[]}";
        DiaryDao.saveOrUpdate(diary);
        return diary;
    }

    /** A diary as the detail screen's delete leaves it, deleted this long ago. */
    private static DiaryTable deletedDiary(String bookId, String title, File photo, long ago) throws Exception {
        // Saved as a live diary, then flagged deleted with deleteTime set ago milliseconds back;
        // its cloudBookId is empty.
        DiaryTable diary = saveDiary(bookId, "", title, photo);
        diary.isDelete = 1;
        diary.deleteTime = System.currentTimeMillis() - ago;
        DiaryDao.saveOrUpdate(diary);
        return diary;
    }

    /** Home, Utilities, Recycle bin. */
    private RecyclerActivity openBin() throws Exception {
        // Closes everything first, so Utilities opens from Home.
        backHome();
        click(home, R.id.ll_util);
        UtilActivity util = next(UtilActivity.class);
        // Finds the recycle bin's label in Utilities, climbs to its row and taps the row's item.
        click(row(withText(util.getWindow().getDecorView(), util.getString(R.string.recycle_bin))), R.id.ll_item);
        return next(util, RecyclerActivity.class);
    }

    /** Uploads the diary as the editor does when it saves one into a cloud book. */
    private static void upload(DiaryTable diary) {
        // Both callbacks are empty; the tests wait on the server's stored diaries instead.
        CloudDiarySync.getInstance().uploadDiary(diary, new CloudDiarySync.UploadCallback() {
            @Override
            public void success() {
            }

            @Override
            public void onFailure(boolean isNetworkError) {
            }
        });
    }

    /** The view on screen under root that shows this text, or null. */
    private static View withText(View v, String text) {
        // Depth-first and shown views only, so a hidden view with the same text is skipped and the
        // first match is returned.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list (a RecyclerView's or an AdapterView's item) that holds this view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** The editor of a new book, opened from Home's add tile, once the server's covers are in. */
    private DiaryBookEditActivity newBook() throws Exception {
        // tile(null) is the shelf child with no book name view; the add and sort controls are both
        // looked up inside it.
        click(tile(null), R.id.rl_add_diary_book);
        DiaryBookEditActivity edit = next(DiaryBookEditActivity.class);
        // Waits for more than one cover, so setCurrentItem(1) or (2) has a page to land on.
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
        // Searches from the decor view, so any id in the window is found.
        click(activity.getWindow().getDecorView(), id);
    }

    /** A tap, no sooner than the app takes one after the last. */
    private static void click(View root, int id) throws Exception {
        // The throttle wait goes before the click and a settle after it, giving dialogs and
        // screens time to react.
        Screens.nextTap();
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
        // Closes the screens over Home first, so the shelf read is Home's own.
        backHome();
        RecyclerView shelf = shelf(home.getWindow().getDecorView());
        // Scrolls to each position so the list binds that tile; only children currently attached
        // are checked after each short settle.
        for (int i = 0; i < shelf.getAdapter().getItemCount(); i++) {
            shelf.scrollToPosition(i);
            Screens.settle(100);
            for (int c = 0; c < shelf.getChildCount(); c++) {
                View tile = shelf.getChildAt(c);
                TextView bookName = tile.findViewById(R.id.tv_book_name);
                // null matches the child without a tv_book_name, the add tile; any other name
                // matches a tile whose text equals it.
                if (name == null ? bookName == null : bookName != null && name.contentEquals(bookName.getText())) return tile;
            }
        }
        return null;
    }

    private static RecyclerView shelf(View v) {
        // The shelf is the RecyclerView whose adapter is a DiaryBookAdapter, found depth-first
        // under the view.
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
        // The first book in the database with this exact name, or null; the name itself must be
        // non-null.
        for (DiaryBookTable book : DiaryBookDao.getAll()) {
            if (name.equals(book.bookName)) return book;
        }
        return null;
    }

    private Map<String, Object> album(String uid, String name) {
        // The member's albums at the server; the first with this albumName, or null.
        List<Map<String, Object>> albums = server.stored(uid, "album");
        return albums.stream().filter(a -> name.equals(a.get("albumName"))).findFirst().orElse(null);
    }

    /** Drags the row at this position one place up, as a finger does: press, long press, move, lift. */
    private static void dragUp(RecyclerView list, int position) throws Exception {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // to lies one row-spacing above the centre, less 2 px more: with tops 150 px apart and a
        // centre at y 525, to is 373.
        float to = y - (row.getTop() - list.findViewHolderForAdapterPosition(position - 1).itemView.getTop()) - 2;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long press starts the drag before any move is sent.
        row.performLongClick();
        for (int i = 1; i <= 6; i++) {
            // Six moves 20 ms apart, each a sixth closer: at i = 3 with y 525 and to 373, the
            // finger is at 449.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 6, 0));
        }
        // The finger lifts at to, 20 ms after the last move, and the settle lets the drop finish.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x, to, 0));
        Screens.settle(500);
    }
}
