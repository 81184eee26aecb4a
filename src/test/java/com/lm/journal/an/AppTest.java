package com.lm.journal.an;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.lm.journal.an.manager.OnlineConfigManager;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.util.AppInitializer;
import util.TextUtil;

/** What each test of the app's screens starts from: a phone's screen, under Robolectric, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected server.JournalServer server;

    /**
     * Each test is a new process on a device: the once-per-process flags start unset (ButterKnife's
     * click debounce too, whose re-arming post a test's end can drop), and the app is signed.
     */
    @Before
    public void newProcess() throws Exception {
        AppInitializer.initialized = false;
        OnlineConfigManager.configLoaded = false;
        TextUtil.lastActionTime = 0;
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a53082010ea003020102")};
        server = Screens.server();
    }

    /** The screens the test opened through Screens.open are destroyed, so none of them hears a later test's events. */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }
}
