/*
 * Chat message list that takes its data from the hosting ChatActivity, which it casts to, so it
 * only works inside that activity.
 */
package it.jaldetra.fragments;

import android.os.Bundle;

import it.jaldetra.activities.ChatActivity;
import it.jaldetra.libs.MessagesChatListView;

import unnamed.UserSession;

public class ChatFragment extends MessagesChatListView {

    public UserSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new UserSession(getActivity());
    }

    @Override
    public void loadMessages() {
        // Preloaded messages are added once and then cleared, so later calls load older pages
        // instead, but only while a cursor remains and last-message mode is off.
        if (((ChatActivity)getActivity()).messages != null) {
            addMessages(((ChatActivity)getActivity()).messages);
            ((ChatActivity)getActivity()).messages = null;
        } else {
            if (((ChatActivity) getActivity()).nextCursor != null && !((ChatActivity) getActivity()).isLastMessageMode) {
                ((ChatActivity) getActivity()).loadOlderMessages();
            }
        }
    }

    @Override
    public void setupAdapter() {
        super.setupAdapter();
    }

}
