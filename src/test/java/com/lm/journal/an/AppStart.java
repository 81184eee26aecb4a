package com.lm.journal.an;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric as a first-time user would (mvn -q test-compile exec:java): the server
 * stand-in, the launcher activity, the privacy dialog accepted, the home screen. Each screen's view tree is
 * printed and drawn to target/screens/NAME.png.
 */
public class AppStart {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("journal.screens", System.getProperty("journal.screens", "target/screens"));
        Result result = new JUnitCore().run(Request.method(StartPathTest.class, "firstStartAcceptsPrivacyAndOpensHome"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println(result.wasSuccessful() ? "started; screens in " + System.getProperty("journal.screens") : "failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
