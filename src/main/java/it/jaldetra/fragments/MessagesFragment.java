/*
 * Chat list that loads opened chats by passing a request carrying the session's access token to
 * OpenedChatsLoadTask, and polls with a task scheduled every second between onResume and onPause.
 * The fetching flag lets only one load start, and the static setFetching is the only way shown to
 * reset it. stopped is set in onStop and cleared in onResume. Other classes read stopped, the
 * handler, the backend provider and private methods through static accessors.
 */
package it.jaldetra.fragments;

import android.os.Bundle;
import android.os.Handler;

import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.activities.HomeActivity;
import it.jaldetra.libs.MessagesListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BackendProvider;
import unnamed.CrashlyticsHelper;
import unnamed.MessagesRefreshTimerTask;
import unnamed.OpenedChatsLoadTask;
import unnamed.UserSession;

public class MessagesFragment extends MessagesListView {

    public UserSession session;
    /**
     * Static, so it is shared across instances and reset to false whenever the refresh timer
     * starts.
     */
    public static boolean polling = false;

    private BackendProvider backendProvider;

    private TimerTask refreshTask;

    private Boolean stopped = false;
    private Boolean fetching = false;
    /**
     * Bound to the looper of the thread that creates the fragment; it is exposed through
     * getHandler.
     */
    private final Handler handler = new Handler();
    private Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new UserSession(getActivity());
        backendProvider = new BackendProvider(getActivity().getApplicationContext());

        CrashlyticsHelper.init(getActivity().getApplicationContext(), "Chat List");
    }

    /**
     * Casts the host to HomeActivity, so this fragment only works there; counters reload before
     * the base onResume runs and the timer starts.
     */
    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).reloadCounters();

        // Cleared again here, since onStop set it while a chat was open.
        stopped = false;
        super.onResume();
        startRefreshTimer();
    }

    @Override
    public void loadChats() {
        // The placeholder shows on every call, even when a fetch is already running and nothing
        // new starts.
        showPlaceholder();
        if (fetching == false) {
            fetching = true;
            fetchChats();
        }
    }

    private void fetchChats() {
        DatawaySimpleRequest chatListRequest = new DatawaySimpleRequest();
        chatListRequest.setAccessToken(session.getAccessToken());
        // A new request is built for each fetch, so a changed access token is picked up.
        new OpenedChatsLoadTask(this).execute(chatListRequest);
    }

    private void startRefreshTimer() {
        polling = false;
        refreshTask = new MessagesRefreshTimerTask(this);
        // Every call adds a new task to the same Timer, so each one must be matched by
        // stopRefreshTimer in onPause().
        timer.schedule(refreshTask, 1000, 1000);
    }

    private void stopRefreshTimer() {
        refreshTask.cancel();
    }
    @Override
    public void onPause() {
        // Stopped before the base onPause, undoing the task scheduled in onResume.
        stopRefreshTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ends the timer's thread, which onResume no longer needs once the fragment is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void setupAdapter() {
        super.setupAdapter();
    }

    @Override
    public void onStop() {
        // Set before the base call and read through getStopped; onResume clears it.
        stopped = true;
        super.onStop();
    }

    public static Boolean setFetching(MessagesFragment fragment, Boolean fetching) {
        fragment.fetching = fetching;
        return fetching;
    }

    public static void fetchChats(MessagesFragment fragment) {
        fragment.fetchChats();
    }

    public static void showMessageById(MessagesFragment fragment, int msgId) {
        fragment.showMessage(msgId);
    }

    public static void setChats(MessagesFragment fragment, List chats) {
        fragment.setChats(chats);
    }

    public static Handler getHandler(MessagesFragment fragment) {
        return fragment.handler;
    }

    public static BackendProvider getBackendProvider(MessagesFragment fragment) {
        return fragment.backendProvider;
    }

    public static Boolean getStopped(MessagesFragment fragment) {
        return fragment.stopped;
    }

    public static void hideLoading(MessagesFragment fragment) {
        fragment.hideLoading();
    }

}
