package com.lm.journal.an;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.lm.journal.an.activity.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.JournalServer;

/** What the tests and the start command share: the server stand-in, waiting for the app, and looking at screens. */
public final class Screens {
    private static JournalServer server;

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

    /** Lets the main looper and the app's background threads run for about the given time of the app's clock. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, without moving the app's clock, until the app's network calls have brought this about (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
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
