package com.lm.journal.an;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.lm.journal.an.activity.HomeActivity;
import com.lm.journal.an.activity.WelcomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDisplay;

import server.JournalServer;
import util.TextUtil;

/** What the tests and the start command share: the server stand-in, waiting for the app, and looking at screens. */
public final class Screens {
    private static JournalServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** One server stand-in for the whole run; the app's hosts point at it (ApiServices reads journal.server). */
    public static synchronized JournalServer server() throws Exception {
        if (server == null) {
            server = JournalServer.start(0);
            System.setProperty("journal.server", server.baseUrl());
        }
        return server;
    }

    /** The first start as a user makes it: the splash, the privacy dialog agreed to, the online config fetched, then Home. */
    public static HomeActivity firstStart() throws Exception {
        int configs = server().received("common/sys/key-value").size();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle(300);
        find(R.id.tv_agree).performClick();
        waitFor(() -> server.received("common/sys/key-value").size() > configs);
        settle(3000);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    /**
     * Signs in as a user does: LoginActivity, the agreement ticked, Google, the sign-in stand-in's screen and
     * its result; returns once the server stand-in's member is saved.
     */
    public static void signInWithGoogle() throws Exception {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        find(R.id.iv_check).performClick();
        find(R.id.rl_gg_login).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(login).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        waitFor(() -> login.isFinishing());
    }

    /**
     * Puts a photo (a PNG of one colour) in the device's pictures and its MediaStore, where the photo
     * picker stand-in lists it; returns its file.
     */
    public static File putPhoto(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof Photos)) {
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos());
        }
        ((Photos) ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).files.add(file);
        return file;
    }

    /**
     * The photo picker stand-in that the activity has just opened: the user taps the newest photo and
     * confirms, and the picker's result goes back to the activity.
     */
    public static void pickPhoto(Activity caller) {
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, pick.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) screen.getChildAt(1);
        int newest = grid.getAdapter().getItem(0) == null ? 1 : 0;
        grid.performItemClick(null, newest, newest);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(caller).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The device's MediaStore images as a query sees them: the photos put, newest first. */
    private static class Photos extends ContentProvider {
        final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = files.size() - 1; i >= 0; i--) {
                File f = files.get(i);
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.Images.Media._ID, i + 1).add(MediaStore.Images.Media.DATA, f.getPath())
                        .add(MediaStore.Images.Media.DISPLAY_NAME, f.getName()).add(MediaStore.Images.Media.DATE_MODIFIED, f.lastModified() / 1000)
                        .add(MediaStore.Images.Media.SIZE, f.length()).add(MediaStore.Images.Media.MIME_TYPE, "image/png");
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the screen with the intent the app started it with; it stays until it finishes (see closeFinished). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        settle(1000);
        return controller.get();
    }

    /** The user turns the phone: the open screen is recreated, as the system does; the new one is returned. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(T activity) throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.recreate();
                settle(1000);
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not opened through Screens.open");
    }

    /** Destroys the screens that finished, as the system does, so that find() no longer sees their views. */
    public static void closeFinished() {
        for (ActivityController<?> controller : opened) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.removeIf(controller -> controller.get().isDestroyed());
    }

    /** Destroys every screen opened through open(). */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The soft keyboard shows or hides as the app sees it: the visible part of the display shrinks to half while it shows. */
    public static void keyboard(boolean shown) throws InterruptedException {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        int height = roots.get(0).getRootView().getHeight();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shown ? height / 2 : height);
        for (View root : roots) root.getViewTreeObserver().dispatchOnGlobalLayout();
        settle(300);
    }

    /** Lets the main looper and the app's background threads run for about the given time of the app's clock. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Waits out the app's tap throttle (TextUtil.isIntervalElapsed, on the wall clock), as a user's next tap would. */
    public static void nextTap() throws InterruptedException {
        Thread.sleep(Math.max(0, TextUtil.lastActionTime + TextUtil.throttleIntervalMs - System.currentTimeMillis()));
    }

    /** Runs the main looper, without moving the app's clock, until the app's network calls have brought this about (30 s at most: a loaded machine is slow). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The view with this id in any window on screen (activities, dialogs, popups), or null. */
    public static View find(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = find(root, id);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws one frame of the activity's window, as the display would: Robolectric lays views out but draws none. */
    public static void drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** With -Djournal.screens=DIR (the start command): prints the screen's view tree and writes DIR/name.png. */
    public static void show(String name, Activity activity) throws Exception {
        String dir = System.getProperty("journal.screens");
        if (dir == null) return;
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        View top = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!root.isShown()) continue;
            print(root, "");
            top = root;
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (top != null && top != decor) top.draw(canvas);
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // ids made by View.generateViewId() name no resource
        String id = v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
