/*
 * Exercises the material shop end to end under Robolectric against the test server. It covers each
 * shop tab's listing, and the sticker, background, font and effect flows from getting or
 * downloading on to the editor's matching picker. It also covers the video and VIP unlock rules,
 * the shield_vip config and search with its history. Screens are entered by reading the intent a
 * tap recorded, through started(), and opening it with Screens.open. Because work is asynchronous
 * and no frames are drawn, the helpers poll and settle, and page() advances ViewPager scrolling by
 * hand. What a member got is read from the server's stored records through mine().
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryBgActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.DiaryEffectActivity;
import com.lm.journal.an.activity.DiaryStickerActivity;
import com.lm.journal.an.activity.DiaryTextActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.ShopActivity;
import com.lm.journal.an.activity.ShopSearchActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.dao.AdRecordDao;
import app.dao.DiaryBgDao;
import app.util.FileUtils;
import app.util.UserSession;


/** The material shop from Home: its tabs, detail screens, getting and downloading, the unlock rules, search. */
public class MaterialShopTest extends AppTest {

    @After
    public void vipShopShown() {
        // Only one test sets shield_vip to 1, and resetting it here after every test keeps VIP
        // materials gated for the others even when that test fails.
        server.setConfig("shield_vip", "0");
    }

    @Test
    public void eachTabListsTheCatalog() throws Exception {
        ShopActivity shop = openShop(home());
        // Each row lists the expected names for one tab position: 0 sticker packs, 1 brushes (no
        // names, checked below by their marks), 2 backgrounds, 3 fonts and 4 effects.
        String[][] shown = {{"Sunny days", "Cat friends"}, {}, {"Cream paper", "Gold paper"}, {"Round hand", "Mono note", "Bold title"},
                {"Snowfall", "Petal rain"}};
        for (int i = 0; i < shown.length; i++) {
            View page = tab(shop, i);
            for (String name : shown[i]) {
                // Each page loads its list asynchronously, so the test waits for the name before
                // asserting it.
                Screens.waitFor(() -> texts(page).contains(name));
                assertTrue(name, texts(page).contains(name));
            }
        }
        // brushes show their pictures only: the pen, tape and pattern pages each hold the catalog's one of that type,
        // marked new (the pens bundled with the app may show beside it)
        View brushes = tab(shop, 1);
        ViewPager paint = brushes.findViewById(R.id.viewPager);
        // The indicator's first child holds the kind titles, and positions 0 to 2 are clicked in
        // turn.
        ViewGroup kinds = (ViewGroup) ((ViewGroup) brushes.findViewById(R.id.scrollIndicatorView)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            kinds.getChildAt(i).performClick();
            View grid = page(paint).findViewById(R.id.recyclerView);
            // shown() counts only iv_new marks that are on screen, so hidden or detached holders
            // do not add to the count of one.
            Screens.waitFor(() -> shown(grid, R.id.iv_new) == 1);
            assertEquals(1, shown(grid, R.id.iv_new));
        }
        // leaving the tab and coming back lists the tapes once
        kinds.getChildAt(1).performClick();
        RecyclerView tapes = page(paint).findViewById(R.id.recyclerView);
        // The count is taken before leaving the tab, so a reload that appended the tapes again
        // would show up as a larger count after coming back.
        int count = tapes.getAdapter().getItemCount();
        tab(shop, 0);
        tab(shop, 1);
        // This gives any reload triggered by returning to the tab time to land before the counts
        // are compared.
        Screens.settle(500);
        assertEquals(count, tapes.getAdapter().getItemCount());
    }

