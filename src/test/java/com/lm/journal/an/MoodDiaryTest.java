/*
 * Robolectric tests that drive the mood diary screens through their views and then check the local
 * database and the records the `server` field holds. The first test saves a diary locally with
 * typed tags after declining the VIP gate. It then makes the user a VIP and saves a second diary
 * to the cloud, with emojis, a bullet list, a sticker, a downloaded background and an edited
 * photo. The second test seeds two diaries through the repository, then browses, exports, edits
 * and deletes them, and renames and deletes a tag. The static helpers at the end walk view trees
 * to find rows, pages, edit texts and shown text.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.PhotoEditActivity;
import com.lm.journal.an.activity.mood_diary.MoodDiaryEditActivity;
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryBgDetailActivity;
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryBookActivity;
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryPreviewActivity;
import com.lm.journal.an.activity.mood_diary.activity.MoodDiaryTagActivity;
import com.lm.journal.an.activity.mood_diary.activity.TagManagerActivity;
import com.lm.journal.an.activity.mood_diary.db.table.MoodDiaryTable;
import com.lm.journal.an.activity.mood_diary.model.MoodDiary;
import com.lm.journal.an.activity.mood_diary.model.Tag;
import com.lm.journal.an.activity.mood_diary.model.TextBlock;
import com.lm.journal.an.activity.mood_diary.weight.FlowTagsEditView;
import com.lm.journal.an.activity.mood_diary.weight.RichTextEditor;
import com.lm.journal.an.fragment.HomeMoodDiaryBookFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.moodDiary.dao.MoodDiaryDao;
import app.dao.DiaryBgDao;
import app.moodDiary.dao.MoodDiaryTagDao;
import app.mood.diary.MoodDiaryRepository;
import app.util.GzipUtil;
import app.util.UserSession;

/** Mood diaries: written from Home's "+", kept locally or in the cloud, browsed, edited, tagged. */
public class MoodDiaryTest extends AppTest {

