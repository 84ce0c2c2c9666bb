/*
 * Inflates the help screen and gives each of its five rows a click listener built with this
 * fragment. getHostActivity and launchActivity are public so those listeners can reach the
 * activity and start screens through the fragment.
 */
package it.jaldetra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import it.jaldetra.R;

import unnamed.CrashlyticsHelper;
import unnamed.OpenSellTipsClickListener;
import unnamed.OpenPrivacyPolicyClickListener;
import unnamed.OpenInformationPageClickListener;
import unnamed.OpenHelpClickListener;
import unnamed.ShowHelpImagesListener;

public class HelpAndSupportFragment extends Fragment {

    private LinearLayout helpOptionOne;
    private LinearLayout helpOptionTwo;
    private LinearLayout helpOptionThree;
    private LinearLayout helpOptionFour;
    private LinearLayout helpOptionFive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_help_and_support, container, false);

        CrashlyticsHelper.init(getActivity().getApplicationContext(), "Help and Support");


        // Each listener class serves one row and receives this fragment, not the activity.
        helpOptionOne = (LinearLayout) layout.findViewById(R.id.help_option_one);
        helpOptionOne.setOnClickListener(new ShowHelpImagesListener(this));

        helpOptionTwo = (LinearLayout) layout.findViewById(R.id.help_option_two);
        helpOptionTwo.setOnClickListener(new OpenHelpClickListener(this));

        helpOptionThree = (LinearLayout) layout.findViewById(R.id.help_option_three);
        helpOptionThree.setOnClickListener(new OpenInformationPageClickListener(this));

        helpOptionFour = (LinearLayout) layout.findViewById(R.id.help_option_four);
        helpOptionFour.setOnClickListener(new OpenPrivacyPolicyClickListener(this));

        helpOptionFive = (LinearLayout) layout.findViewById(R.id.help_option_five);
        helpOptionFive.setOnClickListener(new OpenSellTipsClickListener(this));

        return layout;
    }

    /**
     * The activity hosting this fragment, for the row listeners.
     */
    public FragmentActivity getHostActivity() {
        // getActivity returns null while the fragment is not attached, so callers get null then.
        return getActivity();
    }

    /**
     * Starts the screen a row opens.
     */
    public void launchActivity(Intent intent) {
        // Starting through the fragment requires it to be attached; Fragment.startActivity throws
        // IllegalStateException otherwise.
        startActivity(intent);
    }

}
