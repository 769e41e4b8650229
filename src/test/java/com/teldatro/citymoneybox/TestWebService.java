package com.teldatro.citymoneybox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.teldatro.citymoneybox.stubs.WebService;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Starts the web service stub on a free port for each test, points the app at it, and waits for
 * its answers.
 */
class TestWebService extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = WebService.start(0, Paths.get("stubs/activities.tsv"));
        System.setProperty("wsUrl", url(""));
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** The stub's address followed by path. */
    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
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
