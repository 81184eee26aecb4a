/*
 * Tests that manage a user's materials. Each test gets materials through the shop and opens the
 * diary editor's sticker or text picker, or the resource manager. It then reorders or deletes
 * items and checks the lists on screen, the records that the `server` field from `AppTest` holds
 * for the signed-in user, or the local background table. Screens are reached by tapping and then
 * opening the intent the previous activity started. `get` and both `drag` overloads drive rows
 * through simulated taps and touch sequences. `background` picks the manager's third tab.
 * Reopening a screen at the end of each test shows whether the change was stored rather than only
 * drawn.
 */
package com.lm.journal.an;

import static com.lm.journal.an.MaterialShopTest.home;
import static com.lm.journal.an.MaterialShopTest.mine;
import static com.lm.journal.an.MaterialShopTest.openShop;
import static com.lm.journal.an.MaterialShopTest.openTab;
import static com.lm.journal.an.MaterialShopTest.page;
import static com.lm.journal.an.MaterialShopTest.started;
import static com.lm.journal.an.MaterialShopTest.tap;
import static com.lm.journal.an.MaterialShopTest.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.DiaryStickerActivity;
import com.lm.journal.an.activity.DiaryTextActivity;
import com.lm.journal.an.activity.FontSortActivity;
import com.lm.journal.an.activity.MyStickerCollectActivity;
import com.lm.journal.an.activity.ResManagerActivity;
import com.lm.journal.an.activity.ShopActivity;
import com.lm.journal.an.activity.StickerPackSortActivity;

import java.util.List;

import org.junit.Test;

import app.dao.DiaryBgDao;
import app.util.UserSession;

/** Managing my materials: sticker packs sorted and removed, collected stickers, fonts sorted, downloads deleted. */
public class MyMaterialsTest extends AppTest {

    @Test
    public void stickerPacksReorderedAndOneRemovedShowSoOnTheNextOpen() throws Exception {
        // The shop's first page must bind all three pack rows before any row is indexed, because
        // `getChildAt` returns null for a row that has not been laid out yet.
        ShopActivity shop = openShop(home());
        RecyclerView packs = page(shop.findViewById(R.id.shop_viewpager)).findViewById(R.id.fragment_recycle);
        Screens.waitFor(() -> packs.getChildCount() == 3);
        // Tea time and Sunny days are free, Cat friends comes with the ad stand-in's reward
        for (int row : new int[]{2, 1, 0}) get(packs, row);
        // Once all three packs are gotten, row 0 offers "use", and tapping it starts the diary
        // editor. `started` hands back the intent the shop launched, so the editor opens as the
        // app would open it.
        tap(packs.getChildAt(0).findViewById(R.id.ll_get));
        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, started(shop, DiaryEditActivity.class));
        // Tab 5 of the editor opens the sticker picker, whose tag bar lists the user's packs.
        Activity picker = openTab(editor, 5, DiaryStickerActivity.class);
        RecyclerView tags = picker.findViewById(R.id.tagRecyclerView);
        // The last name is waited for because the tag list fills in asynchronously. The two packs
        // the user already owns come first, followed by the three just gotten.
        Screens.waitFor(() -> texts(tags).contains("Sunny days"));
        assertEquals(List.of("Stars", "Flowers", "Tea time", "Cat friends", "Sunny days"), texts(tags));

