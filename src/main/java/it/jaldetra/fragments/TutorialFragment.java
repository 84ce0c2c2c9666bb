/*
 * Shows one layout chosen by its resource id: setLayoutId stores the id in the arguments, and
 * onCreateView inflates that layout without attaching it to the container.
 */
package it.jaldetra.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TutorialFragment extends Fragment {

    private int layoutId;

    /**
     * Kept in the arguments too, which outlive a recreation of the fragment.
     */
    public void setLayoutId(int id){
        this.layoutId = id;
        Bundle arguments = new Bundle();
        arguments.putInt("layoutId", id);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The id is read from the arguments, so setLayoutId must have run before the view is
        // created.
        layoutId = getArguments().getInt("layoutId");
        return inflater.inflate(layoutId, container, false);
    }
}
