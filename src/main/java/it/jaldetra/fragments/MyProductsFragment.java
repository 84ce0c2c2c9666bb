/*
 * Loads the signed-in user's products into the inherited list view, one page at a time, through
 * MyProductsLoadTask. onCreate sets up the session and backend provider that loadItems and the
 * task depend on. onResume reloads when the parent store fragment has flagged a refresh. loadItems
 * builds a request with the access token and, when appending a page, the saved cursor. The task
 * side reports back through the static accessors, which store the next cursor and end the loading
 * state.
 */
package it.jaldetra.fragments;

import android.os.Bundle;

import api.it.jaldetra.backend.model.DatawayTimelineRequest;

import unnamed.MyProductsLoadTask;
import unnamed.CrashlyticsHelper;
import unnamed.BackendProvider;
import unnamed.UserSession;

public class MyProductsFragment extends ListViewFragment {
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
		this.contextLabel = "it.jaldetra.fragments.MyProductsFragment";
		CrashlyticsHelper.init ( getActivity().getApplicationContext(), "My Products" );
		
	}
	
	@Override
	public void onResume() {
		paused = false;
		super.onResume();
		// The cast requires this fragment to sit inside MyStoreFragment, which adds it as its
		// products tab; any other parent throws ClassCastException.
		MyStoreFragment myStore = (MyStoreFragment)this.getParentFragment();
		// needsRefresh is only read here and never cleared, so every call reloads while it stays true.
		boolean needsRefresh = myStore.needsRefresh;
    		
		if ( needsRefresh )
			reloadItems();
    	
	}
	
	@Override
	public void loadItems(boolean fullRefresh) {
		if ( !loading ) {
	    		
	    		// An empty or missing list means the next load starts from the first page, so any
	    		// stale cursor is dropped here.
	    		if ( this.getTimelineList() == null || this.getTimelineList().isEmpty() )
	    		{
	    			cursor = null;
	    		}
	    		
	    		// Nothing in this class clears loading; every later call is ignored until
	    		// setLoading resets it from outside.
	    		loading = true;
	    	
		    	if ( fullRefresh )
		    		this.positionLoader( true );
		    	else
		    		this.showBottomLoader();
		    	
		    	DatawayTimelineRequest request = new DatawayTimelineRequest();
				request.setAccessToken( session.getAccessToken() );
				
				// setting up cursor
				if ( !fullRefresh && cursor != null )
					request.setNextCursor( cursor );
				
				// load the products
				new MyProductsLoadTask( this ).execute( request );
				
    	}
	}
	
	@Override
    public void onStop()
    {
		paused = true;
		super.onStop();
    }
	
	public static BackendProvider getBackendProvider(MyProductsFragment instance) {
		return instance.backendProvider;
	}
	
	public static Boolean isPaused(MyProductsFragment instance) {
		return instance.paused;
	}
	
	public static String setCursor(MyProductsFragment instance, String value) {
		instance.cursor = value;
		return value;
	}
	
	/**
	 * Lets other classes end the in-flight state. Passing null makes the next loadItems
	 * throw.
	 */
	public static Boolean setLoading(MyProductsFragment instance, Boolean value) {
		instance.loading = value;
		return value;
	}
}