    @Test
    public void writesAMoodDiaryLocallyWithTagsThenToTheCloudBehindTheVipGate() throws Exception {
        HomeActivity home = Screens.firstStart();
        Screens.settle(1000);
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        // The server's mood count before any save is the baseline: the local save must leave it
        // unchanged, and the cloud save must add exactly one record, which is then read at index
        // `moods`.
        int moods = server.stored(uid, "mood").size();

        MoodDiaryEditActivity edit = newMoodDiary(home, false);
        type(edit, "A walk in the park");
        openSaveSheet();
        addTags("walk", "tea");
        Screens.find(R.id.tvDone).performClick();
        // the first saves preselect the cloud, which needs a VIP: the gate shows, and the user keeps it local
        Screens.find(R.id.tv_no_login).performClick();
        // Done is pressed a second time after the gate is dismissed, and the wait for the editor
        // to finish only follows this tap.
        Screens.find(R.id.tvDone).performClick();
        Screens.waitFor(edit::isFinishing);
        // Reads the first local row through queryPage(1, 1, 1); the same read at the end must
        // still return this table_id after the cloud save.
        MoodDiaryTable local = MoodDiaryDao.queryPage(1, 1, 1).get(0);
        assertEquals("A walk in the park", local.pureText.trim());
        // Tags keep the order they were typed in, walk then tea, and the second one has an id once
        // the diary is saved.
        assertEquals(List.of("walk", "tea"), names(MoodDiaryTagDao.queryTagsByDiaryId(local.table_id)));
        assertNotNull(MoodDiaryTagDao.queryTagsByDiaryId(local.table_id).get(1).getId());
        assertEquals(moods, server.stored(uid, "mood").size());
        Screens.closeFinished();

        // Home is reopened after the server grants VIP, and the wait for UserSession.isVip makes
        // sure the next editor starts with the VIP flag already set.
        server.setVipForTesting(uid, "cloud");
        home = Screens.open(HomeActivity.class, null);
        Screens.waitFor(UserSession::isVip);
        // With pickEmoji true, the first emoji of the start sheet is chosen; the emoji at index 1
        // below is added in the editor, so emojiList is expected as emoji_smile then emoji_sad.
        edit = newMoodDiary(home, true);
        type(edit, "Tea with a friend");
        ((RichTextEditor) edit.findViewById(R.id.richTextEditor)).emojiPanel.addButton.performClick();
        Screens.settle(1000);
        RecyclerView emojis = (RecyclerView) Screens.find(R.id.rvEmojiList);
        emojis.getChildAt(1).performClick();
        Screens.settle(300);
        Screens.find(R.id.llAddList).performClick();
        Screens.settle(300);
        Screens.find(R.id.ivBulletList).performClick();
        Screens.settle(300);
        // The keyboard is shown while the bullet item is typed and hidden after its Done; "green
        // tea" must then appear in the saved content.
        Screens.keyboard(true);
        ((EditText) Screens.find(R.id.arListBlockEditText)).append("green tea");
        Screens.find(R.id.flListBlockEditDone).performClick();
        Screens.keyboard(false);
        edit.findViewById(R.id.llAddSticker).performClick();
        Screens.settle(1000);
        ViewPager packs = edit.findViewById(R.id.stickerBottomSheet).findViewById(R.id.viewPager);
        // Takes the first sticker of whichever pack page is current; the saved content must then
        // hold a non-empty stickers array.
        RecyclerView pack = packs.getChildAt(packs.getCurrentItem()).findViewById(R.id.recyclerView);
        pack.getChildAt(0).findViewById(R.id.rl_item).performClick();
        // a background from the stand-in: its detail downloads it, then uses it in the editor
        edit.findViewById(R.id.llAddBg).performClick();
        Screens.settle(1000);
        RecyclerView bgs = (RecyclerView) Screens.find(R.id.refreshLayout).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> bgs.getChildCount() > 0);
        bgs.getChildAt(0).performClick();
        MoodDiaryBgDetailActivity bg = Screens.open(MoodDiaryBgDetailActivity.class, shadowOf(edit).getNextStartedActivity());
        // turning the phone keeps the detail open
        bg = Screens.rotate(bg);
        assertFalse(bg.isFinishing());
        // The download button appears only once the detail has loaded. The first tap must store
        // bg_mint_1 in DiaryBgDao before Screens.nextTap runs and the same button is tapped again.
        Screens.waitFor(() -> Screens.find(R.id.ll_download) != null);
        Screens.find(R.id.ll_download).performClick();
        Screens.waitFor(() -> DiaryBgDao.getById("bg_mint_1") != null);
        Screens.nextTap();
        Screens.find(R.id.ll_download).performClick();
        Screens.settle(300);
        // A green image named cup.png is placed for the picker; picking it makes the editor start
        // PhotoEditActivity for a result.
        Screens.putPhoto("cup.png", Color.GREEN);
        Screens.find(R.id.llAddImage).performClick();
        Screens.pickPhoto(edit);
        ShadowActivity.IntentForResult edited = shadowOf(edit).getNextStartedActivityForResult();
        PhotoEditActivity photoEdit = Screens.open(PhotoEditActivity.class, edited.intent);
        photoEdit.findViewById(R.id.tv_title_right).performClick();
        Screens.waitFor(photoEdit::isFinishing);
        // The photo editor's result code and intent are handed back to the diary editor by hand,
        // because Robolectric does not deliver activity results between activities on its own.
        shadowOf(edit).receiveResult(edited.intent, shadowOf(photoEdit).getResultCode(), shadowOf(photoEdit).getResultIntent());
        openSaveSheet();
        Screens.find(R.id.flowTagsView).performClick();
        Screens.settle(700);
        Screens.keyboard(true);
        // The known-tag list is looked up from the tag editor's root view, so it is searched in
        // the same window as the editor; "tea" is there because the first diary created it.
        RecyclerView known = Screens.find(R.id.flowTagsEdit).getRootView().findViewById(R.id.rvTagList);
        row(known, "tea").performClick();
        Screens.keyboard(false);
        // Picks cloud storage for this save; the server must then hold one more mood record, with
        // "tea" as its first tag.
        Screens.find(R.id.flCloudNote).performClick();
        Screens.find(R.id.tvDone).performClick();
        MoodDiaryEditActivity cloudEdit = edit;
        Screens.waitFor(cloudEdit::isFinishing);

