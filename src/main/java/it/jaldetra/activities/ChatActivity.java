/*
 * Runs one sale's chat screen. It fetches the messages for the sale key from the intent and shows
 * the product title, status and image. It also sends typed messages and files content reports.
 * Each network call is built into a request field, recorded by name in pendingAction and run by a
 * separate task class. That task reaches back into private state through the static accessors, and
 * reloadRequest replays the recorded call. isRequesting and isSending must be false for a new
 * fetch or send to start. Every applied fetch result reschedules a one-second poll on pollTimer,
 * and user-started fetches and sends cancel the current poll task first.
 */
package it.jaldetra.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayGetMessagesRequest;
import api.it.jaldetra.backend.model.DatawayGetMessagesResponse;
import api.it.jaldetra.backend.model.DatawayMessageInterface;
import api.it.jaldetra.backend.model.DatawayReportInappropriateContentRequest;
import api.it.jaldetra.backend.model.DatawaySendMessageRequest;

import it.jaldetra.R;
import it.jaldetra.fragments.ChatFragment;
import it.jaldetra.libs.FontAwesome;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BitmapCallback;
import unnamed.BackendProvider;
import unnamed.ChatRetryHandler;
import unnamed.SendButtonClickListener;
import unnamed.ChatPollTask;
import unnamed.ReportContentDialogListener;
import unnamed.DismissDialogListener;
import unnamed.CloseChatDialogListener;
import unnamed.GetMessagesTask;
import unnamed.ReportContentTask;
import unnamed.SendMessageTask;
import unnamed.CrashlyticsHelper;
import unnamed.LoadingFooter;
import unnamed.OrderStatusUtils;
import unnamed.ImageLoader;
import unnamed.UserSession;

/**
 * Implements BitmapCallback so the ImageLoader started in applyMessagesResponse can hand the
 * product picture to onBitmapLoaded.
 */
public class ChatActivity extends ActionBarActivity implements BitmapCallback {
    /* Objects and variables declarations */
    private Timer pollTimer = new Timer();
    /**
     * The task currently scheduled on pollTimer. It is replaced by each startPolling, while
     * pollTimer itself lives until onDestroy.
     */
    private TimerTask pollTask;
    public String saleKey;
    private EditText messageInput;
    private String messageText;
    private FrameLayout loadingContainer;
    private LinearLayout sendingContainer;
    private DatawaySendMessageRequest sendMessageRequest;
    private DatawayGetMessagesRequest getMessagesRequest;
    private DatawayReportInappropriateContentRequest reportRequest;
    private ChatFragment chatFragment;
    private int pageOffset = 0;
    private ImageView productImageView;
    private ImageLoader imageLoader;
    private TextView productTitleView;
    private TextView statusView;
    private String currentStatus;
    private boolean isBlocked;
    private boolean isSeller;
    private ImageView focusView;
    public List<DatawayMessageInterface> messages;
    public Boolean isLastMessageMode;
    private Boolean isLoaded;
    /**
     * nextCursor is sent by loadOlderMessages and lastMessageId by loadNewerMessages; this class
     * only reads them.
     */
    public String nextCursor;
    public String lastMessageId;
    public String anotherUserImageUrl;
    /**
     * Read from the intent extras and reset to 0 whenever older or newer messages are requested.
     */
    public int unreadCount;
    public UserSession session;
    public LoadingFooter loadingOverlay;
    private InputMethodManager inputMethodManager;
    private final Handler handler = new Handler();
    /**
     * Static, so it is shared by every ChatActivity instance. A chat push sets it, and each
     * startPolling sets it back to false.
     */
    public static boolean polling = false;
    private BackendProvider backendProvider;
    private Boolean isDestroyed = false;
    /**
     * Name of the last request started. reloadRequest compares it against four fixed strings to
     * decide what to resend.
     */
    private String pendingAction;
    /**
     * This class only sets these flags to true; setSending and setRequesting are the only ways
     * shown to clear them.
     */
    private Boolean isSending = false;
    private Boolean isRequesting = false;
    private Boolean isRefreshing = false;
    private Toolbar toolbar;

    /**
     * These static accessors take the activity explicitly and give other classes access to its
     * private fields and methods.
     */
    public static Handler getHandler(ChatActivity activity) {
        return activity.handler;
    }

    public static BackendProvider getBackendProvider(ChatActivity activity) {
        return activity.backendProvider;
    }

    public static Boolean getDestroyed(ChatActivity activity) {
        return activity.isDestroyed;
    }

    public static void setRequesting(ChatActivity activity, Boolean isRequesting) {
        activity.isRequesting = isRequesting;
    }

    public static void setSending(ChatActivity activity, Boolean isSending) {
        activity.isSending = isSending;
    }

    public static void setPendingAction(ChatActivity activity, String pendingAction) {
        activity.pendingAction = pendingAction;
    }

