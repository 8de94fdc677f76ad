package com.galnerex.weitu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.server.BackendServer;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test set-up: a fresh backend stand-in on the configured port, a session, Picasso's provider. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /** Starts a freshly seeded backend stand-in on the port of the app's base_url setting. */
    public static BackendServer startServer() {
        if (server != null) server.stop();
        Context app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Stores a session for a user the backend stand-in knows, as sign-in would. */
    public static void signIn(int userId, String nickName) {
        UserInfoData user = new UserInfoData();
        user.id = userId;
        user.nickName = nickName;
        MWTUserManager.getInstance().login(RuntimeEnvironment.getApplication(), user, "user" + userId,
                server.ticketOf(userId));
    }

    /**
     * Does the host's part for Picasso.get() (Robolectric does not install manifest providers) and
     * drops the previous test's Picasso, whose dispatcher Robolectric stopped mid-load.
     */
    public static void picasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.galnerex.weitu.com.squareup.picasso");
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds or about ten seconds pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }
}