        assertEquals(moods + 1, server.stored(uid, "mood").size());
        Map<String, Object> mood = server.stored(uid, "mood").get(moods);
        assertTrue(((String) mood.get("brief")).contains("Tea with a friend"));
        assertEquals("tea", ((List<Map<String, Object>>) mood.get("tagList")).get(0).get("tagName"));
        List<Map<String, Object>> moodEmojis = (List<Map<String, Object>>) mood.get("emojiList");
        assertEquals(List.of("emoji_smile", "emoji_sad"), List.of(moodEmojis.get(0).get("emojiId"), moodEmojis.get(1).get("emojiId")));
        // The content field is gzip-compressed, so it is decompressed before the JSON text is
        // checked by substring.
        String content = GzipUtil.gzipDecompress((String) mood.get("content"));
        assertTrue(content, content.contains("green tea"));
        assertTrue(content, content.contains("\"stickers\":[{\"id\":"));
        assertTrue(content, content.contains("\"bodyImgName\":\"bg_mint_1_body.png\""));
        // Because the leading .* is greedy, this captures the last "path" value; if nothing
        // matches, the whole content is left unchanged, and the startsWith check fails and prints
        // it.
        String image = content.replaceAll(".*\"path\":\"([^\"]+)\".*", "$1");
        assertTrue(image, image.startsWith(server.baseUrl() + "files/"));
        // The image path must point under the server's files/ prefix, and the part after baseUrl
        // must resolve to a stored file, so the photo was uploaded.
        assertNotNull(server.file(image.substring(server.baseUrl().length())));
        assertEquals(local.table_id, MoodDiaryDao.queryPage(1, 1, 1).get(0).table_id);
    }

    @Test
    public void browsesEditsExportsAndDeletesMoodDiariesAndManagesTheirTags() throws Exception {
        HomeActivity home = Screens.firstStart();
        Screens.settle(1000);
        Screens.signInWithGoogle();
        String uid = UserSession.getUserId();
        // Two diaries, each with one new tag; "sunny" is saved last, so its diary is the first
        // list row opened below.
        saveLocally("Tea at home", "rainy");
        saveLocally("A walk in the park", "sunny");

        // Tapping the mood diary count switches Home to its book page, whose fragment view page()
        // returns.
        home.findViewById(R.id.tv_mood_diary_num).performClick();
        Screens.settle(1000);
        RecyclerView books = page(home, HomeMoodDiaryBookFragment.class).findViewById(R.id.recyclerView);
        books.getChildAt(0).findViewById(R.id.rl_item).performClick();
        MoodDiaryBookActivity book = Screens.open(MoodDiaryBookActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = book.findViewById(R.id.rvList);
        // The book lists three items for the two diaries, so the adapter holds one item besides
        // them; after one delete the count drops to 2.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        MoodDiaryPreviewActivity preview = Screens.open(MoodDiaryPreviewActivity.class, shadowOf(book).getNextStartedActivity());
        assertTrue(texts(preview.findViewById(R.id.moodDiaryView)).contains("A walk in the park"));

        preview.findViewById(R.id.flMore).performClick();
        Screens.settle(300);
        Screens.find(R.id.llExportImage).performClick();
        assertEquals(preview.getString(R.string.image_save_to_album), ShadowToast.getTextOfLatestToast());

        preview.findViewById(R.id.flMore).performClick();
        Screens.settle(300);
        Screens.find(R.id.llEdit).performClick();
        MoodDiaryEditActivity edit = Screens.open(MoodDiaryEditActivity.class, shadowOf(preview).getNextStartedActivity());
        EditText text = firstEditText(edit.findViewById(R.id.richTextEditor));
        assertEquals("A walk in the park", text.getText().toString());
        text.setText("A long walk in the park");
        openSaveSheet();
        // Keeps the edited diary local; saving must also finish the preview that opened the
        // editor, and the book list must then show the new text.
        Screens.find(R.id.flLocalNote).performClick();
        Screens.find(R.id.tvDone).performClick();
        Screens.waitFor(edit::isFinishing);
        Screens.settle(300);
        assertTrue(preview.isFinishing());
        Screens.closeFinished();
        assertTrue(texts(list).contains("A long walk in the park"));

        list.getChildAt(0).performClick();
        preview = Screens.open(MoodDiaryPreviewActivity.class, shadowOf(book).getNextStartedActivity());
        preview.findViewById(R.id.flMore).performClick();
        Screens.settle(300);
        Screens.find(R.id.llDelete).performClick();
        Screens.find(R.id.tv_confirm).performClick();
        // Confirming the delete is awaited through the adapter count; the database count for type
        // 1 must agree at 2.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screens.closeFinished();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, MoodDiaryDao.countByType(1));

        book.findViewById(R.id.btnTag).performClick();
        TagManagerActivity manager = Screens.open(TagManagerActivity.class, shadowOf(book).getNextStartedActivity());
        RecyclerView tags = manager.findViewById(R.id.rvTagList);
        // The tag row shows how many diaries carry it; "#rainy" has one.
        assertTrue(texts(row(tags, "#rainy")).contains("1 mood diary"));
        row(tags, "#rainy").performClick();
        MoodDiaryTagActivity tagged = Screens.open(MoodDiaryTagActivity.class, shadowOf(manager).getNextStartedActivity());
        assertTrue(texts(tagged.findViewById(R.id.rvList)).contains("Tea at home"));
        tagged.findViewById(R.id.flMore).performClick();
        Screens.settle(300);
        Screens.find(R.id.tvRename).performClick();
        Screens.settle(300);
        ((EditText) Screens.find(R.id.edtTag)).setText("drizzle");
        Screens.find(R.id.tvConfirm).performClick();
        Screens.waitFor(() -> "#drizzle".contentEquals(((TextView) tagged.findViewById(R.id.tvTitleBar)).getText()));
        assertEquals("#drizzle", ((TextView) tagged.findViewById(R.id.tvTitleBar)).getText().toString());
        // The renamed tag keeps its diary: the server's tag id for "drizzle" maps to a diary whose
        // only tag is now "drizzle".
        long drizzly = MoodDiaryTagDao.queryDiaryIdsByTag(tagId(uid, "drizzle")).get(0);
        assertEquals(List.of("drizzle"), names(MoodDiaryTagDao.queryTagsByDiaryId(drizzly)));
        // Finishing the tag screen returns to the manager, whose list must then show the new name.
        tagged.finish();
        Screens.closeFinished();
        Screens.waitFor(() -> row(tags, "#drizzle") != null);

        manager.findViewById(R.id.ivEnterEditMode).performClick();
        row(tags, "#drizzle").performClick();
        manager.findViewById(R.id.tvDelete).performClick();
        // The confirm message is the delete reminder formatted with 1, the number of diaries the
        // tag holds.
        assertEquals(manager.getString(R.string.mood_diary_tag_delete_reminder, 1), texts(Screens.find(R.id.tvMessage)).trim());
        Screens.find(R.id.flConfirm).performClick();
        Screens.waitFor(() -> row(tags, "#drizzle") == null);
        assertNull(row(tags, "#drizzle"));
        // After the tag is deleted, the server has no "drizzle" tag, and the diary that carried it
        // is gone from the database, leaving one diary.
        assertNull(tagId(uid, "drizzle"));
        assertNull(MoodDiaryDao.queryById(drizzly));
        assertEquals(1, MoodDiaryDao.countByType(1));
    }

    /** Home "+" → mood → the emoji sheet, its first emoji picked or the sheet skipped → the editor the app starts. */
    private static MoodDiaryEditActivity newMoodDiary(HomeActivity home, boolean pickEmoji) throws Exception {
        home.findViewById(R.id.iv_add_diary).performClick();
        Screens.settle(300);
        Screens.find(R.id.llMoodDiary).performClick();
        Screens.settle(1000);
        // Both branches leave the sheet in a way that makes Home start the editor, which is then
        // opened from Home's next started intent.
        if (pickEmoji) {
            ((RecyclerView) Screens.find(R.id.rvEmojiList)).getChildAt(0).performClick();
        } else {
            Screens.find(R.id.tvSkip).performClick();
        }
        return Screens.open(MoodDiaryEditActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static void type(MoodDiaryEditActivity edit, String text) {
        // Writes into the first shown EditText of the rich editor; setText replaces any text that
        // is already there.
        firstEditText(edit.findViewById(R.id.richTextEditor)).setText(text);
    }

    private static void openSaveSheet() throws InterruptedException {
        // The half second lets the save sheet appear before its views are looked up.
        Screens.find(R.id.btnSaveDiary).performClick();
        Screens.settle(500);
    }

    /** In the save sheet: the tag editor, a tag typed and entered for each name, then the keyboard closed. */
    private static void addTags(String... names) throws InterruptedException {
        Screens.find(R.id.flowTagsView).performClick();
        Screens.settle(700);
        Screens.keyboard(true);
        FlowTagsEditView editor = (FlowTagsEditView) Screens.find(R.id.flowTagsEdit);
        for (String name : names) {
            // The input is fetched again for each name; only an ACTION_DOWN Enter is dispatched,
            // and each typed name must end up as its own tag.
            EditText tag = editor.getLastFocusEditText();
            tag.setText(name);
            tag.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        Screens.keyboard(false);
    }

    /** A mood diary written earlier, saved locally as the editor saves it (its new tag is made at the server). */
    private static void saveLocally(String text, String tag) {
        MoodDiary diary = new MoodDiary();
        diary.appendBlock(new TextBlock(text));
        diary.setTags(new ArrayList<>(List.of(new Tag(tag))));
        diary.setCreateDateTime(System.currentTimeMillis());
        // Blocks until the repository's observable emits its first item, so the diary is stored
        // before the test goes on; an error from the save is thrown here.
        new MoodDiaryRepository().saveDiary(diary).toBlocking().first();
    }

    private String tagId(String uid, String name) {
        // Returns the id of the first server tag record with this name, or null when none exists,
        // which is how the tag's deletion is checked.
        for (Map<String, Object> tag : server.stored(uid, "moodTag")) {
            if (name.equals(tag.get("tagName"))) return (String) tag.get("tagId");
        }
        return null;
    }

    private static List<String> names(List<Tag> tags) {
        List<String> names = new ArrayList<>();
        // Keeps the list's order, so the result can be compared with List.of in order.
        for (Tag tag : tags) names.add(tag.getName());
        return names;
    }

    /** The row of the list that shows this text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of the list is not found; the
        // first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static View page(HomeActivity home, Class<? extends Fragment> page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment of that class, which is null if its view has
            // not been created.
            if (page.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    static EditText firstEditText(View view) {
        // isShown also needs every ancestor to be visible, so hidden inputs are skipped and the
        // search goes depth-first in child order.
        if (view instanceof EditText && view.isShown()) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts the view shows, each followed by a space. */
    static String texts(View view) {
        // A view that is invisible or gone adds nothing, and neither do its children.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // An empty TextView adds no space; for example, a row showing "#rainy" and "1 mood diary"
        // gives "#rainy 1 mood diary ".
        if (view instanceof TextView) return ((TextView) view).length() == 0 ? "" : ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
