package com.evterio.qicaiyun;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import stubserver.StubServer;

/**
 * The start command (README): the host's part. Starts the server stand-in on a free loopback port, points the
 * app's host setting at it, and runs {@link ShowApp} under Robolectric, which starts the app as the launcher does.
 * Arguments (optional): an activity class to open after the home, then its string extras as key=value.
 */
public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) {
        StubServer server = StubServer.start(0);
        System.setProperty("qicaiyun.server", server.getBaseUrl());
        StringBuilder rest = new StringBuilder();
        for (String arg : args) {
            for (String word : arg.trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    rest.append(word).append('\n');
                }
            }
        }
        System.setProperty("start.args", rest.toString());
        Result result = JUnitCore.runClasses(ShowApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
