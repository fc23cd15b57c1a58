/*
 * Base class for the screen tests. Before each test it starts an AgentServer, points the Api at it
 * through the api.base_url property, and writes A100's session; after each test it stops the
 * server. Helpers switch the device offline, pump the main looper until a condition holds, and
 * capture the message of the next alert an action brings up.
 */
package com.pay.uniquedomain.activity.retailers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pay.uniquedomain.activity.NewBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import agentserver.AgentServer;

/** Runs the screens against a fresh stand-in server on a free port, signed in as agent A100. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    AgentServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back for the URL. A new
        // server per test restores A100's 500 balance and original profile, so one test's updates
        // never reach another.
        server = new AgentServer(0);
        System.setProperty("api.base_url", "http://localhost:" + server.getPort() + "/");
        // Written before any activity opens, since NewBaseActivity reads the session only in
        // onCreate.
        signIn("A100", "tok-a100");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What sign-in would keep. */
    static void signIn(String agentId, String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(NewBaseActivity.SESSION, Context.MODE_PRIVATE)
                .edit().putString("agent_id", agentId).putString("user_token", token).commit();
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what MyUtils.isConnected treats as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Lets the server's answers reach the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The sleep gives the server thread time to
        // answer, and idling the main looper runs the callbacks posted to it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test with "timed out" if the condition still doesn't hold after the last
        // round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The message that the action shows, once it is shown. */
    static String message(Runnable action) throws InterruptedException {
        // Clears earlier alerts so a stale one isn't taken for this action's message.
        ShadowAlertDialog.reset();
        action.run();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
