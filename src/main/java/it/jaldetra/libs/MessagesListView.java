/*
 * Base fragment for the list of chats. Subclasses implement loadChats and hand results to
 * setChats, which builds the adapter once and afterwards refills the same list in place.
 * Pull-to-refresh, an overlay used as a loading placeholder and a MessagesFooter show load
 * progress. The loading flag keeps a pull from starting a second load while one runs. hideLoading
 * clears the overlay, the spinner and the flag. The static accessors let other classes read and
 * set loading and reach the swipe layout.
 */
package it.jaldetra.libs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayChatInterface;

import it.jaldetra.R;

import java.util.List;

import unnamed.ChatListAdapter;
import unnamed.LoadingFooter;
import unnamed.MessageItemClickListener;
import unnamed.MessagesFooter;
import unnamed.MessagesScrollListener;
import unnamed.RefreshListener;

public abstract class MessagesListView extends Fragment implements RefreshListener {

    public int layoutId = R.layout.messages_list;

    private Boolean loading = false;
    private Boolean refreshing = false;

    private ChatListAdapter adapter;
    public ListView listView;
    public List<DatawayChatInterface> chats;

    public LoadingFooter loadingFooter;

    private TextView messageText;

    private FrameLayout overlay;

    private SwipeRefreshLayout swipeRefresh;

    protected String chatKey = "";
    public Boolean hasMore = false;

    public static Boolean getLoading(MessagesListView listView) {
        return listView.loading;
    }

    public static void setLoading(MessagesListView listView, Boolean loading) {
        listView.loading = loading;
    }

    public static SwipeRefreshLayout getSwipeRefresh(MessagesListView listView) {
        return listView.swipeRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The swipe layout is enabled from the start, so a pull can reload the list at any time.
        ViewGroup userView = (ViewGroup) inflater.inflate(layoutId, null);
        listView = (ListView) userView.findViewById(R.id.messagesList);
        overlay = (FrameLayout) userView.findViewById(R.id.overlay);
        messageText = (TextView) userView.findViewById(R.id.messageText);
        swipeRefresh = (SwipeRefreshLayout) userView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.grid_selected,R.color.jaldeTra_green,R.color.grid_sold,R.color.grid_inactive);
        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(this);

        loadingFooter = new MessagesFooter(this, (RelativeLayout)userView.findViewById(R.id.lfoot));

        return userView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the overlay shows while chats load. Later resumes put the kept chats
        // into a new adapter for the recreated list view.
        if (adapter == null) {
            overlay.setVisibility(View.VISIBLE);
            loadChats();
        }
        else
            setupAdapter();
    }

    @Override
    public void onRefresh() {

        swipeRefresh.setRefreshing(true);
        refreshing = true;

        // A pull during a running load shows the spinner but starts no second request.
        if(!loading){
            loadChats();
            loading = true;
        }
    }

    public void showPlaceholder(){

        // While the spinner shows, the overlay is left alone, but loading is set either way.
        if(!swipeRefresh.isRefreshing()){

            RelativeLayout.LayoutParams params;

            // With no chats, the overlay is a 200-pixel block centred in the parent. With rows
            // showing, it is a 70-pixel strip along the bottom edge.
            if(chats==null || chats.isEmpty()) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            overlay.setLayoutParams(params);
            overlay.setVisibility(View.VISIBLE);
        }
        loading = true;
    }

    public void hideLoading(){
        overlay.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        loading = false;
    }

    abstract public void loadChats();

    public void setChats(List<DatawayChatInterface> chats){

        // The first call adopts the given list object. Later calls copy into that same object, the
        // one the adapter was built with, so notifyDataSetChanged sees the new rows.
        if(adapter == null){
            this.chats = chats;
            setupAdapter();
        }
        else {
            this.chats.clear();
            this.chats.addAll(chats);
            adapter.notifyDataSetChanged();
        }
    }

    public void setupAdapter(){

        adapter = new ChatListAdapter(getActivity(), chats, this.chatKey);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new MessageItemClickListener(this));
        listView.setOnScrollListener(new MessagesScrollListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On request code 1 returning result 100, the chats are cleared in place and loaded again.
        if (requestCode == 1 && resultCode == 100) {

            if (this.chats != null)
                this.chats.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();

            loadChats();
        }
    }

    public void showMessage(int id){

        // Takes a string resource id and shows its text.
        messageText.setText(getResources().getString(id));
        messageText.setVisibility(View.VISIBLE);
    }
}
