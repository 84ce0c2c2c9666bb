/*
 * Shows a tab host with two child tabs, sales first and then products, built in onCreateView;
 * setup has to run before any addTab. onActivityResult turns the result code into the needsRefresh
 * flag that the products tab reads when it resumes.
 */
package it.jaldetra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.jaldetra.R;

/**
 * Hosts the sales and products tabs. MyProductsFragment reads needsRefresh to decide whether to
 * reload.
 */
public class MyStoreFragment extends Fragment {
	private FragmentTabHost tabHost;
	
	public Boolean needsRefresh = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate ( R.layout.fragment_my_store, container, false );
        
        tabHost = (FragmentTabHost)root.findViewById ( android.R.id.tabhost );
        // The child fragment manager makes this fragment the parent of each tab, and that is how
        // MyProductsFragment reaches needsRefresh through getParentFragment.
        tabHost.setup ( this.getActivity(), this.getChildFragmentManager(), R.id.realtabcontent );
        
        tabHost.addTab ( tabHost.newTabSpec ( "tabMySales" ).setIndicator ( this.getResources().getString(R.string.do_sales_tab) ), MySalesFragment.class, null );
        tabHost.addTab ( tabHost.newTabSpec ( "tabMyProducts" ).setIndicator( this.getResources().getString(R.string.my_products_tab) ), MyProductsFragment.class, null );
        
        return root;
    }
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Only result code 100 asks for a refresh. Any other code, a cancel included, sets the
    	// flag back to false.
    	if ( resultCode == 100 ) {
    		needsRefresh = true;
    	} else {
    		needsRefresh = false;
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
