package it.jaldetra;

import static org.junit.Assert.assertFalse;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import api.it.jaldetra.backend.model.DatawayCreateAccountRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import it.jaldetra.activities.HomeActivity;
import it.jaldetra.fragments.TimelineFragment;
import stubserver.StubBackendServer;
import unnamed.BackendProvider;
import unnamed.UserSession;

/**
 * Test rule: the stub backend on a free port, with the app's Backend client pointed at it.
 */
public class StubBackend extends ExternalResource {

    public StubBackendServer server;

    @Override
    protected void before() throws IOException {
        server = StubBackendServer.start(0);
        System.setProperty("backend.rootUrl", server.getRootUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("backend.rootUrl");
    }

    /** Signs the user in on Instagram and creates the account; returns the access token. */
    public String register(String username) throws IOException {
        String token = server.signIn(username);
        DatawaySimpleResponse response = new BackendProvider(RuntimeEnvironment.getApplication()).getBackend()
                .auth().createAccount(new DatawayCreateAccountRequest().setAccessToken(token)
                        .setUsername(username).setFirstName("First").setLastName("Last")).execute();
        assertFalse(response.getStatus().getError());
        return token;
    }

    /** Stores the session the Instagram login would store on the device. */
    public static UserSession storeSession(String token, String username, boolean registered) {
        return new UserSession(RuntimeEnvironment.getApplication(), token, username, null, "First", "Last",
                registered);
    }

    /**
     * Waits until Home's first section, the timeline, has its answer, so that the answer cannot
     * replace a section the test opens next.
     */
    public static void awaitTimeline(HomeActivity home) {
        await(() -> {
            Fragment section = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
            return !(section instanceof TimelineFragment)
                    || section.getView().findViewById(R.id.listView_footer_container).getVisibility() == View.GONE;
        });
    }

    /**
     * Waits until the app's tasks started so far have answered: they run one after another, so a
     * task started now finishes after them.
     */
    public static void awaitTasks() {
        AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        await(() -> last.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Runs the main looper until the condition holds: tasks answer from background threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertFalse("timed out", System.currentTimeMillis() > end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
