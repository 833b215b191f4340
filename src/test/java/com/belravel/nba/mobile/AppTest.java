package com.belravel.nba.mobile;

import com.belravel.nba.mobile.application.*;
import com.squareup.picasso.*;
import java.io.*;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import stubserver.*;

/**
 * Runs each test in the app as Android starts it (application from the manifest), with the stub
 * server of stubs/server on localhost and the library providers a device would install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
    }

    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belravel.ahl.phantoms.com.squareup.picasso");
        server.posts.clear();
        server.gets.clear();
    }

    protected static PhantomsApplication app() {
        return (PhantomsApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers of the stub server come async). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
