/*
 * Abstract base for timeline lists. Subclasses implement loadItems, and the public
 * addTimelineItems appends results, while this class owns the adapter, swipe-to-refresh, the
 * loading footer, a message view and a one-second timer task. The item list is shared with the
 * adapter, so the list view updates by clearing or appending to that list and then calling
 * notifyDataSetChanged. The fetching flag stops a second swipe refresh from starting a load while
 * one runs, and hideLoader clears it. showLastPurchasedProduct swaps in a single-sale card when
 * the timeline holds exactly one pending sale.
 */
package it.jaldetra.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayTimelineItem;

import it.jaldetra.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ListViewItemClickListener;
import unnamed.ListViewRetryHandler;
import unnamed.ListViewRefreshTimerTask;
import unnamed.ListViewScrollListener;
import unnamed.LoadingFooter;
import unnamed.TimelineAdapter;

public abstract class ListViewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * A no-arg Handler binds to the looper of the creating thread; it is exposed through
     * getHandler.
     */
    private final Handler handler = new Handler();
    public LoadingFooter loadingOverlay;
    public ListView listView;
    public Boolean hasMore = false;
    /**
     * Static, so one value is shared by every ListViewFragment instance.
     */
    public static boolean polling = false;
    /**
     * Subclasses may replace this before onCreateView to inflate a different layout, which must
     * contain the same view IDs.
     */
    public int layoutId = R.layout.fragment_listview;
    /**
     * Passed to TimelineAdapter each time the adapter is built.
     */
    protected String contextLabel = "";

    private SharedPreferences preferences;
    private SwipeRefreshLayout swipeRefresh;
    private FrameLayout loadingContainer;
    private TextView messageView;

    private TimelineAdapter adapter;
    /**
     * Null until the first addTimelineItems, which assigns it only together with creating the
     * adapter; from then on it is the adapter's backing list.
     */
    private List<DatawayTimelineItem> timelineItems;
    private TimerTask refreshTask;
    private Timer timer = new Timer();

    private Boolean fetching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(layoutId, null);

        listView = (ListView) fragmentView.findViewById(R.id.listView);
        loadingContainer = (FrameLayout) fragmentView.findViewById(R.id.listView_footer_container);
        messageView = (TextView) fragmentView.findViewById(R.id.message_view);
        loadingOverlay = new ListViewRetryHandler(this, (RelativeLayout) fragmentView.findViewById(R.id.reload_full));

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        swipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.jaldeTra_green, R.color.jaldeTra_blue, R.color.jaldeTra_yellow, R.color.jaldeTra_red);
        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(this);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null adapter means nothing has loaded yet, so a full load runs; otherwise onCreateView
        // has rebuilt the view, and the kept list is bound to the new ListView.
        if (adapter == null) {
            loadItems(true);
        } else {
            createAdapter();
        }

        // Each call schedules a new task: first run after 1000 ms, then every 1000 ms on the
        // Timer's own thread. onPause() cancels it, so the two calls must stay paired.
        startRefreshTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the Timer's thread, which no later resume of this instance needs.
        timer.cancel();
    }

    private void startRefreshTimer() {
        refreshTask = new ListViewRefreshTimerTask(this);
        timer.schedule(refreshTask, 1000, 1000);
    }

    private void stopRefreshTimer() {
        // refreshTask is set in startRefreshTimer, so this relies on onResume having run first.
        refreshTask.cancel();
    }

    /**
     * fullRefresh is true only for the first load from onResume; hideMessage passes false.
     */
    public abstract void loadItems(boolean fullRefresh);

    /**
     * On Refresh
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        // A pull while fetching only shows the spinner. Otherwise the list is emptied and
        // hideMessage starts loadItems(false), with fetching set to true after that call returns.
        if (!fetching) {
            if (timelineItems != null) {
                timelineItems.clear();
                adapter.notifyDataSetChanged();
            }
            hideMessage();
            fetching = true;
        }
    }

    /**
     * Position the loader at the top of the screen, at the bottom or in the center
     */
    protected void positionLoader(boolean top) {
        // While the swipe spinner shows, the footer stays as it is.
        if (!swipeRefresh.isRefreshing()) {
            RelativeLayout.LayoutParams lParams;

            // Heights and margins are in pixels. Example: with top false and an empty or null
            // list, the loader is a 200 px block in the center; with items, it is a 70 px strip at
            // the bottom for loading more.
            if (top || (timelineItems != null && !timelineItems.isEmpty())) {
                if (top) {
                    lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 70);
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 70);
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            } else {
                lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
                lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            lParams.setMargins(0, 14, 0, 14);

            loadingContainer.setLayoutParams(lParams);
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loader positioned to allow loading more items
     */
    protected void showBottomLoader() {
        positionLoader(false);
    }

    /**
     * Timeline Helpers
     **/

    /**
     * Hide the loading indicator
     */
    public void hideLoader() {
        loadingContainer.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // Clearing fetching here is what lets the next swipe refresh start a load.
        fetching = false;
    }

    /**
     * Add items to the Timeline
     */
    public void addTimelineItems(List<DatawayTimelineItem> items) {
        // The first batch becomes the backing list itself, so the caller's list object is kept and
        // later appended to; later batches are copied in with addAll.
        if (adapter == null) {
            timelineItems = items;
            createAdapter();
        } else {
            timelineItems.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Create the timeline adapter to add items to the timeline
     */
    protected void createAdapter() {
        adapter = new TimelineAdapter(getActivity(), timelineItems, contextLabel);
        listView.setAdapter(adapter);

        // Listeners are reattached on every rebuild because the ListView may be new.
        listView.setOnItemClickListener(new ListViewItemClickListener(this));

        listView.setOnScrollListener(new ListViewScrollListener(this));
    }

    /**
     * Show the first purchased product
     */
    protected void showLastPurchasedProduct() {
        // Expects a non-null list. All four must hold: exactly one item, kind "SALE", the
        // first-product flag unset, and status WAITING_PAYMENT or WAITING_ADDRESS.
        if (timelineItems.size() == 1) {
            if (timelineItems.get(0).getItemKind().equals("SALE")) {
                if (!preferences.getBoolean("it.jaldetra.timeline.first_product_purchased", false)) {
                    // received a sale. check if it is waiting for payment or address
                    if (timelineItems.get(0).getStatus().equals("WAITING_PAYMENT") || timelineItems.get(0).getStatus().equals("WAITING_ADDRESS")) {
                        // The card takes the sale as JSON in its arguments, which outlive a recreation.
                        Bundle arguments = new Bundle();
                        arguments.putString("product", timelineItems.get(0).toString());
                        LastPurchasedProductFragment lastPurchasedProductFragment = (LastPurchasedProductFragment) Fragment.instantiate(getActivity(), "it.jaldetra.fragments.LastPurchasedProductFragment", arguments);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.left_in, R.anim.fade_out);
                        transaction.replace(R.id.home_container, lastPurchasedProductFragment);
                        transaction.commit();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity, whatever its codes, reloads the list.
        reloadItems();
    }

    /**
     * Clears in place so the adapter keeps its backing list; hideMessage then starts
     * loadItems(false).
     */
    public void reloadItems() {
        if (timelineItems != null) {
            timelineItems.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        hideMessage();
    }

    public void showMessage(int stringResource) {
        messageView.setText(getResources().getString(stringResource));
        messageView.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
        // Hiding the message also starts a non-full load, so every caller of hideMessage triggers
        // loadItems.
        loadItems(false);
    }

    public List<DatawayTimelineItem> getTimelineList() {
        return timelineItems;
    }

    /**
     * Returns the value passed in, so the call can be used inline.
     */
    public static Boolean setFetching(ListViewFragment fragment, Boolean fetching) {
        fragment.fetching = fetching;
        return fetching;
    }

    public static List<DatawayTimelineItem> getTimelineItems(ListViewFragment fragment) {
        return fragment.timelineItems;
    }

    public static TimelineAdapter getAdapter(ListViewFragment fragment) {
        return fragment.adapter;
    }

    public static Handler getHandler(ListViewFragment fragment) {
        return fragment.handler;
    }

    public static SwipeRefreshLayout getSwipeRefresh(ListViewFragment fragment) {
        return fragment.swipeRefresh;
    }

    public static Boolean getFetching(ListViewFragment fragment) {
        return fragment.fetching;
    }

}
