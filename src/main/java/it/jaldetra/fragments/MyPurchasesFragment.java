/*
 * Loads the user's purchases into the inherited list view through MyPurchasesLoadTask, in the same
 * way as the products and sales lists but with no refresh check on resume. loadItems sends at most
 * one request at a time, with the access token and, when appending a page, the saved cursor. The
 * task side reports back through setCursor and setLoading.
 */
package it.jaldetra.fragments;

import android.os.Bundle;

import api.it.jaldetra.backend.model.DatawayTimelineRequest;

import unnamed.MyPurchasesLoadTask;
import unnamed.CrashlyticsHelper;
import unnamed.BackendProvider;
import unnamed.UserSession;

public class MyPurchasesFragment extends ListViewFragment {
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
		
		CrashlyticsHelper.init ( getActivity().getApplicationContext(), "My Purchases" );
	}
	
	@Override
	public void onResume() {
		paused = false;
		super.onResume();
	}
	
	@Override
    public void onStop()
    {
		paused = true;
		super.onStop();
    }

	@Override
	public void loadItems(boolean fullRefresh) {
		// A load already in flight wins: this call is dropped, not queued, and only setLoading
		// clears the flag.
		if ( loading )
			return;
		loading = true;
		
		if ( fullRefresh )
    		this.positionLoader(true);
    	else
    		this.showBottomLoader();
    	
    	if ( this.getTimelineList() == null || this.getTimelineList().isEmpty() )
    		cursor = null;
    	
    	// The cursor is added only when appending a page, so a full refresh always fetches from
    	// the first page even while a cursor is stored.
    	DatawayTimelineRequest request = new DatawayTimelineRequest();
		request.setAccessToken( session.getAccessToken() );
		
		// setting up cursor
		if ( !fullRefresh && cursor != null )
			request.setNextCursor( cursor );
		
		// load purchases
		new MyPurchasesLoadTask( this ).execute( request );
	}
	
	public static BackendProvider getBackendProvider(MyPurchasesFragment instance) {
		return instance.backendProvider;
	}
	
	/**
	 * Lets other classes see whether the fragment is stopped; onStop sets the flag true and
	 * onResume sets it false.
	 */
	public static Boolean isPaused(MyPurchasesFragment instance) {
		return instance.paused;
	}
	
	public static String setCursor(MyPurchasesFragment instance, String value) {
		instance.cursor = value;
		return value;
	}
	
	public static Boolean setLoading(MyPurchasesFragment instance, Boolean value) {
		instance.loading = value;
		return value;
	}
}
