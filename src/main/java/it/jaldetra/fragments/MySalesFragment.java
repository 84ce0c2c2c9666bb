/*
 * Loads the user's sales into the inherited list view, one page at a time, through
 * MySalesLoadTask. onResume reloads the list when the hosting HomeActivity has flagged a refresh.
 * loadItems sends at most one request at a time, with the access token and, when appending, the
 * saved cursor. Through the static accessors, other classes read the backend provider and paused
 * flag and set the cursor and loading state.
 */
package it.jaldetra.fragments;

import android.os.Bundle;

import api.it.jaldetra.backend.model.DatawayTimelineRequest;

import it.jaldetra.activities.HomeActivity;

import unnamed.MySalesLoadTask;
import unnamed.CrashlyticsHelper;
import unnamed.BackendProvider;
import unnamed.UserSession;

public class MySalesFragment extends ListViewFragment {
	private BackendProvider backendProvider;
	public UserSession session;
	
	private String cursor;
	
	private Boolean loading = false;
	private Boolean paused = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		session = new UserSession ( getActivity() );
		backendProvider = new BackendProvider ( getActivity().getApplicationContext() );
		CrashlyticsHelper.init ( getActivity().getApplicationContext(), "My Sales" );
	}
	
	@Override
	public void onResume() {
		paused = false;
		super.onResume();
    	
    	// the flag may not be set yet
		if (((HomeActivity)this.getActivity()).needsRefresh  != null) {
	    	// The flag is cleared before reloading, so one refresh request gives one reload rather
	    	// than one on every later resume.
	    	if ( ((HomeActivity)this.getActivity()).needsRefresh ) {
	    		((HomeActivity)this.getActivity()).needsRefresh = false;
	    		reloadItems();
	    	}
		}
	}
	
	@Override
	public void loadItems(boolean fullRefresh) {
		if (!loading) {
	    		
	    		if ( this.getTimelineList() == null || this.getTimelineList().isEmpty() ) 
	    			cursor = null;
	    		
	    		// Set before the loader appears, so a second call during this load returns at
	    		// once; only setLoading clears it.
	    		loading = true;
	    		
	    	if ( fullRefresh )
	    		this.positionLoader(true);
	    	else
	    		this.showBottomLoader();
	    	
	    	DatawayTimelineRequest request = new DatawayTimelineRequest();
			request.setAccessToken( session.getAccessToken() );
			
			// setting up cursor
			if ( !fullRefresh && cursor != null )
				request.setNextCursor( cursor );
			
			// load sales
			new MySalesLoadTask( this ).execute( request );
			
    	}
	}
	
	@Override
    public void onStop()
    {
		paused = true;
		super.onStop();
    }
	
	public static BackendProvider getBackendProvider(MySalesFragment instance) {
		return instance.backendProvider;
	}
	
	public static Boolean isPaused(MySalesFragment instance) {
		return instance.paused;
	}
	
	public static String setCursor(MySalesFragment instance, String value) {
		instance.cursor = value;
		return value;
	}
	
	/**
	 * Passing null here makes the next loadItems throw on unboxing.
	 */
	public static Boolean setLoading(MySalesFragment instance, Boolean value) {
		instance.loading = value;
		return value;
	}
}