    public static void setReportRequest(ChatActivity activity, DatawayReportInappropriateContentRequest reportRequest) {
        activity.reportRequest = reportRequest;
    }

    public static FrameLayout getLoadingContainer(ChatActivity activity) {
        return activity.loadingContainer;
    }

    public static LinearLayout getSendingContainer(ChatActivity activity) {
        return activity.sendingContainer;
    }

    public static EditText getMessageInput(ChatActivity activity) {
        return activity.messageInput;
    }

    public static void applyMessages(ChatActivity activity, DatawayGetMessagesResponse data) {
        activity.applyMessagesResponse(data);
    }

    public static void loadNewerMessagesFor(ChatActivity activity) {
        activity.loadNewerMessages();
    }

    public static void executeReportRequestFor(ChatActivity activity) {
        activity.executeReportRequest();
    }


    /**
     * Creates chat fragment
     *
     * @param savedInstanceState saved instance to store
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Slides this screen in from the right; the home and back handlers use the mirrored pair
        // on the way out.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        CrashlyticsHelper.init(this, "Chat");

        /* Set toolbar title */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        /* Set chat title */
        Bundle extras = getIntent().getExtras();
        setTitle(String.format(getResources().getString(R.string.chat_with), extras.getString("chat_with")));

        // The fragment is added under R.id.chatFragment here and looked up again by that id in
        // applyMessagesResponse, so both places must use the same container id.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ChatFragment fragment = new ChatFragment();
        ft.add(R.id.chatFragment, fragment);
        ft.commit();

        /* Content binding */
        productTitleView = (TextView) findViewById(R.id.product_title);
        statusView = (TextView)findViewById(R.id.status);
        productImageView = (ImageView)findViewById(R.id.product_image);
        loadingOverlay = new ChatRetryHandler(this, (RelativeLayout) findViewById(R.id.loading_overlay));
        focusView = (ImageView)findViewById(R.id.focus_view);
        messageInput = (EditText)findViewById(R.id.message_input);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        /* Session and backend client */
        session = new UserSession(this);
        backendProvider = new BackendProvider(getApplicationContext());

        loadingContainer = (FrameLayout)findViewById(R.id.loading_container);
        sendingContainer = (LinearLayout)findViewById(R.id.sending_container);

        /* Reading sale data */
        if (extras != null) {
            // saleKey must be read before the fetch request below is built, because that request
            // copies it.
            saleKey = extras.getString("sale_key");
            // Bundle.getInt returns 0 when unread_count is absent.
            unreadCount = extras.getInt("unread_count");
        }
        isLoaded = false;
        isLastMessageMode = false;

        /* Retrieve messages from backend */
        if (!isRequesting) {
            isRequesting = true;

            // Initializing request
            getMessagesRequest = new DatawayGetMessagesRequest();
            getMessagesRequest.setAccessToken(session.getAccessToken());
            getMessagesRequest.setSaleKey(saleKey);

            // Show message
            loadingContainer.setVisibility(View.VISIBLE);

            // Send request
            pendingAction = "getMessagesRequestExecute";
            executeGetMessagesRequest();
        }

