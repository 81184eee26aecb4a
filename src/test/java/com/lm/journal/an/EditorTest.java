/*
 * Walks a user through the diary editor with Robolectric: Home is started through the welcome
 * screen, the template screen opens the editor, and the editor's bottom tabs start pickers for a
 * result whose answer is handed back by hand. Most helpers share one pattern: drain the shadow
 * activity's queue of started intents, tap, then build the newly started intent into a real
 * activity. Home and the editor are kept as controllers so later steps can pause, resume or give
 * new intents, and closeHomeAndEditor ends both after each test. The tests check the page's views
 * in order, undo and redo, the saved rows and files, the save refusals, the cloud VIP path, photo
 * crop and frame, and the cut-out tools.
 */
package com.lm.journal.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.CreateTemplateActivity;
import com.lm.journal.an.activity.DiaryBgActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.DiaryEffectActivity;
import com.lm.journal.an.activity.DiaryPaintActivity;
import com.lm.journal.an.activity.DiarySaveActivity;
import com.lm.journal.an.activity.DiaryTemplateActivity;
import com.lm.journal.an.activity.DiaryTextActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.CutoutImageActivity;
import com.lm.journal.an.activity.DiaryStickerActivity;
import com.lm.journal.an.activity.MyStickerCollectActivity;
import com.lm.journal.an.activity.PhotoCropActivity;
import com.lm.journal.an.activity.PhotoEditActivity;
import com.lm.journal.an.activity.PhotoFrameActivity;
import com.lm.journal.an.activity.UtilActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryImageView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;
import com.lm.journal.an.weiget.diary.LaceLayout;
import com.lm.journal.app.dialog.CloudTipDialog;
import com.lm.journal.app.dialog.SaveDiaryDoneDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dao.DiaryDao;
import app.util.FileUtils;
import app.util.UserSession;

/** A diary page from a template or a blank one, its content, undo and redo, the save rules; photo editing and cut-out. */
public class EditorTest extends AppTest {
    /**
     * Set by startHome; stays null in tests that never reach Home, which the teardown and
     * templateScreen both allow for.
     */
    private ActivityController<HomeActivity> home;

