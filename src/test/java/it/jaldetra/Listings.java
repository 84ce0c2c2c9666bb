package it.jaldetra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import api.it.jaldetra.backend.model.DatawayCreateProductRequest;

import it.jaldetra.activities.HomeActivity;
import it.jaldetra.fragments.ListViewFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackendProvider;

/** Base of the timeline, store and product tests: sellers' products on the stub server and Home opened on them. */
public abstract class Listings {

    @Rule
    public StubBackend stub = new StubBackend();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Pauses what the test opened, so no list's refresh timer outlives it. */
    @After
    public void pauseOpened() {
        for (ActivityController<?> controller : opened) {
            controller.pause();
        }
    }

    protected <T extends ActivityController<?>> T opened(T controller) {
        opened.add(controller);
        return controller;
    }

    /** A product of the seller (new, € 25.00, stock 3), published on Instagram; returns its key. */
    protected String product(String seller, String token, String title) throws IOException {
        String id = new BackendProvider(RuntimeEnvironment.getApplication()).getBackend().seller()
                .createProduct(new DatawayCreateProductRequest().setAccessToken(token).setTitle(title)
                        .setCondition("NEW").setCurrency("EUR").setValue(25.0).setShippable(true).setStock(3L))
                .execute().getInternalId();
        return stub.server.postOnInstagram(seller, title + " " + id);
    }

    /** Home opened with the user's stored session, as the launcher opens it. */
    protected ActivityController<HomeActivity> home(String token, String username) {
        StubBackend.storeSession(token, username, true);
        ActivityController<HomeActivity> home = opened(Robolectric.buildActivity(HomeActivity.class).setup());
        StubBackend.awaitTimeline(home.get());
        return home;
    }

    protected static Fragment section(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** The list's rows, or -1 before its first page. */
    protected static int rows(ListViewFragment list) {
        return list.listView.getAdapter() == null ? -1 : list.listView.getAdapter().getCount();
    }

    protected static String title(ListViewFragment list, int position) {
        return ListViewFragment.getTimelineItems(list).get(position).getTitle();
    }

    /** Clicks the row and returns the intent of the screen it starts for a result. */
    protected static Intent open(ListViewFragment list, int position) {
        list.listView.performItemClick(null, position, position);
        return shadowOf(list.getActivity()).getNextStartedActivityForResult().intent;
    }
}
