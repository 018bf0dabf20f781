package com.selribex.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main(): starts the app under Robolectric, its host (via JUnitCore), and walks the given steps. */
public final class Launcher {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launcher.script", String.join(" ", args));
        }
        Result r = JUnitCore.runClasses(StartRun.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "launcher: OK" : "launcher: FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
