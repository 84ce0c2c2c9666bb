/*
 * Shows a timeline list and loads it page by page with a cursor. loadItems builds a
 * DatawayTimelineRequest with the session's access token and, when asking for more, the saved
 * cursor, then hands it to a LoadTimelineTask built with this fragment. A loading flag blocks
 * further requests until it is reset through setLoading. The static accessors let other classes
 * read the stopped flag and the backend provider and set the loading flag and cursor.
 */
package it.jaldetra.fragments;

import android.os.Bundle;

import api.it.jaldetra.backend.model.DatawayTimelineRequest;

import it.jaldetra.activities.HomeActivity;

import unnamed.BackendProvider;
import unnamed.CrashlyticsHelper;
import unnamed.LoadTimelineTask;
import unnamed.UserSession;

public class TimelineFragment extends ListViewFragment {

    /**
     * True from onStop until the next onResume; other classes read it through getStopped.
     */
    private Boolean stopped = false;
    private Boolean loading = false;
    private String nextCursor;

    public UserSession session;
    private BackendProvider backendProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.init(getActivity().getApplicationContext(), "Timeline");
        session = new UserSession(getActivity());
        backendProvider = new BackendProvider(getActivity().getApplicationContext());
    }

    @Override
    public void loadItems(boolean fullRefresh) {

        /*
            fullRefresh is true if i'm refreshing the adapter or starting the app
            fullRefresh false means that i'm at the end of the visible sales and i'm asking for more sales
         */

        if(!loading){

            // An empty or missing list drops the saved cursor, so the next paging request starts
            // from the top instead of from a stale position.
            if(getTimelineList()==null || getTimelineList().isEmpty()){
                nextCursor = null;
            }

            // Set before the task starts, so every further call returns at once until something
            // clears it through setLoading.
            loading = true;

            if(fullRefresh){
                positionLoader(true);
            }
            else {
                showBottomLoader();
            }

            DatawayTimelineRequest request = new DatawayTimelineRequest();
            request.setAccessToken(session.getAccessToken());

            // Only a request for more items (fullRefresh false) carries the cursor, so a refresh always
            // starts from the top.
            if(!fullRefresh){
                if(nextCursor != null){
                    request.setNextCursor(nextCursor);
                }
            }

            new LoadTimelineTask(this).execute(request);
        }
    }

    @Override
    public void onResume() {
        stopped = false;
        super.onResume();

        // Assumes the host is a HomeActivity. The flag is cleared before reloading, so one refresh
        // request gives one reload.
        if(((HomeActivity)getActivity()).needsRefresh != null && ((HomeActivity)getActivity()).needsRefresh) {

            ((HomeActivity)getActivity()).needsRefresh = false;
            reloadItems();
        }
    }

    @Override
    public void onStop() {
        this.stopped = true;
        super.onStop();
    }

    @Override
    protected void createAdapter(){
        
        super.createAdapter();
        showLastPurchasedProduct();
    }

    public static BackendProvider getBackendProvider(TimelineFragment fragment) {
        return fragment.backendProvider;
    }

    public static Boolean getStopped(TimelineFragment fragment) {
        return fragment.stopped;
    }

    public static Boolean setLoading(TimelineFragment fragment, Boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static String setNextCursor(TimelineFragment fragment, String nextCursor) {
        fragment.nextCursor = nextCursor;
        return nextCursor;
    }

    public static String getNextCursor(TimelineFragment fragment) {
        return fragment.nextCursor;
    }

}
