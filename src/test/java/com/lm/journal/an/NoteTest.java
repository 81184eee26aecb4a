/*
 * Tests that write, publish, read, edit and delete notes, starting from Home's "+" and the notes
 * book list. Activities opened for a result are created from the intent their caller started.
 * Their results are then handed back with `receiveResult`, so each screen sees what the app would
 * deliver. Sheets and dialogs are found by id across all windows, with `onTop` searching from the
 * top-most window down. Saved notes are checked in the local note table, including their
 * gzip-compressed JSON content. Cloud notes are checked in the records the server holds for the
 * signed-in user.
 */
package com.lm.journal.an;

import static com.lm.journal.an.MoodDiaryTest.page;
import static com.lm.journal.an.MoodDiaryTest.row;
import static com.lm.journal.an.MoodDiaryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.activity.DiaryTextActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.JournalBookActivity;
import com.lm.journal.an.activity.JournalCoverActivity;
import com.lm.journal.an.activity.JournalDetailActivity;
import com.lm.journal.an.activity.JournalEditActivity;
import com.lm.journal.an.activity.JournalEditInfoActivity;
import com.lm.journal.an.activity.JournalPreviewActivity;
import com.lm.journal.an.activity.PhotoEditActivity;
import com.lm.journal.an.db.table.JournalTable;
import com.lm.journal.an.fragment.HomeJournalBookFragment;
import com.lm.journal.an.weiget.pickerview.lib.WheelView;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.dao.JournalDao;
import app.util.GzipUtil;
import app.util.UserSession;

/** Notes: written from Home's "+", previewed, published to a book or kept as a draft, browsed and managed. */
public class NoteTest extends AppTest {

