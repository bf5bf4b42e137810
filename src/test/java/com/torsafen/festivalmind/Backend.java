package com.torsafen.festivalmind;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.FestivalBackend;

import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in backend at MyApp.SERVER_URL, and waits for Retrofit's callbacks. */
final class Backend {

    private static HttpServer server;

    static void start() throws Exception {
        if (server == null) {
            server = FestivalBackend.start(URI.create(MyApp.SERVER_URL).getPort(), "stubs/festival.json");
        }
    }

    static void stop() {
        server.stop(0);
        server = null;
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