        // `ll_setup` in the picker opens the pack sort screen, which lists the same five packs in
        // order.
        tap(picker.findViewById(R.id.ll_setup));
        Activity sort = Screens.open(StickerPackSortActivity.class, started(picker, StickerPackSortActivity.class));
        RecyclerView list = sort.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getChildCount() == 5);
        // Dragging row 4 onto row 2 moves "Sunny days" up, so "Tea time" and "Cat friends" shift
        // down by one place.
        drag(list, 4, 2);
        assertEquals(List.of("Stars", "Flowers", "Sunny days", "Tea time", "Cat friends"), names(list));
        // After the drag, row 4 is "Cat friends", so this removes it from the sorted list.
        list.getChildAt(4).findViewById(R.id.iv_delete).performClick();
        // The title's right button saves the order and the removal. Waiting for the screen to
        // finish makes sure the save is done before the sort screen is reopened.
        sort.findViewById(R.id.tv_title_right).performClick();
        Screens.waitFor(sort::isFinishing);

        tap(picker.findViewById(R.id.ll_setup));
        Activity again = Screens.open(StickerPackSortActivity.class, started(picker, StickerPackSortActivity.class));
        RecyclerView sorted = again.findViewById(R.id.recyclerView);
        // Four rows on the reopened sort screen means the removal was kept, and the assertion
        // after it checks that the new order was kept too.
        Screens.waitFor(() -> sorted.getChildCount() == 4);
        assertEquals(List.of("Stars", "Flowers", "Sunny days", "Tea time"), names(sorted));
        // The picker stayed open behind the sort screen, so its tag bar must update on its own to
        // the four packs in the new order.
        Screens.waitFor(() -> texts(tags).size() == 4);
        assertEquals(List.of("Stars", "Flowers", "Sunny days", "Tea time"), texts(tags));
    }

    @Test
    public void collectedStickerShownAndRemoved() throws Exception {
        ShopActivity shop = openShop(home());
        RecyclerView packs = page(shop.findViewById(R.id.shop_viewpager)).findViewById(R.id.fragment_recycle);
        Screens.waitFor(() -> packs.getChildCount() == 3);
        get(packs, 0);
        // Only the first pack is gotten, then used, which leads to an editor whose first sticker
        // page has two cells.
        tap(packs.getChildAt(0).findViewById(R.id.ll_get));
        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, started(shop, DiaryEditActivity.class));
        Activity picker = openTab(editor, 5, DiaryStickerActivity.class);
        RecyclerView stickers = page(picker.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> stickers.getChildCount() == 2);
        // A long press on the second sticker collects it. The wait passes once the server stores
        // exactly one "collect-paster" record for the signed-in user.
        stickers.getChildAt(1).findViewById(R.id.rl_item).performLongClick();
        Screens.waitFor(() -> server.stored(UserSession.getUserId(), "collect-paster").size() == 1);

        // the picker's collect tab shows it after the cell that opens my collection
        picker.findViewById(R.id.ll_collect).performClick();
        // The collect tab lists two cells: an entry cell first, then the collected sticker.
        RecyclerView collected = picker.findViewById(R.id.rl_sticker_collect).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> collected.getChildCount() == 2);
        // Cell 0 is the entry cell, and tapping it opens the collection screen, which lists only
        // the collected sticker.
        collected.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Activity mine = Screens.open(MyStickerCollectActivity.class, started(picker, MyStickerCollectActivity.class));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getChildCount() == 1);
        // Tapping the row selects it, and `ll_delete` then removes the selection. Both the list
        // and the server records must end up empty.
        list.getChildAt(0).findViewById(R.id.rl_item).performClick();
        mine.findViewById(R.id.ll_delete).performClick();
        Screens.waitFor(() -> list.getChildCount() == 0);
        assertEquals(List.of(), server.stored(UserSession.getUserId(), "collect-paster"));

        mine.finish();
        // The count of collect-list requests is taken before reopening. A later count above it
        // proves that the new screen asked the server again instead of reusing old rows.
        int lists = server.received("api/res/paster/collect-list").size();
        tap(collected.getChildAt(0).findViewById(R.id.rl_item));
        Activity again = Screens.open(MyStickerCollectActivity.class, started(picker, MyStickerCollectActivity.class));
        Screens.waitFor(() -> server.received("api/res/paster/collect-list").size() > lists);
        // This pause gives the reopened list time to bind whatever the request returned before its
        // row count is checked.
        Screens.settle(500);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void fontsReorderedShowSoOnTheNextOpen() throws Exception {
        ShopActivity shop = openShop(home());
        // Mono note comes with the ad stand-in's reward, Round hand is free and downloaded, then used
        MaterialShopTest.FontDetailActivityPage font = MaterialShopTest.openFont(shop, 1);
        // One tap on the second font's button is enough for the server to record one font for the
        // user.
        font.page.findViewById(R.id.ll_download).performClick();
        Screens.waitFor(() -> mine(server, "font").size() == 1);
        font.activity.finish();
        font = MaterialShopTest.openFont(shop, 0);
        // On the first font, the first tap changes the button label to "download now" and the
        // second changes it to "use immediately". Each label is awaited before the next tap, so no
        // tap lands mid-change.
        for (int label : new int[]{R.string.download_now, R.string.use_immediate}) {
            tap(font.page.findViewById(R.id.ll_download));
            String next = shop.getString(label);
            View button = font.page.findViewById(R.id.tv_download);
            Screens.waitFor(() -> next.contentEquals(((TextView) button).getText()));
        }
        // A third tap, now on "use", starts the diary editor. Tab 3 of the editor is the text
        // screen, and `ll_text_font` shows its font list.
        tap(font.page.findViewById(R.id.ll_download));
        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, started(font.activity, DiaryEditActivity.class));
        Activity text = openTab(editor, 3, DiaryTextActivity.class);
        text.findViewById(R.id.ll_text_font).performClick();
        RecyclerView fonts = text.findViewById(R.id.textFontRecyclerView);
        Screens.waitFor(() -> texts(fonts).contains("Round hand"));
        assertEquals(List.of("Mono note", "Round hand"), texts(fonts));

        tap(text.findViewById(R.id.ll_sort));
        Activity sort = Screens.open(FontSortActivity.class, started(text, FontSortActivity.class));
        RecyclerView list = sort.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getChildCount() == 2);
        // Fonts are dragged by their whole row (`rl_root`) rather than by a picture. Moving row 1
        // to row 0 puts "Round hand" first.
        drag(list, 1, 0, R.id.rl_root);
        // The text screen still open behind the sort screen reflects the new order without being
        // reopened.
        Screens.waitFor(() -> texts(fonts).get(0).equals("Round hand"));
        assertEquals(List.of("Round hand", "Mono note"), texts(fonts));

        // Opening tab 3 again builds a fresh font list, which must come back in the saved order.
        Activity again = openTab(editor, 3, DiaryTextActivity.class);
        again.findViewById(R.id.ll_text_font).performClick();
        RecyclerView next = again.findViewById(R.id.textFontRecyclerView);
        Screens.waitFor(() -> texts(next).size() == 2);
        assertEquals(List.of("Round hand", "Mono note"), texts(next));
    }

    @Test
    public void downloadedBackgroundDeletedIsGoneOnTheNextOpen() throws Exception {
        ShopActivity shop = openShop(home());
        // Shop tab 2 holds the background categories. Its pager's tab titles include "Cream paper"
        // once they are loaded.
        ViewPager tags = MaterialShopTest.tab(shop, 2).findViewById(R.id.viewPager);
        Screens.waitFor(() -> texts(tags).contains("Cream paper"));
        ((RecyclerView) page(tags).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.ll_root).performClick();
        // Tapping the first background of the first category opens its detail screen.
        Activity detail = Screens.open(BgDetailActivity.class, started(shop, BgDetailActivity.class));
        View download = page(detail.findViewById(R.id.viewPager)).findViewById(R.id.ll_download);
        // The download button is tapped only after it becomes clickable and the detail request has
        // reached the server, so the tap does not act on an empty detail.
        Screens.waitFor(() -> download.isClickable() && server.received("api/res/bg/detail").size() > 0);
        download.performClick();
        // The download counts as done once the local background table has a row for "bg_paper_1".
        Screens.waitFor(() -> DiaryBgDao.getById("bg_paper_1") != null);
        detail.finish();

        tap(shop.findViewById(R.id.ll_manager));
        Activity manager = Screens.open(ResManagerActivity.class, started(shop, ResManagerActivity.class));
        RecyclerView downloaded = background(manager);
        Screens.waitFor(() -> downloaded.getChildCount() == 1);
        assertEquals(1, downloaded.getChildCount());
        downloaded.getChildAt(0).findViewById(R.id.rl_item).performClick();
        tap(page(manager.findViewById(R.id.viewPager)).findViewById(R.id.ll_delete));
        // Deleting asks for confirmation in a separate window, which `Screens.find` locates by its
        // `tv_confirm` id.
        Screens.find(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> downloaded.getChildCount() == 0);
        assertEquals(0, downloaded.getChildCount());
        // The delete clears the list and also removes the row from the local table.
        assertEquals(null, DiaryBgDao.getById("bg_paper_1"));

        manager.finish();
        tap(shop.findViewById(R.id.ll_manager));
        Activity again = Screens.open(ResManagerActivity.class, started(shop, ResManagerActivity.class));
        // A freshly opened manager lists nothing, because the deleted background is gone from
        // storage.
        assertEquals(0, background(again).getChildCount());
    }

    /** The background tab of the resource manager, with the downloaded backgrounds it lists. */
    private static RecyclerView background(Activity manager) throws InterruptedException {
        // The indicator's first child holds one view per tab, so child 2 is the background tab.
        // Clicking it switches the pager page that the next line reads.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) manager.findViewById(R.id.indicatorView)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        return page(manager.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
    }

    /** Taps Get on the shop's sticker pack in this row and waits until the row offers to use it. */
    private static void get(RecyclerView packs, int row) throws InterruptedException {
        // `getChildAt(row)` is looked up again inside the wait because the row may rebind while
        // the label changes.
        tap(packs.getChildAt(row).findViewById(R.id.ll_get));
        String use = packs.getContext().getString(R.string.use_immediate);
        Screens.waitFor(() -> use.contentEquals(((TextView) packs.getChildAt(row).findViewById(R.id.get)).getText()));
    }

    /**
     * Names on the sort screens are the same row texts that `texts` gathers. This alias only makes
     * the assertions read as a list of names.
     */
    private static List<String> names(RecyclerView list) {
        return texts(list);
    }

    /** Drags the item at one position onto another, as a finger does after a long press on its picture. */
    private static void drag(RecyclerView list, int from, int to) throws InterruptedException {
        // Sticker packs are dragged by their picture `iv_img`. Fonts pass their own handle to the
        // four-argument overload.
        drag(list, from, to, R.id.iv_img);
    }

    private static void drag(RecyclerView list, int from, int to, int handle) throws InterruptedException {
        // Both rows must be laid out children. `from` and `to` are child positions on screen, not
        // adapter positions.
        View source = list.getChildAt(from), target = list.getChildAt(to);
        // The finger starts at the centre of the source row, in the list's own coordinates, which
        // `getX` and `getY` give for a child.
        float x = source.getX() + source.getWidth() / 2f, y = source.getY() + source.getHeight() / 2f;
        // level with the target, a little past its middle: the dragged item has crossed it sideways
        float toX = target.getX() + target.getWidth() * (0.5f + 0.3f * Math.signum(target.getX() - source.getX()));
        float toY = target.getY() + target.getHeight() / 2f;
        // The down time is fixed once, because every event of one gesture must carry the same down
        // time.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click on the handle is what lets the list start dragging the row. The down
        // event is sent first so the drag has a pointer to follow.
        source.findViewById(handle).performLongClick();
        // Ten moves with a pause of 100 ms before each. Move `i` puts the finger `i`/10 of the way
        // along, so move 10 lands exactly on `toX`, `toY`.
        for (int i = 1; i <= 10; i++) {
            Screens.settle(100);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        // The finger lifts at the target, and the pause after it lets the list finish moving rows
        // and notify the screen of the new order.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        Screens.settle(500);
    }
}
