/*
 * Inflates the first-product layout and hands its one button to SellFirstButtonListener, after
 * starting the crash helper and loading the default shared preferences.
 */
package it.jaldetra.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import it.jaldetra.R;

import unnamed.SellFirstButtonListener;
import unnamed.CrashlyticsHelper;

public class SellFirstProductFragment extends Fragment {
	private Button sellButton;
	private SharedPreferences preferences;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup convertView = (ViewGroup) inflater.inflate( R.layout.fragment_sell_first_product, container, false );
		
		CrashlyticsHelper.init ( this.getActivity().getApplicationContext(), "Sell First Product" );		
		
		// Loaded on each view creation; getPreferences returns null before onCreateView has run.
		preferences = PreferenceManager.getDefaultSharedPreferences( this.getActivity().getApplicationContext() );
		
		sellButton = (Button)convertView.findViewById ( R.id.btnSellMyFirstProduct );
		sellButton.setOnClickListener ( new SellFirstButtonListener ( this ) );
		
		return convertView;
	}
	
	/**
	 * Lets classes that hold this fragment read its private preferences field.
	 */
	public static SharedPreferences getPreferences(SellFirstProductFragment instance) {
		return instance.preferences;
	}

}
