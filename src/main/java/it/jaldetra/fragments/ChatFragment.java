package it.jaldetra.fragments;

import android.os.Bundle;

import it.jaldetra.activities.ChatActivity;
import it.jaldetra.libs.MessagesChatListView;

import unnamed.UserSession;

public class ChatFragment extends MessagesChatListView {

    public UserSession sessionManager;

    public void updateCursor() {
        loadMessages();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        sessionManager = new UserSession(g());
    }

    @Override
    protected void loadMessages() {
        // Messages already held by the activity are added once and then cleared so they aren't
        // added twice. Otherwise older messages are loaded only when a cursor exists and
        // last-message mode is off.
        if (((ChatActivity)g()).messages != null) {
            addMessages(((ChatActivity)g()).messages);
            ((ChatActivity)g()).messages = null;
        } else {
            if (((ChatActivity) g()).nextCursor != null && !((ChatActivity) g()).isLastMessageMode) {
                ((ChatActivity) g()).loadOlderMessages();
            }
        }
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();
    }

}
