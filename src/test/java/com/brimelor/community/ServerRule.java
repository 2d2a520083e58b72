package com.brimelor.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Starts a StubServer for each test, points the app at it (system property community.server) and stops it after.
 * {@code @Rule public ServerRule server = new ServerRule();}
 */
public class ServerRule extends ExternalResource {

    public StubServer stub;

    @Override
    protected void before() throws Throwable {
        stub = StubServer.start();
        System.setProperty(RetrofitClient.SERVER_PROPERTY, stub.baseUrl());
    }

    @Override
    protected void after() {
        if (stub != null) {
            stub.stop();
        }
        System.clearProperty(RetrofitClient.SERVER_PROPERTY);
    }

    /** Runs the main looper until {@code cond} holds or 10 s pass; returns whether it holds. */
    public boolean idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return cond.getAsBoolean();
            }
        }
    }
}