    @Test
    public void writesReordersAndPublishesANoteAndKeepsADraft() throws Exception {
        HomeActivity home = Screens.firstStart();
        Screens.settle(1000);
        JournalEditActivity edit = newNote(home);
        // Previewing an empty note only shows the save-draft tip toast and starts no screen.
        edit.findViewById(R.id.tv_preview).performClick();
        assertEquals(edit.getString(R.string.edit_journal_save_draft_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).peekNextStartedActivity());

        paragraph(edit, "First paragraph");
        paragraph(edit, "Second paragraph");
        // The add row opens a sheet whose `ll_image` entry leads to the photo picker. After a
        // photo is picked, the editor starts the photo edit screen for a result.
        addRow(edit).performClick();
        Screens.settle(300);
        Screens.find(R.id.ll_image).performClick();
        Screens.putPhoto("lake.png", Color.BLUE);
        Screens.pickPhoto(edit);
        ShadowActivity.IntentForResult edited = shadowOf(edit).getNextStartedActivityForResult();
        PhotoEditActivity photoEdit = Screens.open(PhotoEditActivity.class, edited.intent);
        photoEdit.findViewById(R.id.tv_title_right).performClick();
        Screens.waitFor(photoEdit::isFinishing);
        // The photo edit result is passed back to the editor, which then adds the image as a new
        // row under the two paragraphs.
        shadowOf(edit).receiveResult(edited.intent, shadowOf(photoEdit).getResultCode(), shadowOf(photoEdit).getResultIntent());
        Screens.closeFinished();
        Screens.settle(300);
        RecyclerView rows = edit.findViewById(R.id.recyclerView);
        // Dragging "First paragraph" onto "Second paragraph" swaps them, which the preview and the
        // stored JSON both confirm below.
        drag(rows, row(rows, "First paragraph"), row(rows, "Second paragraph"));

        JournalPreviewActivity preview = preview(edit);
        assertTrue(texts(preview.findViewById(R.id.recyclerView)).contains("Second paragraph First paragraph"));
        preview.findViewById(R.id.tv_next).performClick();
        Screens.settle(300);
        // The title field sits in the publish sheet's window rather than the preview's, so it is
        // found with `onTop`.
        EditText title = (EditText) onTop(R.id.et_title);
        title.setText("A walk around the lake on a sunny Sunday");
        assertEquals(preview.getString(R.string.edit_journal_title_tip), ShadowToast.getTextOfLatestToast());
        // The 40-character title keeps only its first 35 characters, and a toast shows the length
        // tip.
        assertEquals("A walk around the lake on a sunny S", title.getText().toString());
        Screens.find(R.id.rl_cover).performClick();
        // Tapping the cover starts the cover screen for a result. Its `tv_complete` result is
        // delivered back to the preview the same way as the photo result.
        ShadowActivity.IntentForResult coverPick = shadowOf(preview).getNextStartedActivityForResult();
        JournalCoverActivity cover = Screens.open(JournalCoverActivity.class, coverPick.intent);
        cover.findViewById(R.id.tv_complete).performClick();
        Screens.waitFor(cover::isFinishing);
        shadowOf(preview).receiveResult(coverPick.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        Screens.closeFinished();
        chooseBookAndComplete(preview, preview.getString(R.string.local_journal_book));
        Screens.waitFor(preview::isFinishing);

        // Type 1 rows are the notes, and this first one is the note just published to the local
        // book.
        JournalTable note = JournalDao.queryByType(1).get(0);
        assertEquals("A walk around the lake on a sunny S", note.title);
        assertTrue(new File(note.coverImg).exists());
        assertEquals(1, note.imgNum);
        // `contentJson` is gzip-compressed JSON whose `itemJson` array keeps the rows in order:
        // the two swapped paragraphs, then the image row, which stores a file path.
        JSONArray items = new JSONObject(GzipUtil.gzipDecompress(note.contentJson)).getJSONArray("itemJson");
        assertEquals("Second paragraph", items.getJSONObject(0).getString("content"));
        assertEquals("First paragraph", items.getJSONObject(1).getString("content"));
        assertTrue(new File(items.getJSONObject(2).getString("img")).exists());
        Screens.closeFinished();

        edit = newNote(home);
        paragraph(edit, "Words for later");
        // Saving a draft shows its toast and finishes the editor at once, without going through
        // the preview.
        edit.findViewById(R.id.tv_save_draft).performClick();
        assertEquals(edit.getString(R.string.save_to_hang_in_the_air), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        Screens.closeFinished();
        JournalBookActivity drafts = openBook(home, home.getString(R.string.draft_book));
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        row(list, "Words for later").findViewById(R.id.ll_content).performClick();
        JournalDetailActivity detail = Screens.open(JournalDetailActivity.class, shadowOf(drafts).getNextStartedActivity());
        // The detail screen's title-bar image opens a menu, whose `ll_edit` entry reopens the
        // draft in the editor for a result.
        detail.findViewById(R.id.ll_title_right_image).performClick();
        Screens.settle(300);
        Screens.find(R.id.ll_edit).performClick();
        edit = Screens.open(JournalEditActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        assertTrue(texts(edit.findViewById(R.id.recyclerView)).contains("Words for later"));
    }

    @Test
    public void readsEditsAndDeletesANoteAndListsTheMembersCloudNotes() throws Exception {
        HomeActivity home = Screens.firstStart();
        Screens.settle(1000);
        // A Google sign-in gives the user an id, under which the server later keeps the cloud
        // note.
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        JournalEditActivity edit = newNote(home);
        paragraph(edit, "Ducks on the pond");
        JournalPreviewActivity preview = preview(edit);
        preview.findViewById(R.id.tv_next).performClick();
        Screens.settle(300);
        ((EditText) onTop(R.id.et_title)).setText("Pond");
        Screens.settle(300);
        chooseBookAndComplete(preview, preview.getString(R.string.local_journal_book));
        Screens.closeFinished();

        JournalBookActivity book = openBook(home, home.getString(R.string.local_journal_book));
        RecyclerView list = book.findViewById(R.id.recyclerView);
        row(list, "Pond").findViewById(R.id.ll_content).performClick();
        JournalDetailActivity detail = Screens.open(JournalDetailActivity.class, shadowOf(book).getNextStartedActivity());
        // The detail screen shows the title followed by the paragraph text.
        assertEquals("Pond Ducks on the pond ", texts(detail.findViewById(R.id.recyclerView)));
        detail.finish();
        Screens.closeFinished();

        row(list, "Pond").findViewById(R.id.tv_edit_info).performClick();
        JournalEditInfoActivity info = Screens.open(JournalEditInfoActivity.class, shadowOf(book).getNextStartedActivity());
        ((EditText) info.findViewById(R.id.et_title)).setText("Birds");
        // `ll_date` opens a wheel picker. Setting the day wheel to item 0 and submitting picks day
        // 1, which the stored `createTime` must then show.
        info.findViewById(R.id.ll_date).performClick();
        Screens.settle(300);
        ((WheelView) Screens.find(R.id.day)).setCurrentItem(0);
        Screens.find(R.id.btnSubmit).performClick();
        info.findViewById(R.id.tv_save).performClick();
        Screens.settle(300);
        Screens.closeFinished();
        JournalTable note = JournalDao.queryByType(1).get(0);
        assertEquals("Birds", note.title);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(note.createTime);
        assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
        // The same row, now found by its content, shows the new title first.
        assertTrue(texts(row(list, "Ducks on the pond")).startsWith("Birds "));

        // Delete asks for confirmation. Confirming it removes the local row and the list row.
        row(list, "Birds").findViewById(R.id.tv_delete).performClick();
        Screens.find(R.id.tv_confirm).performClick();
        Screens.settle(300);
        assertTrue(JournalDao.queryByType(1).isEmpty());
        assertNull(row(list, "Birds"));
        book.finish();
        Screens.closeFinished();

        // The server's note count is taken before publishing, so the checks below count only this
        // note.
        int notes = server.stored(uid, "note").size();
        edit = newNote(home);
        paragraph(edit, "Geese in the sky");
        preview = preview(edit);
        preview.findViewById(R.id.tv_next).performClick();
        Screens.settle(300);
        ((EditText) onTop(R.id.et_title)).setText("Geese");
        Screens.settle(300);
        chooseBookAndComplete(preview, preview.getString(R.string.cloud_journal_book));
        // a cloud note needs a VIP: the gate shows; without one the note stays here
        assertNotNull(onTop(R.id.no_thanks));
        assertEquals(notes, server.stored(uid, "note").size());
        // Closing the gate leaves the publish sheet in place. The test then grants the VIP on the
        // server, and a new Home screen picks up the VIP status for the session.
        onTop(R.id.close).performClick();
        server.setVipForTesting(uid, "cloud");
        home = Screens.open(HomeActivity.class, null);
        Screens.waitFor(UserSession::isVip);
        // `tv_complete` is tapped again, now with a VIP. This time the preview finishes and the
        // server gains exactly one note, appended at index `notes`.
        onTop(R.id.tv_complete).performClick();
        // `preview` is reassigned earlier in the method, so the lambda needs this copy, which
        // never changes, as Java requires of captured locals.
        JournalPreviewActivity cloudPreview = preview;
        Screens.waitFor(cloudPreview::isFinishing);
        assertEquals(notes + 1, server.stored(uid, "note").size());
        Map<String, Object> stored = server.stored(uid, "note").get(notes);
        assertEquals("Geese", stored.get("title"));
        Screens.closeFinished();

        book = openBook(home, home.getString(R.string.cloud_journal_book));
        RecyclerView cloudNotes = book.findViewById(R.id.recyclerView);
        // Cloud book rows load from the server, so the wait comes before the row is used.
        // `cloudDetail` exists for the same lambda reason as `cloudPreview`.
        Screens.waitFor(() -> row(cloudNotes, "Geese") != null);
        row(cloudNotes, "Geese").findViewById(R.id.ll_content).performClick();
        detail = Screens.open(JournalDetailActivity.class, shadowOf(book).getNextStartedActivity());
        JournalDetailActivity cloudDetail = detail;
        Screens.waitFor(() -> texts(cloudDetail.findViewById(R.id.recyclerView)).contains("Geese in the sky"));
        assertEquals("Geese Geese in the sky ", texts(detail.findViewById(R.id.recyclerView)));
    }

    /** Home "+" → note → the editor the app starts. */
    private static JournalEditActivity newNote(HomeActivity home) throws Exception {
        // "+" shows a type sheet, and its `llTypeNote` entry starts the note editor.
        home.findViewById(R.id.iv_add_diary).performClick();
        Screens.settle(300);
        Screens.find(R.id.llTypeNote).performClick();
        return Screens.open(JournalEditActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** The add row below the note's last item. */
    private static View addRow(JournalEditActivity edit) {
        RecyclerView rows = edit.findViewById(R.id.recyclerView);
        // The add button belongs to the last child of the editor's list, which is the row below
        // the note's last item.
        return rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.ll_add_content);
    }

    /** A paragraph added at the end: the add row, "font", the text typed and confirmed on the text screen. */
    private static void paragraph(JournalEditActivity edit, String text) throws Exception {
        addRow(edit).performClick();
        Screens.settle(300);
        Screens.find(R.id.ll_font).performClick();
        // The "font" entry starts the text screen for a result. Confirming the text there and
        // passing the result back adds the paragraph at the end.
        ShadowActivity.IntentForResult textEdit = shadowOf(edit).getNextStartedActivityForResult();
        DiaryTextActivity screen = Screens.open(DiaryTextActivity.class, textEdit.intent);
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        screen.findViewById(R.id.ll_confirm).performClick();
        shadowOf(edit).receiveResult(textEdit.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.closeFinished();
        Screens.settle(300);
    }

    private static JournalPreviewActivity preview(JournalEditActivity edit) throws Exception {
        edit.findViewById(R.id.tv_preview).performClick();
        // Preview is started for a result, so the intent is taken from the editor's next
        // started-for-result activity.
        return Screens.open(JournalPreviewActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
    }

    /** In the publish sheet: the book of this name, then "complete". */
    private static void chooseBookAndComplete(JournalPreviewActivity preview, String bookName) throws InterruptedException {
        // The book list may not show the wanted book at first, so it is scrolled until a row with
        // that name exists. Once the row is selected, "complete" publishes the note.
        scrolledTo((RecyclerView) onTop(R.id.noteBookRecyclerView), bookName).findViewById(R.id.rl_item).performClick();
        onTop(R.id.tv_complete).performClick();
        Screens.settle(500);
    }

    /** The row of the list that shows this text, once the list is scrolled to it. */
    private static View scrolledTo(RecyclerView list, String text) throws InterruptedException {
        // The loop scrolls one position at a time until the row appears or every adapter position
        // has been tried. If the text is never shown, the method returns null.
        for (int i = 0; row(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.settle(100);
        }
        return row(list, text);
    }

    /** The view with this id in the top-most window that has one (a sheet shown before may linger below). */
    private static View onTop(int id) {
        // The window list ends with the newest window, so walking it backwards finds an id in a
        // sheet or dialog before any copy of it in an older window below.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = shown(windows.get(i), id);
            if (view != null) return view;
        }
        return null;
    }

    private static View shown(View view, int id) {
        // A view matches only if it is visible along with its parents, so copies in hidden or
        // dismissed views are skipped. The search is depth-first and returns the first match.
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Home's notes tab → the book of this name. */
    private static JournalBookActivity openBook(HomeActivity home, String bookName) throws Exception {
        // The note-count view switches Home to the notes book fragment, whose list contains the
        // draft, local and cloud books.
        home.findViewById(R.id.tv_note_num).performClick();
        Screens.settle(500);
        RecyclerView books = page(home, HomeJournalBookFragment.class).findViewById(R.id.recyclerView);
        scrolledTo(books, bookName).findViewById(R.id.rl_item).performClick();
        return Screens.open(JournalBookActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Drags a row down onto the place of a row below it: a long press on its text, then the finger moves and lifts. */
    private static void drag(RecyclerView list, View from, View to) throws InterruptedException {
        View text = from.findViewById(R.id.tv_content);
        int[] at = new int[2];
        int[] origin = new int[2];
        text.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The finger starts at the centre of the row's text, with window coordinates turned into
        // the list's own coordinates.
        float x = at[0] - origin[0] + text.getWidth() / 2f;
        float y = at[1] - origin[1] + text.getHeight() / 2f;
        // The finger is moved by the distance from the middle of `from` to 90% down `to`. For
        // example, with `from` at y 0 and `to` at y 100, both 100 high, `toY` is `y` plus 140.
        float toY = y + to.getY() + to.getHeight() * 0.9f - from.getY() - from.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for 700 ms before moving lets the press count as long, which starts the
        // row drag.
        Screens.settle(700);
        for (int i = 0; i <= 10; i++) {
            // The first move is one pixel below the start so that it already counts as movement.
            // Each later move goes one tenth further, and event times step by 16 ms after the
            // hold.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 + i * 16, MotionEvent.ACTION_MOVE, x, y + 1 + (toY - y) * i / 10, 0));
            Screens.settle(100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, toY, 0));
        Screens.settle(300);
    }
}
