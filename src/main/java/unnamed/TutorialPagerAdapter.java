/*
 * Feeds the tutorial pager a fixed list of fragments. getItem returns the fragment at the given
 * position and getCount returns the list size, so valid positions run from 0 to size minus one.
 * The list comes in as a raw ArrayList, so it must hold only TutorialFragment instances.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import it.jaldetra.activities.TutorialActivity;
import it.jaldetra.fragments.TutorialFragment;

import java.util.ArrayList;

public class TutorialPagerAdapter extends PagerFragmentAdapter {
    final TutorialActivity activity;
    ArrayList<TutorialFragment> fragments;

    /**
     * The caller's list is stored as is, not copied.
     */
    public TutorialPagerAdapter(TutorialActivity activity, FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