    @Test
    public void stickerPackGotInItsDetailShowsInTheEditorsPicker() throws Exception {
        ShopActivity shop = openShop(home());
        // The shop opens on tab 0, so the sticker-pack page is read without a tab tap.
        RecyclerView packs = page(shop.findViewById(R.id.shop_viewpager)).findViewById(R.id.fragment_recycle);
        Screens.waitFor(() -> packs.getChildCount() > 0);
        assertEquals("Sunny days", ((TextView) packs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        packs.getChildAt(0).performClick();
        // The pack detail is not reached through a started intent, so its button is found by id
        // once it is on screen.
        TextView button = (TextView) waitShown(R.id.download);
        assertEquals(shop.getString(R.string.immediately_get), button.getText().toString());
        Screens.find(R.id.ll_download).performClick();
        // Getting is asynchronous: the label changes from get to use only after the server
        // answers, and the single got-brand record confirms it.
        Screens.waitFor(() -> shop.getString(R.string.use_immediate).contentEquals(button.getText()));
        assertEquals(1, mine(server, "brand").size());
        // tap() waits out the double-tap guard that the previous click has just armed.
        tap(Screens.find(R.id.ll_download));
        Intent use = started(shop, DiaryEditActivity.class);

        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, use);
        // Bottom tab 5 of the editor opens the sticker picker.
        Activity picker = openTab(editor, 5, DiaryStickerActivity.class);
        RecyclerView tags = picker.findViewById(R.id.tagRecyclerView);
        Screens.waitFor(() -> texts(tags).contains("Sunny days"));
        // The pack that was got is listed as a third tag after Stars and Flowers.
        assertEquals(List.of("Stars", "Flowers", "Sunny days"), texts(tags));
        // the pack the shop used is the one shown; a tap on a sticker downloads it
        ViewPager pages = picker.findViewById(R.id.viewPager);
        // Index 2 is that third tag, so the picker opened on the pack the shop used.
        assertEquals(2, pages.getCurrentItem());
        RecyclerView stickers = page(pages).findViewById(R.id.recyclerView);
        // The pack holds two stickers, and tapping the first one downloads sun_1.png into the
        // download directory.
        Screens.waitFor(() -> stickers.getChildCount() == 2);
        stickers.getChildAt(0).findViewById(R.id.rl_item).performClick();
        File sticker = new File(FileUtils.getDownloadDir() + "sun_1.png");
        Screens.waitFor(() -> sticker.exists());
        assertTrue(sticker.exists());

        // the picker's search shows its words or its results, never both; Cancel goes back to the words, then closes
        tap(picker.findViewById(R.id.ll_search));
        View words = waitShown(R.id.ll_word_root);
        // The words root sits inside the search popup, so the popup's own views are looked up
        // through its parent.
        View popup = (View) words.getParent();
        EditText field = popup.findViewById(R.id.et_search);
        field.setText("star");
        // Enter is sent as a key down followed by a key up, like a real key press, and that
        // submits the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = popup.findViewById(R.id.recyclerView);
        // The wait needs both three results and the result list visible, because the words view is
        // hidden once results show.
        Screens.waitFor(() -> found.isShown() && found.getChildCount() == 3);
        assertFalse(words.isShown() || popup.findViewById(R.id.historyWord).isShown());
        // loading more (an empty second page) keeps the results once each
        SmartRefreshLayout more = popup.findViewById(R.id.refreshLayout);
        // autoLoadMore() starts the load and returns whether it did, and the state going back to
        // None means the load has finished.
        assertTrue(more.autoLoadMore());
        Screens.waitFor(() -> more.getState() == RefreshState.None);
        assertEquals(3, found.getAdapter().getItemCount());
        // The first Cancel goes back from the results to the words, and the second closes the
        // popup, after which ll_word_root can no longer be found.
        tap(popup.findViewById(R.id.tv_cancel));
        Screens.settle(300);
        assertTrue(words.isShown() && !found.isShown());
        tap(popup.findViewById(R.id.tv_cancel));
        Screens.settle(1000);
        assertNull(Screens.find(R.id.ll_word_root));
    }

    @Test
    public void backgroundDownloadedInItsDetailShowsInTheEditorsPicker() throws Exception {
        ShopActivity shop = openShop(home());
        ViewPager tags = tab(shop, 2).findViewById(R.id.viewPager);
        Screens.waitFor(() -> texts(tags).contains("Cream paper"));
        RecyclerView grid = page(tags).findViewById(R.id.recyclerView);
        // The ll_root of the grid's first item, Cream paper, is what opens the background detail.
        grid.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Activity detail = Screens.open(BgDetailActivity.class, started(shop, BgDetailActivity.class));
        View page = page(detail.findViewById(R.id.viewPager));
        // The detail's button reads download_now once the item has loaded, and only then is the
        // name checked and the download started.
        Screens.waitFor(() -> detail.getString(R.string.download_now).contentEquals(text(page, R.id.tv_download)));
        assertEquals("Cream paper", text(page, R.id.tv_name));
        page.findViewById(R.id.ll_download).performClick();
        Screens.waitFor(() -> detail.getString(R.string.use_immediate).contentEquals(text(page, R.id.tv_download)));
        // A download leaves a DAO row under bg_paper_1 and four image files named after the id and
        // the part, for example bg_paper_1_head.png.
        assertNotNull(DiaryBgDao.getById("bg_paper_1"));
        for (String part : new String[]{"head", "body", "foot", "preview"}) {
            assertTrue(part, new File(FileUtils.getDownloadDir() + "bg_paper_1_" + part + ".png").exists());
        }
        tap(page.findViewById(R.id.ll_download));
        Intent use = started(detail, DiaryEditActivity.class);
        // The use intent carries the background id under the intent_bg_id extra.
        assertEquals("bg_paper_1", use.getStringExtra("intent_bg_id"));

        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, use);
        // Bottom tab 2 of the editor opens the background picker.
        Activity picker = openTab(editor, 2, DiaryBgActivity.class);
        ViewPager pickerTags = picker.findViewById(R.id.viewPager);
        Screens.waitFor(() -> texts(pickerTags).contains("Cream paper"));
        // texts() also reads pages the pager keeps off screen, so this checks the page it rests on
        // and not only the tag titles.
        assertTrue(texts(page(pickerTags)).contains("Cream paper"));
    }

