/*
 * Loads one page of the timeline and feeds it to TimelineFragment. handleResult always hides the
 * loader and clears the fragment's loading flag, then drops the answer if the fragment has been
 * stopped. A successful answer with items stores the next cursor, sets hasMore from whether that
 * cursor is non-null, and appends the items. A successful answer whose item list is null instead
 * replaces the home container with SellFirstProductFragment. Codes 100003 and 100001 log out, and
 * other errors or a null result show the overlay's error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayTimelineItem;
import api.it.jaldetra.backend.model.DatawayTimelineRequest;
import api.it.jaldetra.backend.model.DatawayTimelineResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.TimelineFragment;

import java.io.IOException;
import java.util.List;

public class LoadTimelineTask extends AsyncTask<DatawayTimelineRequest, Void, DatawayTimelineResponse> {

    final TimelineFragment fragment;

    public LoadTimelineTask(TimelineFragment instance) {

        fragment = instance;
    }

    @Override
    protected DatawayTimelineResponse doInBackground(DatawayTimelineRequest... params) {
        return fetchTimeline(params);
    }

    @Override
    protected void onPostExecute(DatawayTimelineResponse datawayTimelineResponse) {
        handleResult(datawayTimelineResponse);
    }

    /**
     * Fetches the timeline.
     *
     * @param params DatawayTimelineRequest[]
     * @return DatawayTimelineResponse
     */
    protected DatawayTimelineResponse fetchTimeline(DatawayTimelineRequest... params) {

        DatawayTimelineResponse result;

        try {

            // Only the first request is sent, so at least one must be passed to execute.
            DatawayTimelineRequest request = params[0];

            // Attempt to fetch the timeline.
            result = TimelineFragment.getBackendProvider(fragment).getBackend().common().getTimeline(request).execute();

        } catch (IOException ex) {

            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Handles DatawayTimelineResponse.
     *
     * @param datawayTimelineResponse Object returned after fetching timeline
     */
    protected void handleResult(DatawayTimelineResponse datawayTimelineResponse) {

        super.onPostExecute(datawayTimelineResponse);

        // Runs before the stopped check, so the loader is gone even when the answer is dropped.
        fragment.hideLoader();
        // Cleared on every outcome, a stopped fragment's too, so no answer blocks the next request.
        TimelineFragment.setLoading(fragment,false);

        // The answer is dropped once the fragment is stopped.
        if(!TimelineFragment.getStopped(fragment)) {

            if (datawayTimelineResponse != null) {

                // Log out on session errors
                if(datawayTimelineResponse.getStatus().getError() && (datawayTimelineResponse.getStatus().getErrorCode().longValue() == 100003L || datawayTimelineResponse.getStatus().getErrorCode().longValue() == 100001L)) {

                    fragment.session.logout();

                    Toast.makeText(
                            fragment.getActivity().getApplicationContext(),
                            fragment.getResources().getString(R.string.session_expired),
                            Toast.LENGTH_LONG
                    ).show();

                    Intent i = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                    fragment.getActivity().finish();
                    fragment.startActivity(i);

                } else if(!datawayTimelineResponse.getStatus().getError()) {

                    // Fetched successfully!
                    fragment.loadingOverlay.hide();

                    // Get the timeline items from the api
                    if(datawayTimelineResponse.getItems() != null) {

                        // A non-null but empty list still comes this way and is handed to
                        // addTimelineItems; only a null list switches screens.
                        List<DatawayTimelineItem> timelineItems = datawayTimelineResponse.getItems();

                        // Make sure a cursor was returned
                        if(datawayTimelineResponse.getNextCursor() != null) {

                            // Store the next cursor!
                            TimelineFragment.setNextCursor(fragment,datawayTimelineResponse.getNextCursor());

                        } else {

                            TimelineFragment.setNextCursor(fragment,datawayTimelineResponse.getNextCursor());

                        }

                        // Do we have another page?
                        if(TimelineFragment.getNextCursor(fragment) != null) {

                            fragment.hasMore = true;

                        } else {

                            fragment.hasMore = false;
                        }

                        // Items are appended only after the cursor and hasMore have been updated.
                        fragment.addTimelineItems(timelineItems);

                    } else {

                        // Switch to the sell first product screen!
                        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_back_out);
                        // The fragment is created from its class name through
                        // Fragment.instantiate, with the fade animations set just before applying
                        // to this replace.
                        fragmentTransaction.replace(R.id.home_container, Fragment.instantiate(fragment.getActivity(), "it.jaldetra.fragments.SellFirstProductFragment"));
                        fragmentTransaction.commit();
                    }

                } else {

                    // Show the error message
                    fragment.loadingOverlay.showError();
                }

            } else {

                // Show the error message
                fragment.loadingOverlay.showError();
            }
        }
    }
}
