/*
 * Loads one page of the user's purchases through the buyer service off the main thread and appends
 * it to the fragment's timeline. An IOException in doInBackground becomes a null response.
 * onPurchasesLoaded hides the loader and resets the loading flag, then, unless the fragment is
 * paused, sets hasMore from the presence of a next cursor. Either auth code logs out to the login
 * screen, other errors and null responses show the overlay error, and a successful page stores the
 * cursor and adds its items.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayTimelineItem;
import api.it.jaldetra.backend.model.DatawayTimelineRequest;
import api.it.jaldetra.backend.model.DatawayTimelineResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.MyPurchasesFragment;

import java.io.IOException;
import java.util.List;

public class MyPurchasesLoadTask extends AsyncTask<DatawayTimelineRequest, Void, DatawayTimelineResponse> {

    final MyPurchasesFragment fragment;

    public MyPurchasesLoadTask(MyPurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DatawayTimelineResponse doInBackground(DatawayTimelineRequest... params) {
        DatawayTimelineResponse response = null;

        try {
            DatawayTimelineRequest request = params[0];
            // Uses the buyer service, unlike the product and sales loaders, which use the seller
            // service; the call blocks this worker thread.
            response = MyPurchasesFragment.getBackendProvider(fragment).getBackend().buyer().getMyPurchases(request).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(DatawayTimelineResponse response) {
        onPurchasesLoaded(response);
    }

    protected void onPurchasesLoaded(DatawayTimelineResponse response) {
        super.onPostExecute(response);

        // The loader and the loading flag are cleared even while paused, so the next load runs;
        // only the result is dropped then.
        fragment.hideLoader();
        MyPurchasesFragment.setLoading(fragment, false);
        if (!MyPurchasesFragment.isPaused(fragment)) {

            if (response != null) {
                // Paging state follows the cursor even when the status reports an error, because
                // this check comes first.
                if (response.getNextCursor() != null) {
                    fragment.hasMore = true;
                } else {
                    fragment.hasMore = false;
                }

                if (response.getStatus().getError()) {
                    // These two codes end the session: log out, toast, finish the activity and
                    // start login.
                    if (response.getStatus().getErrorCode() == 100003L || response.getStatus().getErrorCode() == 100001L) {
                        fragment.session.logout();

                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.auth_faled), Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                        fragment.getActivity().finish();
                        fragment.startActivity(intent);
                    } else {
                        fragment.loadingOverlay.showError();
                    }
                } else {
                    fragment.loadingOverlay.hide();

                    if (response.getItems() != null) {
                        List<DatawayTimelineItem> items = response.getItems();
                        // The next cursor is saved only alongside a successful, non-null item
                        // list.
                        MyPurchasesFragment.setCursor(fragment, response.getNextCursor());
                        fragment.addTimelineItems(items);
                    } else {
                        // A null list means no purchases; a non-null empty list skips this message
                        // and goes to addTimelineItems.
                        fragment.showMessage(R.string.no_purchases);
                    }
                }
            } else {
                fragment.loadingOverlay.showError();
            }

        }
    }
}
