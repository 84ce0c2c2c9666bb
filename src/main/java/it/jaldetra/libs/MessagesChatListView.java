/*
 * Base fragment for one chat conversation. Subclasses implement loadMessages and pass each fetched
 * page to addMessages. addMessages puts date separators between messages from different days and
 * plays the notification sound for messages from others. It then appends the page, or prepends it
 * when the page answers a pull-to-refresh. The host must be a ChatActivity: the fragment reads its
 * nextCursor, pictures and unread count and writes its lastMessageId. The static accessors let
 * other classes read and set loading and reach the swipe layout.
 */
package it.jaldetra.libs;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayMessageInterface;

import com.google.api.client.util.DateTime;

import it.jaldetra.R;
import it.jaldetra.activities.ChatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ChatListScrollListener;
import unnamed.ChatMessageAdapter;
import unnamed.DateFormatter;
import unnamed.RefreshListener;

public abstract class MessagesChatListView extends Fragment implements RefreshListener{

    public int layoutId = R.layout.messages_list;

    /**
     * Each id is inserted at index 0, so the most recent insert comes first.
     */
    private ArrayList<String> messageIds = new ArrayList<String>();

    private Boolean loading = false;
    private Boolean refreshing = false;

    /**
     * Creation time of the last message the separator loop handled. It is kept across calls, so a
     * day change between two pages also gets a separator.
     */
    private DateTime lastMessageDate;

    private ChatMessageAdapter adapter;
    public ListView listView;

    private List<DatawayMessageInterface> messages;

    private TextView messageText;

    private FrameLayout overlay;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Day text last used when placing a separator, checked before another one is added.
     */
    private String lastDateText = "";

    protected String chatKey = "";
    public Boolean hasMore = false;

    public static Boolean getLoading(MessagesChatListView chatList) {
        return chatList.loading;
    }

    public static void setLoading(MessagesChatListView chatList, Boolean loading) {
        chatList.loading = loading;
    }

    public static SwipeRefreshLayout getSwipeRefresh(MessagesChatListView chatList) {
        return chatList.swipeRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Inflated without a parent. The overlay starts hidden and the swipe layout disabled. This
        // class never enables the swipe layout, so onRefresh runs only after other code does.
        ViewGroup userView = (ViewGroup) inflater.inflate(layoutId, null);
        listView = (ListView) userView.findViewById(R.id.messagesList);
        overlay = (FrameLayout) userView.findViewById(R.id.overlay);
        overlay.setVisibility(View.GONE);
        messageText = (TextView) userView.findViewById(R.id.messageText);
        swipeRefresh = (SwipeRefreshLayout) userView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.grid_selected,R.color.jaldeTra_green,R.color.grid_sold,R.color.grid_inactive);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(this);

