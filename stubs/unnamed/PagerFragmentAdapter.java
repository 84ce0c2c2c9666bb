package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for the support library's pager adapter over framework fragments (support-v13),
 * which no registry serves here: a ViewPager page is the view of the fragment getItem gives,
 * added to the pager on its first showing, then detached and attached again as the pager moves.
 * Only what TutorialPagerAdapter and its ViewPager use.
 */
public abstract class PagerFragmentAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction pending;

    public PagerFragmentAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** The fragment shown at this position. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (fragment.isDetached()) {
            transaction().attach(fragment);
        } else if (!fragment.isAdded()) {
            transaction().add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            pending.commitAllowingStateLoss();
            pending = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (pending == null) {
            pending = fragmentManager.beginTransaction();
        }
        return pending;
    }
}