        /* Send button animation */
        FontAwesome sendButton = (FontAwesome)findViewById(R.id.send_button);
        RotateAnimation sendAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.main_rumle);
        // setFillAfter keeps the send button in the animation's end pose once the animation
        // finishes.
        sendAnimation.setFillAfter(true);
        sendButton.setAnimation(sendAnimation);
        sendButton.setOnClickListener(new SendButtonClickListener(this));

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the message input
        // stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }




    /**
     * Start polling for updates
     *
     */
    private void startPolling() {
        polling = false;
        // A fresh task is needed on every call, because a TimerTask that was already scheduled or
        // cancelled cannot be scheduled again; Timer.schedule would throw IllegalStateException.
        pollTask = new ChatPollTask(this);
        // The first run comes after 1000 ms, then runs repeat every 1000 ms with fixed delay. This
        // continues until stopPolling cancels this task or onDestroy cancels the timer.
        pollTimer.schedule(pollTask, 1000, 1000);
    }


    /**
     * Stop polling for updates
     *
     */
    private void stopPolling() {
        // Cancels only the current task, so the Timer stays usable for the next startPolling.
        // pollTask is null until the first answer has run startPolling.
        if (pollTask != null) {
            pollTask.cancel();
        }
    }


    /**
     * Store the current chat when resumed
     *
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Focus on the view
        focusView.requestFocus();

        // Storing current chat
        if (saleKey != null) {
            // Stores "chat" followed by the sale key: sale key K1 gives chatK1. onPause removes
            // the entry, so it exists only while this chat is in the foreground.
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            e.putString("it.jaldetra.current.activity", "chat"+saleKey);
            e.apply();
        }
    }


    /**
     * Clear the stored current chat when paused
     *
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Clearing current chat
        if (saleKey != null) {
            // Removes the entry whatever it currently holds, not only when it still names this
            // chat.
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            e.remove("it.jaldetra.current.activity");
            e.apply();
        }
    }


    /**
     * Load older messages
     *
     */
    public void loadOlderMessages() {
        // Updating counter
        unreadCount = 0;

        // Stop polling service
        stopPolling();

        // Initializes the self update task
        if (!isRequesting) {
            isRequesting = true;
            getMessagesRequest = new DatawayGetMessagesRequest();
            getMessagesRequest.setAccessToken(session.getAccessToken());
            getMessagesRequest.setSaleKey(saleKey);
            // Only the cursor is set here, while loadNewerMessages sets only lastMessageId; the
            // two requests differ in nothing else.
            getMessagesRequest.setNextCursor(nextCursor);

            // Execute request
            pendingAction = "getMessagesRequestExecute";
            executeGetMessagesRequest();
        }
    }


    /**
     * Load messages from last message request
     *
     */
    private void loadNewerMessages() {
        // Updating counter
        unreadCount = 0;

        // Stop polling service
        stopPolling();

        // Initializes the self update task
        if (!isRequesting) {
            // Set before the request is sent; GetMessagesTask sets it back to false once the
            // answer is applied.
            isLastMessageMode = true;
            // This method is private and nothing in the class calls it, so it is reached only
            // through the static loadNewerMessagesFor.
            isRequesting = true;
            getMessagesRequest = new DatawayGetMessagesRequest();
            getMessagesRequest.setAccessToken(session.getAccessToken());
            getMessagesRequest.setSaleKey(saleKey);
            getMessagesRequest.setLastMessageId(lastMessageId);

            // Execute request
            pendingAction = "getMessagesRequestExecute";
            executeGetMessagesRequest();
        }
    }


    /**
     * Go to order detail or delivery address
     *
     */
    public void productDetailsButtonPressed(View v) {
        // Picks one of three screens from the last applied response; the View argument is not
        // used.
        Intent intent;

        if (!isBlocked) {
            // currentStatus is null until the first response arrives. Only a buyer whose sale is
            // in WAITING_ADDRESS goes to address entry. Everyone else, and everyone before that
            // response, gets the sale detail, told to just close when its message button is used.
            if ("WAITING_ADDRESS".equals(currentStatus) && !isSeller) {
                intent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
                intent.putExtra("sale_key", saleKey);
            }
            else {
                intent = new Intent(getApplicationContext(), SaleDetailActivity.class);
                intent.putExtra("sale_key", saleKey);
                intent.putExtra("message_button_redirect_action", "just_close");
            }
        }
        else {
            // The blocked-content screen is opened without the sale key.
            intent = new Intent(getApplicationContext(), BlockedContentActivity.class);
        }

        startActivity(intent);
    }


    /**
     * Assign messages_items to content views
     *
     * @param data server response
     */
    private void applyMessagesResponse(DatawayGetMessagesResponse data) {
        // Saving data
        currentStatus = data.getCurrentStatus();
        // These stored values drive productDetailsButtonPressed, and isBlocked also picks the
        // header branch below.
        isSeller = data.getIsSeller();
        isBlocked = data.getBlocked();
        // messages is replaced by this response's list, not merged, before the fragment is told to
        // reload.
        messages = data.getMessagesItems();
        anotherUserImageUrl = data.getAnotherUserImageUrl();
        // Looked up by container id on each response rather than kept as a field from onCreate.
        chatFragment = (ChatFragment)getSupportFragmentManager().findFragmentById(R.id.chatFragment);
        chatFragment.loadMessages();

        // Apply data
        if (!isBlocked) {
            productTitleView.setText(data.getProductTitle());
            // The status label from OrderStatusUtils is inserted into title_status. In the blocked
            // branch the status view keeps whatever text it had.
            statusView.setText(String.format(getString(R.string.title_status), OrderStatusUtils.getStatusLabel(this, data.getCurrentStatus())));

            // A new ImageLoader is made per response, with this activity passed twice. The bitmap
            // arrives later through onBitmapLoaded.
            imageLoader = new ImageLoader();
            imageLoader.loadWithCallback(data.getImageUrl(), R.id.product_image, this, this);
        }
        else {
            productTitleView.setText(getString(R.string.blocked_content));
            productImageView.setImageDrawable((getResources().getDrawable(R.drawable.notice_icon)));
        }

        // (Re)start service
        startPolling();
    }


    /**
     * Show "report inappropriate content" dialog
     *
     */
    private void showReportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.report_inappropriate_content_title));
        builder.setMessage(R.string.report_inappropriate_content_description);

        // The field itself is passed to the listener, not its text, which is still empty when the
        // dialog opens.
        final EditText input = new EditText(this);
        builder.setView(input);

        builder.setPositiveButton(R.string.report, new ReportContentDialogListener(this, input));
        builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));

        builder.show();
    }


    /**
     * Toolbar event handler
     *
     * @param menu toolbar object
     *
     * @return overridden event handler
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Adds nothing to the default behaviour.
        return super.onPrepareOptionsMenu(menu);
    }



    /**
     * Creates menu
     *
     * @param menu toolbar object to display
     *
     * @return true if menu is created
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_chat supplies the close-chat and report items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * Menu triggers action handling method
     *
     * @param item toolbar object
     *
     * @return boolean exit from event handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Result code 100 is what both home and back return to the calling activity.
                setResult(100);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            case R.id.action_close_chat:
                // The close request is left to CloseChatDialogListener on confirm. Cancel passes a
                // null listener, so that button only dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setTitle(getResources().getString(R.string.close_chat_title))
                        .setMessage(getResources().getString(R.string.close_chat_description))
                        .setPositiveButton(getResources().getString(R.string.confirm), new CloseChatDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
                return true;
            case R.id.action_report_inappropriate_content:
                showReportDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Back button event handler (back to orders list)
     *
     */
    @Override
    public void onBackPressed() {
        // Same exit as home: result 100 and the reverse slide animation.
        setResult(100);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }


    /**
     * Send button event handler
     *
     * @param v visual object
     */
    public void sendMessageButtonPressed(View v) {
        /* Hide keyboard */
        inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

        /* Check input */
        messageText = messageInput.getText().toString();

        // Whitespace-only input such as three spaces trims to empty and is ignored, so nothing is
        // sent and polling keeps running. Non-blank input stops polling before the isSending
        // check, so a tap while a send is in flight stops polling without sending.
        if (!messageText.trim().equals("")) {
            /* Stopping polling service */
            stopPolling();

            /* Sending message */
            if (!isSending) {
                /* Updating state */
                isSending = true;

                /* Initializing the sending task */
                sendMessageRequest = new DatawaySendMessageRequest();
                sendMessageRequest.setAccessToken(session.getAccessToken());
                sendMessageRequest.setSaleKey(saleKey);
                // The raw text, with its surrounding spaces, is sent; the trimmed copy is used
                // only for the blank check.
                sendMessageRequest.setText(messageText);

                /* Show loading */
                sendingContainer.setVisibility(View.VISIBLE);

                /* Sending request */
                pendingAction = "sendMessageRequestExecute";
                executeSendMessageRequest();
            }
        }
    }


    /**
     * Execute send message request
     */
    private void executeSendMessageRequest() {
        // A new task object is made on each call, so reloadRequest can run the stored
        // sendMessageRequest again.
        SendMessageTask task = new SendMessageTask(this);
        task.execute(sendMessageRequest);
    }


    /**
     * Execute get message request
     */
    private void executeGetMessagesRequest() {
        GetMessagesTask task = new GetMessagesTask(this);
        task.execute(getMessagesRequest);
    }


    /**
     * Execute report inappropriate content request
     */
    private void executeReportRequest() {
        // This method only sends what was stored; reportRequest is assigned solely through
        // setReportRequest.
        ReportContentTask task = new ReportContentTask(this);
        task.execute(reportRequest);
    }


    /**
     * Reload last request
     */
    public void reloadRequest() {
        // Expects pendingAction to have been set by an earlier request; a name that matches no
        // branch does nothing. Every branch reuses the request object already stored, so a retry
        // sends the same data.
        if (pendingAction.equals("sendMessageRequestExecute")) {
            executeSendMessageRequest();
        }
        else if (pendingAction.equals("getMessagesRequestExecute")) {
            executeGetMessagesRequest();
        }
        else if (pendingAction.equals("reportInappropriateContentRequestExecute")) {
            executeReportRequest();
        }
        else if (pendingAction.equals("closeChatRequestExecute")) {
            // Closing the chat keeps no stored request, so the confirm listener is invoked
            // directly, with no dialog and button 0.
            new CloseChatDialogListener(this).onClick(null, 0);
        }
    }


    @Override
    /**
     * Apply bitmap to view
     */
    public void onBitmapLoaded(Bitmap photo, int destinationViewId) {
        // destinationViewId is ignored; the bitmap always goes to the product image.
        productImageView.setImageBitmap(photo);
    }


    /**
     * Marks the activity as destroyed and stops its poll timer
     *
     */
    @Override
    protected void onDestroy() {
        // Other classes read this flag through getDestroyed.
        isDestroyed = true;
        // Cancelling the Timer discards every scheduled task and ends its thread. The Timer cannot
        // schedule again, so startPolling must not run after this.
        pollTimer.cancel();

        super.onDestroy();
    }
}