        return userView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // No adapter yet means this is the first load. Otherwise the kept messages go into a fresh
        // adapter on the recreated list view.
        if (adapter == null) {
            loadMessages();
        }
        else {
            setupAdapter();
            hideLoading();
        }
    }

    @Override
    public void onRefresh() {

        // A pull does nothing unless the activity holds nextCursor, which means an older page
        // exists.
        if(((ChatActivity)getActivity()).nextCursor!=null) {

            // The gesture stays disabled while the older page loads. The refreshing flag makes the
            // next addMessages prepend instead of append.
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setEnabled(false);
            refreshing = true;

            if(!loading){
                loadMessages();
                loading = true;
            }
        }
    }

    protected void hideLoading(){
        overlay.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        loading = false;
    }

    private void updateLastMessageId(){

        // Separators carry no id, so when the last item is one, the id comes from the item before
        // it. This needs a non-empty list, and two items when the last is a separator.
        if(messages.get(messages.size()-1).getMessageId() == null) {
            ((ChatActivity)getActivity()).lastMessageId = messages.get(messages.size() - 2).getMessageId();
        }
        else {
            ((ChatActivity) getActivity()).lastMessageId = messages.get(messages.size() - 1).getMessageId();
        }
    }

    public void addMessages(List<DatawayMessageInterface> messages){

        hideLoading();

        if(adapter != null)
            adapter.unreadCount = 0;

        boolean play = false;

        for(int i=0; i<messages.size(); i++) {

            // The sound plays only once an adapter exists, so the first page is silent. It plays
            // for messages whose sender flag is false or null.
            if(messages.get(i).getIsCurrentUser() != true && adapter != null)
                play = true;

            // The first message ever seen only sets the reference date; no separator goes before
            // it.
            if(lastMessageDate == null) {
                lastMessageDate = messages.get(i).getCreatedAt();
            }
            else if(!DateFormatter.isSameDay(lastMessageDate.toString(), messages.get(i).getCreatedAt().toString())){

                int sizeBefore = messages.size();

                // Separators built here have a null sender flag, so a separator never gets a
                // separator of its own.
                if(messages.get(i).getIsCurrentUser() != null){

                    DatawayMessageInterface separator = new DatawayMessageInterface();

                    separator.setIsCurrentUser(null);
                    separator.setCreatedAt(messages.get(i).getCreatedAt());

                    // The pattern reads the leading year-month-day of the DateTime text, so the
                    // two dates are compared by calendar day.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                    try {

                        Date date1 = formatter.parse(messages.get(i).getCreatedAt().toString());
                        Date date2 = formatter.parse(lastMessageDate.toString());

                        // Pages that run newest first land here. With [Tue, Mon], the separator
                        // carries Tuesday's date and goes in at i, giving [Tue, sepTue, Mon]. The
                        // reverse below turns this into [Mon, sepTue, Tue], so the label sits
                        // above Tuesday. It is skipped when the first stored message falls on the
                        // current message's day.
                        if(date2.after(date1)){

                            separator.setText(lastMessageDate.toString());
                            lastDateText = date1.toString();

                            if(this.messages != null){
                                if(this.messages.size() > 0){
                                    if (!DateFormatter.isSameDay(this.messages.get(0).getCreatedAt().toString(), messages.get(i).getCreatedAt().toString()))
                                        messages.add(i, separator);
                                }
                                else
                                    messages.add(i, separator);
                            }
                            else
                                messages.add(i, separator);
                        }
                        else{

                            // For a later day, the separator carries the current message's day and
                            // goes in after it. This happens only when the first stored message's
                            // day differs from lastDateText.
                            separator.setText(messages.get(i).getCreatedAt().toString());

                            if(this.messages.size() > 0){

                                Date date = formatter.parse(this.messages.get(0).getCreatedAt().toString());

                                if (!lastDateText.equals(date.toString())) {
                                    messages.add(i + 1, separator);
                                    lastDateText = date.toString();
                                }
                            }
                        }

                    } catch (ParseException e) {
                        // A date that fails to parse leaves that message without a separator, and
                        // the loop goes on.
                        e.printStackTrace();
                    }
                }

                // The next message is then compared with this one, whether or not a separator was
                // added.
                lastMessageDate = messages.get(i).getCreatedAt();
                // After an insert, added to the loop's own step, this moves two places: past the
                // separator and the message it was inserted beside. Without one it moves none.
                if (messages.size() > sizeBefore)
                    i++;
            }
        }

        if(play) {

            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // MediaPlayer.create returns null when it cannot prepare the sound, hence the check.
            MediaPlayer player = MediaPlayer.create(getActivity().getApplicationContext(), notification);
            if(player != null) {
                // Releases the player once the sound has played.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                player.start();
            }
        }

        // The page is reversed into display order before it is stored.
        Collections.reverse(messages);

        if(refreshing){

            // count is the size before the prepend. Reversing back and inserting each item at
            // index 0 leaves the block in display order: [c, b, a] ends up as a, b, c ahead of the
            // old rows.
            int count = this.messages.size();

            Collections.reverse(messages);

            for(DatawayMessageInterface d : messages) {

                this.messages.add(0, d);
                messageIds.add(0, d.getMessageId());
            }

            refreshing = false;

            adapter.notifyDataSetChanged();

            // The selected row is the number of rows added, e.g. 30 − 20 = 10. That is the row
            // that was first before the prepend, so the view stays in place.
            listView.setSelection(adapter.getCount() - count);
        }
        else{

            if(adapter == null){

                // The first page's list object itself becomes this.messages, the list the adapter
                // is built over, and later pages are added into it.
                this.messages = messages;

                for(DatawayMessageInterface m : this.messages){
                    messageIds.add(0, m.getMessageId());
                }

                setupAdapter();
            }
            else {

                // Later pages go after the existing rows, then the list scrolls to the last row.
                this.messages.addAll(messages);

                for(DatawayMessageInterface d : messages){
                    messageIds.add(0, d.getMessageId());
                }

                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }

        updateLastMessageId();
    }

    abstract public void loadMessages();

    public void scrollToBottom(){
        listView.smoothScrollToPosition(adapter.getCount() - 1);
    }

    public void setupAdapter(){

        // The host must be a ChatActivity, which supplies the user's picture, the other user's
        // image URL and the unread count. Selecting the last row opens the list at its end.
        adapter = new ChatMessageAdapter(getActivity(), messages, this.chatKey, ((ChatActivity)getActivity()).session.getProfilePicture(), ((ChatActivity)getActivity()).anotherUserImageUrl, ((ChatActivity)getActivity()).unreadCount);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ChatListScrollListener(this));

        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On request code 1 returning result 100, the list is emptied in place, the adapter is
        // notified, and messages load again.
        if (requestCode == 1 && resultCode == 100) {

            if (this.messages != null)
                this.messages.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();

            loadMessages();
        }
    }
}
