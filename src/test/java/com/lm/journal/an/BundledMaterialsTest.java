/*
 * Opens the diary editor with the server marked down and checks that the sticker, background and
 * template pickers fall back to the materials bundled with the app. Tab and item labels are
 * compared with fixed lists. The helpers home, openTab, page, started and texts come from
 * MaterialShopTest, and the @After hook brings the server back even when an assertion fails.
 */
package com.lm.journal.an;

import static com.lm.journal.an.MaterialShopTest.home;
import static com.lm.journal.an.MaterialShopTest.openTab;
import static com.lm.journal.an.MaterialShopTest.page;
import static com.lm.journal.an.MaterialShopTest.started;
import static com.lm.journal.an.MaterialShopTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lm.journal.an.activity.CreateTemplateActivity;
import com.lm.journal.an.activity.DiaryBgActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.DiaryStickerActivity;
import com.lm.journal.an.activity.DiaryTemplateActivity;
import com.lm.journal.an.activity.HomeActivity;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The materials bundled with the app (assets local/) fill the editor's pickers when the server can't be reached. */
public class BundledMaterialsTest extends AppTest {

    @After
    public void serverBack() {
        server.setDownForTesting(false);
    }

    @Test
    public void bundledMaterialsShowInThePickersWithTheServerDown() throws Exception {
        HomeActivity home = home();
        // The server goes down only after Home is open, so only the steps from the add button
        // onward run without it.
        server.setDownForTesting(true);
        Screens.find(R.id.iv_add_diary).performClick();
        Screens.settle(500);
        Screens.find(R.id.llTypeDiary).performClick();
        Activity create = Screens.open(CreateTemplateActivity.class, started(home, CreateTemplateActivity.class));
        Screens.settle(500);
        // empty_img opens the editor with a blank template rather than a chosen one.
        create.findViewById(R.id.empty_img).performClick();
        DiaryEditActivity editor = Screens.open(DiaryEditActivity.class, started(create, DiaryEditActivity.class));

        // the pickers wait for the server as long as the app allows (res_request_max_time), then take the bundled ones
        Activity stickers = openTab(editor, 5, DiaryStickerActivity.class);
        Screens.settle(5000);
        View packs = stickers.findViewById(R.id.tagRecyclerView);
        Screens.waitFor(() -> texts(packs).size() == 2);
        // The pack tabs are compared as a set, so their order is not checked; the background and
        // template tags below must keep their order.
        assertEquals(Set.of("Stars", "Flowers"), new TreeSet<>(texts(packs)));
        RecyclerView pack = page(stickers.findViewById(R.id.viewPager)).findViewById(R.id.recyclerView);
        // The first pack's page must show all three of its stickers.
        Screens.waitFor(() -> pack.getChildCount() == 3);
        assertEquals(3, pack.getChildCount());

        Activity backgrounds = openTab(editor, 2, DiaryBgActivity.class);
        Screens.settle(5000);
        View bgTags = backgrounds.findViewById(R.id.scrollIndicatorView);
        Screens.waitFor(() -> texts(bgTags).size() == 5);
        // Background tags appear in bundled order, and the first tab's page lists exactly Cute 1
        // and Cute 2.
        assertEquals(List.of("Cute", "Basics", "Pure", "Life", "Cool"), texts(bgTags));
        View cute = page(backgrounds.findViewById(R.id.viewPager));
        Screens.waitFor(() -> texts(cute).contains("Cute 2"));
        assertEquals(List.of("Cute 1", "Cute 2"), texts(cute.findViewById(R.id.recyclerView)));

        Activity templates = openTab(editor, 1, DiaryTemplateActivity.class);
        Screens.settle(5000);
        View templateTags = templates.findViewById(R.id.scrollIndicatorView);
        Screens.waitFor(() -> texts(templateTags).size() == 6);
        assertEquals(List.of("Hot", "Tutorials", "Diary", "Schedule", "Sweet love", "Ducky"), texts(templateTags));
        ViewPager tags = templates.findViewById(R.id.viewPager);
        // Only membership is checked here: the first tag page's list holds an item labelled Hot.
        assertTrue(texts(page(tags).findViewById(R.id.recyclerView)).contains("Hot"));
    }
}