    @Test
    public void fontGotAndDownloadedInItsDetailShowsInTheEditorsFontList() throws Exception {
        ShopActivity shop = openShop(home());
        FontDetailActivityPage font = openFont(shop, 0);
        assertEquals("Round hand", text(font.page, R.id.tv_name));
        // A free font moves through three labels: get, then download_now once the server has
        // recorded it, then use_immediate once the file is downloaded.
        assertEquals(shop.getString(R.string.get), text(font.page, R.id.tv_download));
        font.page.findViewById(R.id.ll_download).performClick();
        Screens.waitFor(() -> shop.getString(R.string.download_now).contentEquals(text(font.page, R.id.tv_download)));
        assertEquals(1, mine(server, "font").size());
        tap(font.page.findViewById(R.id.ll_download));
        // The file name is the font name without its space, the same value as the intent_font_name
        // extra checked below.
        File ttf = new File(FileUtils.getFontDir() + "RoundHand.ttf");
        Screens.waitFor(() -> shop.getString(R.string.use_immediate).contentEquals(text(font.page, R.id.tv_download)));
        // A length above zero shows the font file was written and is not empty.
        assertTrue(ttf.length() > 0);
        tap(font.page.findViewById(R.id.ll_download));
        Intent use = started(font.activity, DiaryEditActivity.class);
        assertEquals("RoundHand", use.getStringExtra("intent_font_name"));

        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, use);
        // Bottom tab 3 opens the text picker, whose font list is shown after ll_text_font is
        // clicked.
        Activity text = openTab(editor, 3, DiaryTextActivity.class);
        text.findViewById(R.id.ll_text_font).performClick();
        RecyclerView fonts = text.findViewById(R.id.textFontRecyclerView);
        Screens.waitFor(() -> texts(fonts).contains("Round hand"));
        assertTrue(texts(fonts).contains("Round hand"));
    }

    @Test
    public void effectUsedFromTheShopIsListedAndUsedInTheEditor() throws Exception {
        ShopActivity shop = openShop(home());
        RecyclerView effects = tab(shop, 4).findViewById(R.id.fragment_effect_recycle);
        Screens.waitFor(() -> texts(effects).contains("Snowfall"));
        // Using an effect from the list opens no detail screen and starts the editor directly,
        // with the entity serialized under intent_entity_key.
        tap(effects.getChildAt(0).findViewById(R.id.ll_use));
        Intent use = started(shop, DiaryEditActivity.class);
        EffectListEntity.ResListBean effect = (EffectListEntity.ResListBean) use.getSerializableExtra("intent_entity_key");
        assertEquals("effect_snow", effect.effectCode);
        // The effect's element is an absolute URL built on the test server's base URL.
        assertEquals(server.baseUrl() + "res/effect/snow.png", effect.element);

        // in the editor, its effect picker lists it, and the one used there is put on the page
        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, use);
        tap(editor.findViewById(R.id.ll_effect));
        Activity picker = Screens.open(DiaryEffectActivity.class, started(editor, DiaryEffectActivity.class));
        RecyclerView listed = picker.findViewById(R.id.fragment_effect_recycle);
        Screens.waitFor(() -> texts(listed).contains("Snowfall"));
        tap(listed.getChildAt(0).findViewById(R.id.ll_use));
        // The picker finishes itself once it has started the editor with the chosen effect.
        assertTrue(picker.isFinishing());
        // the editor is a single task: the one open gets the effect
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(editor, started(picker, DiaryEditActivity.class));
        // (reported once when the editor opened with it from the shop, once more from the picker)
        Screens.waitFor(() -> used("effect_use").size() == 2);
        // Both reports must name effect_snow, and used() counts only reports from the signed-in
        // member.
        assertEquals(List.of("effect_snow", "effect_snow"), used("effect_use"));
    }

    @Test
    public void unlockRulesVideoThroughTheAdAndVipBehindTheGate() throws Exception {
        HomeActivity home = home();
        ShopActivity shop = openShop(home);
        // video: the ad stand-in plays, its reward is counted, then the font is got
        FontDetailActivityPage video = openFont(shop, 1);
        // The font at position 1 is the video-unlocked one, and its detail shows the ad logo.
        assertEquals(View.VISIBLE, video.page.findViewById(R.id.ad_logo).getVisibility());
        video.page.findViewById(R.id.ll_download).performClick();
        Screens.waitFor(() -> mine(server, "font").size() == 1);
        // The watched ad is recorded against the font's resource code, so one view gives adNum 1.
        assertEquals(1, AdRecordDao.getByResCode("font_mono").adNum);
        assertEquals("font_mono", mine(server, "font").get(0).get("code"));
        video.activity.finish();

        // vip: the VIP gate, and nothing is got
        FontDetailActivityPage vip = openFont(shop, 2);
        // Without VIP, the font at position 2 shows the open-VIP label instead of get.
        assertEquals(shop.getString(R.string.shop_vip_open), text(vip.page, R.id.tv_download));
        vip.page.findViewById(R.id.ll_download).performClick();
        assertNotNull(started(vip.activity, VipActivity.class));
        // There is still only one record: the gate started VipActivity and nothing was got.
        assertEquals(1, mine(server, "font").size());
        vip.activity.finish();

        // a material VIP gets it: the member's VIP is read again when Home comes back
        server.setVipForTesting(UserSession.getUserId(), "vip");
        // Bringing Home back makes the app read the member's VIP state again, and the wait polls
        // UserSession until it reports material VIP.
        Screens.open(HomeActivity.class, null);
        Screens.waitFor(UserSession::isMaterialVip);
        // The same shop activity is reused, and openFont taps the font tab again and waits for a
        // fresh detail request.
        vip = openFont(shop, 2);
        vip.page.findViewById(R.id.ll_download).performClick();
        Screens.waitFor(() -> mine(server, "font").size() == 2);
        // The second record, at index 1, is the VIP font.
        assertEquals("font_bold", mine(server, "font").get(1).get("code"));
    }

    @Test
    public void shieldedVipShopLetsVipMaterialsBeGotFree() throws Exception {
        server.setConfig("shield_vip", "1");
        ShopActivity shop = openShop(home());
        // With shield_vip at 1 the session reports the online VIP config as off, so the VIP font's
        // button reads get.
        assertTrue(!UserSession.isOnlineVipConfig());
        FontDetailActivityPage vip = openFont(shop, 2);
        assertEquals(shop.getString(R.string.get), text(vip.page, R.id.tv_download));
        vip.page.findViewById(R.id.ll_download).performClick();
        Screens.waitFor(() -> mine(server, "font").size() == 1);
        // No activity was started, so the VIP screen was passed over.
        assertNull(shadowOf(vip.activity).getNextStartedActivity());
        assertEquals("font_bold", mine(server, "font").get(0).get("code"));
    }

    @Test
    public void searchFindsByAWordOfTheNameAndKeepsItsHistory() throws Exception {
        ShopActivity shop = openShop(home());
        shop.findViewById(R.id.ll_search).performClick();
        ShopSearchActivity search = Screens.open(ShopSearchActivity.class, started(shop, ShopSearchActivity.class));
        View hot = search.findViewById(R.id.hotWord);
        Screens.waitFor(() -> texts(hot).contains("sunny"));
        assertEquals(List.of("sunny", "paper"), texts(hot));
        // The history row stays hidden until a search has been made.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history_word).getVisibility());

        // an empty search: the app's message, no request, no history
        int searches = server.received("api/res/market/search").size();
        // A query of only spaces counts as empty, and the app shows search_empty_tips instead of
        // searching.
        enter(search, "  ");
        assertEquals(search.getString(R.string.search_empty_tips), ShadowToast.getTextOfLatestToast());
        // This waits long enough for an asynchronous request to have reached the server if one had
        // been sent.
        Screens.settle(500);
        assertEquals(searches, server.received("api/res/market/search").size());
        assertEquals(View.GONE, search.findViewById(R.id.ll_history_word).getVisibility());

        enter(search, "days");
        View results = search.findViewById(R.id.viewPager);
        Screens.waitFor(() -> texts(results).contains("Sunny days"));
        assertTrue(texts(results).contains("Sunny days"));
        // Cat friends does not contain the word, so its absence shows the results are filtered and
        // not the whole catalog.
        assertTrue(!texts(results).contains("Cat friends"));
        assertEquals("days", server.received("api/res/market/search").get(searches).get("word"));
        assertTrue(!hot.isShown());

        // a second search on the same screen: its Template tab shows the found template
        enter(search, "planner");
        Screens.settle(500);
        // Child 1 of the result tab strip is the Template tab, which the pager then shows as item
        // 1.
        tap(((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(1));
        Screens.waitFor(() -> texts(results).contains("Week planner"));
        assertEquals(1, ((ViewPager2) results).getCurrentItem());
        assertTrue(texts(results).contains("Week planner"));

        search.finish();
        tap(shop.findViewById(R.id.ll_search));
        ShopSearchActivity again = Screens.open(ShopSearchActivity.class, started(shop, ShopSearchActivity.class));
        // History lists the newest search first and leaves out the blank one.
        assertEquals(List.of("planner", "days"), texts(again.findViewById(R.id.historyWord)));

        // a found effect is listed and used as an effect
        enter(again, "snow");
        RecyclerView tabs = again.findViewById(R.id.recyclerView);
        // The result tab strip has five tabs, and index 4 holds the effects.
        Screens.waitFor(() -> tabs.getChildCount() == 5);
        tap(tabs.getChildAt(4));
        View effects = again.findViewById(R.id.viewPager);
        Screens.waitFor(() -> texts(effects).contains("Snowfall"));
        List<View> uses = new ArrayList<>();
        collect(effects, R.id.ll_use, uses);
        // The pager keeps neighbouring pages built, so only the on-screen use buttons are kept
        // before the first one is tapped.
        uses.removeIf(v -> !v.isShown());
        tap(uses.get(0));
        EffectListEntity.ResListBean effect = (EffectListEntity.ResListBean) started(again, DiaryEditActivity.class).getSerializableExtra("intent_entity_key");
        assertEquals("effect_snow", effect.effectCode);
    }

    /** The first start, as in the start path: the privacy dialog accepted, then Home. */
    static HomeActivity home() throws Exception {
        // Signing in after the first start gives UserSession a user id, which mine() and used()
        // depend on.
        HomeActivity home = Screens.firstStart();
        Screens.signInWithGoogle();
        Screens.settle(300);
        return home;
    }

    /** Taps the shop's tab title at this position and returns the page it shows. */
    static View tab(ShopActivity shop, int position) throws InterruptedException {
        List<View> titles = new ArrayList<>();
        // Titles are collected by id in view order under the indicator, so the list index is the
        // tab position.
        collect(shop.findViewById(R.id.shop_indicator), R.id.tv_tab_title, titles);
        View title = titles.get(position);
        while (!(title instanceof CommonPagerTitleView)) title = (View) title.getParent();
        title.performClick();
        return page(shop.findViewById(R.id.shop_viewpager));
    }

    /**
     * Counts the views with this id under root that are actually on screen (isShown), so hidden or
     * detached copies are left out.
     */
    private static int shown(View root, int id) {
        List<View> views = new ArrayList<>();
        collect(root, id, views);
        views.removeIf(v -> !v.isShown());
        return views.size();
    }

    /**
     * Walks the tree depth-first, parent before children, adding every view whose id matches, the
     * root included, so out follows view order.
     */
    private static void collect(View root, int id, List<View> out) {
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), id, out);
        }
    }

    static ShopActivity openShop(HomeActivity home) throws Exception {
        Screens.find(R.id.ll_shop).performClick();
        // The shop is opened from the intent that the ll_shop click recorded on Home.
        return Screens.open(ShopActivity.class, started(home, ShopActivity.class));
    }

    /**
     * Pairs the font detail activity, used for the intents it starts, with the ViewPager page it
     * rests on, used for its views.
     */
    static class FontDetailActivityPage {
        Activity activity;
        View page;
    }

    /** The font tab's item at this position, opened in its detail screen once the server answered it. */
    static FontDetailActivityPage openFont(ShopActivity shop, int position) throws Exception {
        RecyclerView fonts = tab(shop, 3).findViewById(R.id.recyclerView);
        // The wait is for all three fonts, so any position from 0 to 2 can be tapped.
        Screens.waitFor(() -> fonts.getChildCount() == 3);
        tap(fonts.getChildAt(position).findViewById(R.id.rl_root));
        FontDetailActivityPage font = new FontDetailActivityPage();
        // As a static helper it has no test instance, so it takes the server from Screens, and
        // this local hides the server package name for the rest of the method.
        server.JournalServer server = Screens.server();
        // This baseline lets the wait below see the detail request that this screen sends.
        int details = server.received("api/res/font/detail").size();
        font.activity = Screens.open(FontDetailActivity.class, started(shop, FontDetailActivity.class));
        Screens.waitFor(() -> server.received("api/res/font/detail").size() > details);
        // The extra settle after the answer gives the page time to bind it before its texts are
        // read.
        Screens.settle(500);
        font.page = page(font.activity.findViewById(R.id.viewPager));
        return font;
    }

    /** Taps the editor's bottom tab at this position and opens the picker it starts. */
    static Activity openTab(DiaryEditActivity editor, int position, Class<? extends Activity> picker) throws Exception {
        RecyclerView tabs = editor.findViewById(R.id.bottomTabRecyclerView);
        // tap() is used so the double-tap guard lets this click through.
        tap(tabs.getChildAt(position).findViewById(R.id.ll_item));
        return Screens.open(picker, started(editor, picker));
    }

    /**
     * Sets the word and sends Enter down then up, which submits the search on this screen.
     */
    private void enter(ShopSearchActivity search, String word) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(word);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The materials the app reported the signed-in member used with this event. */
    private List<Object> used(String event) {
        List<Object> codes = new ArrayList<>();
        for (java.util.Map<String, Object> report : server.received("api/statis/report")) {
            // Keeps the relaCode of each report of this type from the signed-in member, in the
            // order received.
            if (event.equals(report.get("type")) && UserSession.getUserId().equals(report.get("uid"))) codes.add(report.get("relaCode"));
        }
        return codes;
    }

    /** What the signed-in member got of this kind at the server stand-in. */
    static List<java.util.Map<String, Object>> mine(server.JournalServer server, String kind) {
        // Reads what the server stored for the member under the key "got-" plus the kind, for
        // example got-font.
        return server.stored(UserSession.getUserId(), "got-" + kind);
    }

    /** The next activity of this class the app starts (others started meanwhile are passed over). */
    static Intent started(Activity from, Class<?> cls) throws InterruptedException {
        // A one-element array lets the lambda hand its result back to this method.
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            // Each poll drains the shadow's queue of started intents and keeps the last one of the
            // wanted class, so other intents are used up and later calls will not see them.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // If the wait ends with no match, this fails with the class's simple name.
        assertNotNull(cls.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** The page a ViewPager shows, once it has come to rest on it. */
    static View page(ViewPager pager) throws InterruptedException {
        // Tries up to 50 times with a 100 ms settle each, about 5 seconds, and returns null if the
        // pager never comes to rest.
        for (int i = 0; i < 50; i++) {
            int scrolled = pager.getScrollX();
            Screens.settle(100);
            // the pager scrolls on as it is drawn, and the host draws no frames
            pager.computeScroll();
            // A child is returned only while scrollX stays unchanged across the settle and
            // computeScroll and the child's left edge equals it; for example, on page 2 with width
            // 1080, scrollX 2160 matches the child whose left is 2160.
            for (int c = 0; c < pager.getChildCount() && pager.getScrollX() == scrolled; c++) {
                if (pager.getChildAt(c).getLeft() == scrolled) return pager.getChildAt(c);
            }
        }
        return null;
    }

    /** Taps the view once the app's guard against double taps lets a tap through. */
    static void tap(View view) throws InterruptedException {
        Screens.nextTap();
        view.performClick();
    }

    static View waitShown(int id) throws InterruptedException {
        // Waits for the view to exist, then 500 ms more so it is laid out and bound before it is
        // returned.
        Screens.waitFor(() -> Screens.find(id) != null);
        Screens.settle(500);
        return Screens.find(id);
    }

    static String text(View root, int id) {
        // The lookup searches only under root, not the whole window.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts shown under this view, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Stops at any view that is not VISIBLE, so hidden subtrees add nothing, but views laid
        // out beyond the root's bounds, such as off-screen pager pages, still count.
        if (root == null || root.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, and a parent's own text is added before its children's.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