    @Test
    public void pageWithEveryKindOfContentIsSavedIntoALocalBook() throws Exception {
        // The blue photo is put in the device's pictures first, so addPhoto can pick it later in
        // the test.
        Screens.putPhoto("sea.png", Color.BLUE);
        DiaryEditActivity editor = blankPage();
        ViewGroup canvas = editor.findViewById(R.id.fl_diary_root);

        addText(editor, "A day at the sea");
        // a sticker of the bundled pack the sticker picker shows first
        Activity stickers = forResult(editor, 5, DiaryStickerActivity.class);
        RecyclerView pack = page(stickers.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> pack.getChildCount() > 0);
        tap(pack.getChildAt(0).findViewById(R.id.rl_item));
        // a pen from the paint picker, then a stroke drawn on the page
        Activity paint = forResult(editor, 4, DiaryPaintActivity.class);
        RecyclerView pens = paint.findViewById(R.id.recyclerView);
        // Choosing a pen finishes the paint picker; back() then hands its result to the editor
        // before the stroke is drawn.
        tap(pens.getChildAt(0).findViewById(R.id.rl_item));
        Screens.settle(500);
        back(editor, paint);
        // The stroke goes to the lace parent, and the confirm tap that follows fixes it on the
        // page as a LaceLayout.
        stroke(editor.findViewById(R.id.laceParentLayout));
        tap(editor.findViewById(R.id.tv_paint_confirm));
        // a falling effect, used from the effect list
        tap(editor.findViewById(R.id.ll_more));
        tap(editor.findViewById(R.id.ll_effect));
        // The effect screen is started as a plain activity, so its intent is taken with started()
        // and not lastForResult.
        Activity effects = Screens.open(DiaryEffectActivity.class, started(editor, DiaryEffectActivity.class));
        RecyclerView effectList = effects.findViewById(R.id.fragment_effect_recycle);
        Screens.waitFor(() -> effectList.getChildCount() > 0);
        Screens.settle(500);
        tap(effectList.getChildAt(0).findViewById(R.id.ll_use));
        // Using an effect starts the editor again; giving that intent to the existing controller
        // applies the effect to the page already being edited.
        editorController.newIntent(started(effects, DiaryEditActivity.class));
        Screens.settle(500);
        // a background, downloaded in its detail screen and used from there
        Activity bgs = forResult(editor, 2, DiaryBgActivity.class);
        RecyclerView grid = page(bgs.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> grid.getChildCount() > 0);
        tap(grid.getChildAt(0).findViewById(R.id.ll_root));
        Activity detail = Screens.open(BgDetailActivity.class, started(bgs, BgDetailActivity.class));
        View bg = page(detail.findViewById(R.id.viewPager));
        TextView download = bg.findViewById(R.id.tv_download);
        // Waits until the detail screen shows the download label, so the first tap downloads.
        Screens.waitFor(() -> detail.getString(R.string.download_now).contentEquals(download.getText()));
        tap(bg.findViewById(R.id.ll_download));
        // After the download the same button shows the use label, so the second tap below uses the
        // background.
        Screens.waitFor(() -> detail.getString(R.string.use_immediate).contentEquals(download.getText()));
        Screens.settle(1000);
        tap(bg.findViewById(R.id.ll_download));
        editorController.newIntent(started(detail, DiaryEditActivity.class));
        Screens.settle(500);
        // a photo from the device's pictures
        addPhoto(editor);

        // Canvas children in add order: text, sticker, the paint stroke's LaceLayout, then the
        // photo; the background and the effect add no child here.
        assertEquals(List.of(DiaryBaseTextView.class, DiaryStickerView.class, LaceLayout.class, DiaryImageView.class), kinds(canvas));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fallingView).getVisibility());
        // Undo removes only the last added child, the photo; redo puts it back at the end.
        tap(editor.findViewById(R.id.ll_revoke));
        assertEquals(List.of(DiaryBaseTextView.class, DiaryStickerView.class, LaceLayout.class), kinds(canvas));
        tap(editor.findViewById(R.id.ll_restore));
        assertEquals(List.of(DiaryBaseTextView.class, DiaryStickerView.class, LaceLayout.class, DiaryImageView.class), kinds(canvas));

        DiarySaveActivity save = openSave(editor, "Sea day");
        chooseBook(save, 1);
        tap(save.findViewById(R.id.tv_done));
        // The save waits on the media permission; granting it lets the save finish and the save
        // screen close.
        answerPermission(save, true);
        Screens.waitFor(() -> save.isFinishing());
        // Type 1 holds saved diaries; the draft test reads type 2 and expects type 1 to stay
        // empty.
        List<DiaryTable> diaries = DiaryDao.getByType(1);
        assertEquals(1, diaries.size());
        DiaryTable diary = diaries.get(0);
        assertEquals("Sea day", diary.diaryName);
        assertEquals(bookId(1), diary.diaryBookId);
        // The stored content must hold both the typed text and the chosen background's body image
        // name.
        assertTrue(diary.content.contains("A day at the sea") && diary.content.contains("\"bodyImageSign\":\"bg_paper_1_body.png\""));
        // The sticker's image is copied into the diary's own folder, named by diaryId.
        assertTrue(new File(FileUtils.getDiaryDir() + "/" + diary.diaryId + "/star_blue.png").exists());
        // diaryImg names the rendered page image; it must decode as a bitmap, not merely exist.
        assertNotNull(BitmapFactory.decodeFile(FileUtils.getDiaryDir() + "/" + diary.diaryId + "/" + diary.diaryImg));
        assertTrue(editor.isFinishing());

        // back on Home: the book counts the diary, and the done dialog asks for a rating, then shows the count
        home.resume();
        Screens.settle(500);
        assertEquals("1 diary", bookTile(home.get(), "Local diary book"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof SaveDiaryDoneDialog && done.isShowing());
        // Closing the rating part reveals the save part of the same dialog, whose text carries the
        // count of 1.
        tap(done.findViewById(R.id.ll_praise_close));
        assertEquals(View.VISIBLE, done.findViewById(R.id.rl_save_root).getVisibility());
        assertEquals(home.get().getString(R.string.dairy_save_done_dialog_tips, 1), ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void templateFromTheTemplateScreenFillsTheNewPage() throws Exception {
        CreateTemplateActivity templates = templateScreen();
        RecyclerView tags = templates.findViewById(R.id.tagRecyclerView);
        // Tags are read from the visible rows only, each by its first visible non-empty text.
        assertEquals(List.of("Collect", "Planner", "Daily"), texts(tags));
        // The template list lives in the fragment tagged "f1"; its first two rows are the blank
        // tile and the week planner.
        RecyclerView list = templates.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("Create diary", "Week planner"), texts(list).subList(0, 2));
        // the stand-in lists a bundled template too, after its own
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle(300);
        assertEquals("Ducky", texts(list).get(list.getChildCount() - 1));
        list.scrollToPosition(0);
        Screens.settle(300);
        tap(list.getChildAt(1).findViewById(R.id.ll_root));
        // Waits until the template preview shows its use button and the chosen template's name.
        Screens.waitFor(() -> Screens.find(R.id.tv_use) != null && "Week planner".contentEquals(((TextView) Screens.find(R.id.diary_name)).getText()));
        tap(Screens.find(R.id.ll_use));
        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, started(templates, DiaryEditActivity.class));
        Screens.settle(500);
        List<java.util.Map<String, Object>> downloads = server.received("api/res/template/download");
        // The most recent download request must be for the chosen template's id.
        assertEquals("tpl_plan_1", downloads.get(downloads.size() - 1).get("templateId"));
        assertEquals(List.of("This week"), pageTexts(editor.findViewById(R.id.fl_diary_root)));
        // the template's text shows at normal letter spacing
        ViewGroup canvas = editor.findViewById(R.id.fl_diary_root);
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Each text item on the page must have a letter spacing of 0, within 0.001.
            if (canvas.getChildAt(i) instanceof DiaryBaseTextView) assertEquals(0f, ((DiaryBaseTextView) canvas.getChildAt(i)).getTextView().getLetterSpacing(), 0.001f);
        }
    }

    @Test
    public void bundledTemplateIsUsedWhenTheServerIsDown() throws Exception {
        DiaryEditActivity editor = blankPage();
        // The server is marked down inside try and restored in finally, so a failing step cannot
        // leave later tests with no server.
        server.setDownForTesting(true);
        try {
            Activity templates = forResult(editor, 1, DiaryTemplateActivity.class);
            // Five seconds let the failed requests end before the template list is read.
            Screens.settle(5000);
            RecyclerView list = page(templates.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
            Screens.waitFor(() -> list.getChildCount() > 0);
            // With the server down, only the bundled template is listed.
            assertEquals(List.of("Hot"), texts(list));
            tap(list.getChildAt(0).findViewById(R.id.ll_root));
            Screens.settle(500);
            tap(Screens.find(R.id.ll_use));
            Screens.settle(1000);
            // Using the template asks for a confirm first; the tap on tv_confirm accepts it.
            tap(Screens.find(R.id.tv_confirm));
            Screens.settle(500);
            // Passed to the open editor as a new intent, so the template fills this editor and not
            // a new one.
            editorController.newIntent(started(templates, DiaryEditActivity.class));
        } finally {
            server.setDownForTesting(false);
        }
        Screens.settle(500);
        // The bundled template brings its title and its body text onto the page.
        assertEquals(List.of("Hot", "Write about your day here."), pageTexts(editor.findViewById(R.id.fl_diary_root)));
    }

    @Test
    public void emptyPageEmptyTitleAndRefusedPermissionSaveNothing() throws Exception {
        DiaryEditActivity editor = blankPage();
        // On an empty page neither save nor draft starts the save screen, and the editor stays
        // open.
        tap(editor.findViewById(R.id.iv_save_diary));
        tap(editor.findViewById(R.id.ll_save_draft));
        assertNull(started(editor, DiarySaveActivity.class));
        assertFalse(editor.isFinishing());

        addText(editor, "Almost a diary");
        // A title of only spaces counts as empty: the done tap shows the title toast and requests
        // no permission.
        DiarySaveActivity save = openSave(editor, "   ");
        chooseBook(save, 1);
        tap(save.findViewById(R.id.tv_done));
        assertEquals(save.getString(R.string.please_input_diary_title), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getLastRequestedPermission());

        ((EditText) save.findViewById(R.id.et_title)).setText("Almost");
        tap(save.findViewById(R.id.tv_done));
        // Refusing the permission shows the startup permission tips; the save screen stays and no
        // diary is stored.
        answerPermission(save, false);
        assertEquals(save.getString(R.string.startup_permission_tips), ((TextView) Screens.find(R.id.tv_title)).getText().toString());
        assertFalse(save.isFinishing());
        assertTrue(DiaryDao.getByType(1).isEmpty());
    }

    @Test
    public void pageKeptAsADraft() throws Exception {
        DiaryEditActivity editor = blankPage();
        addText(editor, "To be finished");
        // A draft is stored as type 2 without the save screen, and the editor closes once it is
        // kept.
        tap(editor.findViewById(R.id.ll_save_draft));
        Screens.waitFor(() -> editor.isFinishing());
        List<DiaryTable> drafts = DiaryDao.getByType(2);
        assertEquals(1, drafts.size());
        assertTrue(drafts.get(0).content.contains("To be finished"));
        assertTrue(DiaryDao.getByType(1).isEmpty());
    }

    @Test
    public void cloudBookAsksForLoginThenCloudVipThenUploads() throws Exception {
        DiaryEditActivity editor = blankPage();
        addText(editor, "For the cloud");
        DiarySaveActivity save = openSave(editor, "Cloud page");
        // the cloud book is chosen first; without a login it asks for one
        tap(save.findViewById(R.id.tv_done));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof CloudTipDialog);
        assertEquals(save.getString(R.string.need_login), ((TextView) login.findViewById(R.id.tv_content)).getText().toString());
        tap(login.findViewById(R.id.tv_go_login));
        assertNotNull(started(save, LoginActivity.class));
        // Signing in while the save screen is open makes it sync the member's books behind a
        // loading dialog.
        Screens.signInWithGoogle();
        // the save screen syncs the member's books behind its loading dialog; a user waits for it to close
        Dialog sync = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> !sync.isShowing());
        Screens.settle(1000);
        // signed in without a cloud VIP: the VIP gate
        tap(save.findViewById(R.id.tv_done));
        // The earlier login dialog is also among the shown dialogs, so the last CloudTipDialog
        // still showing is taken.
        Dialog vip = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CloudTipDialog && d.isShowing()).reduce((a, b) -> b).get();
        assertEquals(save.getString(R.string.save_cloud_diary_book_open_vip_tips), ((TextView) vip.findViewById(R.id.tv_content)).getText().toString());
        // The tip dialog's action button keeps the tv_go_login id; here it leads to the VIP
        // screen.
        tap(vip.findViewById(R.id.tv_go_login));
        assertNotNull(started(save, VipActivity.class));
        assertNull(shadowOf(save).getLastRequestedPermission());

        String uid = UserSession.getUserId();
        // uuid requests are counted before the upload so the assert below needs exactly one new
        // request.
        int uuids = server.received("api/diary/uuid").size();
        server.setVipForTesting(uid, "cloud");
        // Pausing and resuming Home is what the test relies on to reload the member's VIP state;
        // the wait confirms it took effect.
        home.pause().resume();
        Screens.waitFor(() -> UserSession.isVip());
        tap(save.findViewById(R.id.tv_done));
        answerPermission(save, true);
        Screens.waitFor(() -> save.isFinishing());
        assertEquals(uuids + 1, server.received("api/diary/uuid").size());
        List<java.util.Map<String, Object>> stored = server.stored(uid, "diary");
        assertEquals(1, stored.size());
        assertEquals("Cloud page", stored.get(0).get("title"));
        // renderImg is a full URL; removing the base URL leaves the path server.file expects, and
        // its bytes must decode as an image.
        byte[] image = server.file(String.valueOf(stored.get(0).get("renderImg")).substring(server.baseUrl().length()));
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
    }

    @Test
    public void photoCroppedAndFramedIsWhatThePageShows() throws Exception {
        Screens.putPhoto("red.png", Color.RED);
        DiaryEditActivity editor = blankPage();
        Activity photos = photoEditor(editor);

        tap(photos.findViewById(R.id.ll_crop));
        ShadowActivity.IntentForResult crop = lastForResult(photos);
        Activity cropper = Screens.open(PhotoCropActivity.class, crop.intent);
        Screens.settle(500);
        // The cropper is drawn once before done so its views have a size when the crop is made.
        Screens.drawFrame(cropper);
        tap(cropper.findViewById(R.id.ll_done));
        Screens.waitFor(() -> cropper.isFinishing());
        // The cropper's result is handed back to the photo editor by hand, as no activity stack is
        // running.
        shadowOf(photos).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        tap(photos.findViewById(R.id.ll_frame));
        ShadowActivity.IntentForResult frame = lastForResult(photos);
        Activity framer = Screens.open(PhotoFrameActivity.class, frame.intent);
        RecyclerView frames = framer.findViewById(R.id.frameRecyclerView);
        Screens.waitFor(() -> frames.getChildCount() > 0);
        tap(frames.getChildAt(0).findViewById(R.id.ll_item));
        Screens.settle(1000);
        tap(framer.findViewById(R.id.ll_done));
        shadowOf(photos).receiveResult(frame.intent, shadowOf(framer).getResultCode(), shadowOf(framer).getResultIntent());

        // The title bar's right button confirms the edited photo, finishes the photo editor and
        // returns it to the page.
        tap(photos.findViewById(R.id.tv_title_right));
        Screens.waitFor(() -> photos.isFinishing());
        back(editor, photos);
        ViewGroup canvas = editor.findViewById(R.id.fl_diary_root);
        assertEquals(List.of(DiaryImageView.class), kinds(canvas));
        android.graphics.Bitmap shown = BitmapFactory.decodeFile(((DiaryImageView) canvas.getChildAt(0)).getImagePath());
        // the frame's mint border around the cropped red photo
        assertNear(Color.rgb(60, 170, 140), shown.getPixel(2, 2));
        assertNear(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void ownStickerCutOutFromUtilitiesAndThePersonCutOutBehindVip() throws Exception {
        Screens.putPhoto("face.png", Color.YELLOW);
        startHome();
        Screens.signInWithGoogle();
        tap(home.get().findViewById(R.id.ll_util));
        Activity util = Screens.open(UtilActivity.class, started(home.get(), UtilActivity.class));
        // The third tool in the utilities grid is tapped, and the photo picked for it opens the
        // cut-out screen.
        tap(((android.widget.GridView) util.findViewById(R.id.commonGridView)).getChildAt(2));
        Screens.pickPhoto(util);
        Activity cutout = Screens.open(CutoutImageActivity.class, started(util, CutoutImageActivity.class));
        Screens.settle(1000);

        // cut out by hand with the brush, saved as an own sticker
        stroke(cutout.findViewById(R.id.freeCutImageView));
        tap(cutout.findViewById(R.id.save_to_sticker));
        File own = new File(FileUtils.getCutoutDir());
        // The cut-out folder must end up with exactly one file, which is taken as the saved
        // sticker.
        Screens.waitFor(() -> own.list() != null && own.list().length == 1);
        File sticker = own.listFiles()[0];
        assertNotNull(BitmapFactory.decodeFile(sticker.getPath()));

        // the person cut-out: the VIP gate, then with a material VIP the stand-in's answer
        RecyclerView tools = cutout.findViewById(R.id.function_recyclerView);
        int segments = server.received("api/res/segment/image").size();
        android.widget.ImageView person = cutout.findViewById(R.id.iv_previewImage);
        // Kept to see later that the person cut-out replaced the drawable with a new one.
        android.graphics.drawable.Drawable handCut = person.getDrawable();
        tap(tools.getChildAt(0).findViewById(R.id.ll_root));
        // Without a material VIP the tool shows the VIP text and sends no segment request, as the
        // unchanged count shows.
        assertEquals(cutout.getString(R.string.open_vip_can_use), ((TextView) Screens.find(R.id.text)).getText().toString());
        assertEquals(segments, server.received("api/res/segment/image").size());
        server.setVipForTesting(UserSession.getUserId(), "vip");
        home.pause().resume();
        // The "vip" grant is read back as a material VIP after Home's pause and resume.
        Screens.waitFor(() -> UserSession.isMaterialVip());
        tap(tools.getChildAt(0).findViewById(R.id.ll_root));
        Screens.waitFor(() -> server.received("api/res/segment/image").size() > segments);
        // The request added after the count taken earlier carries the uploaded image's URL, which
        // the server must be able to serve.
        String url = String.valueOf(server.received("api/res/segment/image").get(segments).get("imageUrl"));
        assertNotNull(server.file(url.substring(server.baseUrl().length())));
        Screens.waitFor(() -> person.getDrawable() != handCut);
        // Pixel (10,10) of the new drawable must be near the yellow of the picked photo.
        assertNear(Color.YELLOW, ((android.graphics.drawable.BitmapDrawable) person.getDrawable()).getBitmap().getPixel(10, 10));

        // the own sticker in My stickers and in the editor's sticker picker, from where it goes on the page
        DiaryEditActivity editor = blankPage();
        Activity picker = forResult(editor, 5, DiaryStickerActivity.class);
        tap(picker.findViewById(R.id.ll_cutout));
        RecyclerView cutouts = picker.findViewById(R.id.cutoutRecyclerView);
        Screens.settle(300);
        // The cut-out list shows three children once it has settled.
        assertEquals(3, cutouts.getChildCount());
        // The tap on child 1's delete button is followed by the My stickers screen, which lists
        // one item.
        tap(cutouts.getChildAt(1).findViewById(R.id.iv_delete));
        Activity mine = Screens.open(MyStickerCollectActivity.class, started(picker, MyStickerCollectActivity.class));
        assertEquals(1, ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Tapping child 2 puts the own sticker on the page as a DiaryImageView with the saved
        // file's path.
        tap(cutouts.getChildAt(2));
        ViewGroup canvas = editor.findViewById(R.id.fl_diary_root);
        assertEquals(List.of(DiaryImageView.class), kinds(canvas));
        assertEquals(sticker.getPath(), ((DiaryImageView) canvas.getChildAt(0)).getImagePath());
    }

    // ---- the screens as a user goes through them

    private ActivityController<DiaryEditActivity> editorController;

    /** Home and the editor, built here to be paused, resumed and handed new intents, end with the test too. */
    @After
    public void closeHomeAndEditor() {
        for (ActivityController<?> controller : java.util.Arrays.asList(home, editorController)) {
            // Skips null and already destroyed controllers, so a test that never opened Home or
            // the editor tears down too.
            if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /** The first start: the privacy dialog agreed to, then Home. */
    private void startHome() throws Exception {
        // Request counts are taken before the tap so the wait below needs one request made after
        // agreeing.
        int configs = server.received("common/sys/key-value").size();
        WelcomeActivity welcome = Screens.open(WelcomeActivity.class, null);
        Screens.settle(300);
        tap(Screens.find(R.id.tv_agree));
        Screens.waitFor(() -> server.received("common/sys/key-value").size() > configs);
        Screens.settle(3000);
        // Home is built from the intent the welcome screen started, as a controller kept in the
        // home field.
        home = Robolectric.buildActivity(HomeActivity.class, started(welcome, HomeActivity.class)).setup();
        Screens.settle(500);
    }

    /** Home "+" → diary: the template screen, once its lists have answered. */
    private CreateTemplateActivity templateScreen() throws Exception {
        // Reuses the Home already started in this test, so a second page does not run the welcome
        // flow again.
        if (home == null) startHome();
        int lists = server.received("api/res/template/list").size();
        tap(home.get().findViewById(R.id.iv_add_diary));
        Screens.settle(300);
        tap(Screens.find(R.id.llTypeDiary));
        CreateTemplateActivity templates = Screens.open(CreateTemplateActivity.class, started(home.get(), CreateTemplateActivity.class));
        // Home is paused once it is behind the template screen, so a later resume() is a valid
        // lifecycle step.
        home.pause();
        // A template list request newer than the count marks the lists as asked for; the settle
        // lets them bind.
        Screens.waitFor(() -> server.received("api/res/template/list").size() > lists);
        Screens.settle(500);
        return templates;
    }

    /** The template screen's "Create diary" tile: an empty page in the editor. */
    private DiaryEditActivity blankPage() throws Exception {
        CreateTemplateActivity templates = templateScreen();
        RecyclerView list = templates.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.recyclerView);
        // Child 0 of the "f1" list is the blank tile, which starts the editor with an empty page.
        tap(list.getChildAt(0).findViewById(R.id.ll_root));
        editorController = Robolectric.buildActivity(DiaryEditActivity.class, started(templates, DiaryEditActivity.class)).setup();
        Screens.settle(1000);
        return editorController.get();
    }

    /** Taps the editor's bottom tab and opens the picker it starts for a result. */
    private <T extends Activity> T forResult(DiaryEditActivity editor, int tab, Class<T> picker) throws Exception {
        // Drains for-result intents started before, so the lastForResult below returns only the
        // one this tap starts.
        lastForResult(editor);
        Screens.nextTap();
        RecyclerView tabs = editor.findViewById(R.id.bottomTabRecyclerView);
        tap(tabs.getChildAt(tab).findViewById(R.id.ll_item));
        return Screens.open(picker, lastForResult(editor).intent);
    }

    /** The picker's result goes back to the editor. */
    private void back(DiaryEditActivity editor, Activity picker) throws Exception {
        // The picker must already be finishing; its own intent then stands as the request intent
        // when the result is delivered.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle(300);
    }

    private void addText(DiaryEditActivity editor, String text) throws Exception {
        Activity input = forResult(editor, 3, DiaryTextActivity.class);
        ((EditText) input.findViewById(R.id.et_content)).setText(text);
        tap(input.findViewById(R.id.ll_confirm));
        back(editor, input);
    }

    /** The picture tab: a photo picked from the device, in the photo editor. */
    private Activity photoEditor(DiaryEditActivity editor) throws Exception {
        lastForResult(editor);
        // Tab index 0 is the picture tab; pickPhoto answers the device picker, and the photo
        // editor is opened from the editor's last for-result intent.
        tap(((RecyclerView) editor.findViewById(R.id.bottomTabRecyclerView)).getChildAt(0).findViewById(R.id.ll_item));
        Screens.pickPhoto(editor);
        Activity photos = Screens.open(PhotoEditActivity.class, lastForResult(editor).intent);
        Screens.settle(500);
        return photos;
    }

    private void addPhoto(DiaryEditActivity editor) throws Exception {
        Activity photos = photoEditor(editor);
        tap(photos.findViewById(R.id.tv_title_right));
        Screens.waitFor(() -> photos.isFinishing());
        back(editor, photos);
    }

    /** A user's tap: after the app's tap throttle, and with the click debounce re-armed after it. */
    private static void tap(View view) throws InterruptedException {
        Screens.nextTap();
        // performClick bypasses touch handling, so only the throttle and the settle stand between
        // taps.
        view.performClick();
        Screens.settle(300);
    }

    private static void stroke(View view) {
        // Starting at (100,300), ten moves 16 ms apart add 30 to x and 10 to y each, ending at
        // (400,400); the up event follows 200 ms after the down.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100 + i * 30, 300 + i * 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 400, 400, 0));
    }

    /** Save in the editor: the save screen with the title typed. */
    private DiarySaveActivity openSave(DiaryEditActivity editor, String title) throws Exception {
        // The editor is drawn once before saving, so the page has been drawn when the save screen
        // opens.
        Screens.drawFrame(editor);
        tap(editor.findViewById(R.id.iv_save_diary));
        DiarySaveActivity save = Screens.open(DiarySaveActivity.class, started(editor, DiarySaveActivity.class));
        Screens.settle(500);
        ((EditText) save.findViewById(R.id.et_title)).setText(title);
        // Re-arms the tap throttle, so the caller's first tap on the save screen counts.
        Screens.nextTap();
        return save;
    }

    /** Taps the book of this saveType (1 local, 2 cloud) in the save screen's book list. */
    private static void chooseBook(DiarySaveActivity save, int saveType) throws Exception {
        RecyclerView books = save.findViewById(R.id.recyclerView);
        for (int i = 0; i < books.getChildCount(); i++) {
            // Clicks every row of that saveType, taking each child's index as its position in the
            // activity's book list.
            if (bookOf(save, i).saveType == saveType) books.getChildAt(i).findViewById(R.id.rl_item).performClick();
        }
        Screens.nextTap();
    }

    private static DiaryBookTable bookOf(DiarySaveActivity save, int position) throws Exception {
        // Reads the save screen's private book list by reflection, as the row views do not expose
        // the book's fields.
        java.lang.reflect.Field books = DiarySaveActivity.class.getDeclaredField("mBookListData");
        books.setAccessible(true);
        return ((List<DiaryBookTable>) books.get(save)).get(position);
    }

    private static String bookId(int saveType) {
        // Searches the books of type 1 for the first with this saveType; returns null when none
        // has it.
        for (DiaryBookTable book : app.dao.DiaryBookDao.getByType(1)) if (book.saveType == saveType) return book.bookId;
        return null;
    }

    /** The device's permission dialog for the media the app asked for, answered by the user. */
    private static void answerPermission(Activity activity, boolean allow) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so when allowed every result
        // already reads as granted.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            // Granting on the application too makes later permission checks pass, not just this
            // callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            // Refused: every result is set to denied before the callback is called.
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        // Needs a request to have been made first; the callback is given the same request code and
        // permission names.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Screens.settle(300);
    }

    /** The count on Home's tile of this book. */
    private static String bookTile(HomeActivity home, String book) throws InterruptedException {
        // Only tiles of the page the ViewPager rests on, and only attached ones, are searched;
        // returns null if the book has no tile there.
        RecyclerView tiles = page(home.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (book.contentEquals(((TextView) tile.findViewById(R.id.tv_book_name)).getText())) {
                return ((TextView) tile.findViewById(R.id.tv_diary_num)).getText().toString();
            }
        }
        return null;
    }

    private static ShadowActivity.IntentForResult lastForResult(Activity from) {
        ShadowActivity.IntentForResult last = null;
        // Drains every for-result intent queued so far and keeps the last; returns null when none
        // was queued.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) last = next;
        return last;
    }

    /** The next activity of this class the app starts (others started meanwhile are passed over), or null. */
    private static Intent started(Activity from, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            // Each poll drains the whole queue and keeps the last intent of the wanted class;
            // intents of other classes are discarded.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The page a ViewPager shows, once it has come to rest on it. */
    private static View page(ViewPager pager) throws InterruptedException {
        // Up to 50 tries, each settling 100 ms and advancing the pager's scroller; returns null if
        // the pager never comes to rest.
        for (int i = 0; i < 50 && shownPage(pager) == null; i++) {
            Screens.settle(100);
            pager.computeScroll();
        }
        return shownPage(pager);
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is shown when its left edge equals currentItem times the pager width and the
            // scroll equals that edge; for width 1080 and item 1 both must be 1080. A zero width
            // matches no page.
            if (pager.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth() && pager.getScrollX() == page.getLeft()) return page;
        }
        return null;
    }

    /** The colour, within what lossy compression changes. */
    private static void assertNear(int expected, int actual) {
        // Checks blue, green and red in turn (shifts 0, 8, 16), not alpha; each channel may differ
        // by at most 15, so 0xFF against 0xF0 passes and 0xFF against 0xEF fails.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 16);
        }
    }

    private static List<Class<?>> kinds(ViewGroup canvas) {
        List<Class<?>> kinds = new ArrayList<>();
        // Classes in child order, which is the order items were added to the page.
        for (int i = 0; i < canvas.getChildCount(); i++) kinds.add(canvas.getChildAt(i).getClass());
        return kinds;
    }

    /** The texts written on the page (the text items' own text, not their hints). */
    private static List<String> pageTexts(ViewGroup canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Only DiaryBaseTextView children count; their getContent gives the written text.
            if (canvas.getChildAt(i) instanceof DiaryBaseTextView) texts.add(((DiaryBaseTextView) canvas.getChildAt(i)).getContent());
        }
        return texts;
    }

    /** The texts of a list's rows, the first text of each. */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only attached rows are read, so rows scrolled out of view are missing from the list.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(firstText(list.getChildAt(i)));
        return texts;
    }

    private static String firstText(View v) {
        // Depth-first: the first TextView that is visible and not empty gives the row's text; null
        // when there is none.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
