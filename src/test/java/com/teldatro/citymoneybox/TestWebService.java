package com.teldatro.citymoneybox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.teldatro.citymoneybox.stubs.WebService;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the web service stub on a free port, points the app at it, and waits for its answers.
 */
class TestWebService {

    static HttpServer start() throws IOException {
        HttpServer server = WebService.start(0, Paths.get("stubs/activities.tsv"));
        System.setProperty("wsUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Runs the main looper, where the app gets its answers, until done or about ten seconds. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(10000, done);
    }

    static boolean waitFor(int millis, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < millis / 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }
}
