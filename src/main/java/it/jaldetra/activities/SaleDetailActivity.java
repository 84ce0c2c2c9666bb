/*
 * Shows one sale, picked by the "sale_key" intent extra, and lets the signed-in user act on it as
 * buyer or seller. onCreate binds the views and sends a detail request. renderSaleDetail then
 * fills the header, picks buttons and menu items by role and status, and rebuilds the status
 * history. Each request is kept in its own field, and the name of the last one sent is kept in
 * lastRequest, so reloadRequest can send that same request again. The static accessors at the end
 * expose fields and private steps to code that holds the activity, such as the tasks and dialog
 * listeners created here with this.
 */
package it.jaldetra.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayGetSaleDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetSaleDetailResponse;
import api.it.jaldetra.backend.model.DatawayReportInappropriateContentRequest;
import api.it.jaldetra.backend.model.DatawaySaleActionRequest;
import api.it.jaldetra.backend.model.DatawaySaleStatusHistoryItem;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import com.google.api.client.util.DateTime;

import it.jaldetra.R;
import it.jaldetra.libs.FontAwesome;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import unnamed.SaleDetailRetryHandler;
import unnamed.SaleDetailCancelSaleDialogListener;
import unnamed.RefundDialogListener;
import unnamed.NewSaleDialogListener;
import unnamed.ReportDialogListener;
import unnamed.ReportDialogCancelListener;
import unnamed.ShipSaleDialogListener;
import unnamed.FinalizeSaleDialogListener;
import unnamed.BuyTask;
import unnamed.CancelSaleTask;
import unnamed.FinalizeSaleTask;
import unnamed.SaleDetailTask;
import unnamed.NewSaleTask;
import unnamed.RefundTask;
import unnamed.SaleDetailReportContentTask;
import unnamed.RequestPermissionUrlTask;
import unnamed.ShipSaleTask;
import unnamed.CrashlyticsHelper;
import unnamed.CurrencyFormatter;
import unnamed.DateFormatter;
import unnamed.LoadingFooter;
import unnamed.CircleImageTransformer;
import unnamed.OrderStatusUtils;
import unnamed.BackendProvider;
import unnamed.ImageLoader;
import unnamed.BitmapCallback;
import unnamed.UserSession;

/**
 * Implements BitmapCallback so the ImageLoader instances created in renderSaleDetail can return
 * the avatar and product bitmaps to onBitmapLoaded, which tells them apart by view id.
 */
public class SaleDetailActivity extends ActionBarActivity implements BitmapCallback {

    private SharedPreferences preferences;

    private TextView titleText;
    private TextView priceText;
    private TextView shipCostText;
    private FontAwesome statusIcon;
    private TextView statusDateText;
    private TextView statusText;
    private TextView roleText;
    private TextView counterpartNameText;
    private TextView usernameText;
    private TextView captionText;
    private TextView stateHintText;
    private ImageView productImage;
    private ImageView avatarImage;
    /**
     * Both loaders are replaced by new instances on every renderSaleDetail call, one for the
     * counterpart's avatar and one for the product image.
     */
    private ImageLoader avatarLoader;
    private ImageLoader productImageLoader;
    private TextView addressText;
    private FrameLayout stateHistoryPanel;
    private LinearLayout stateHistoryList;
    private View divider;
    private Menu optionsMenu;
    private ScrollView scrollView;

    private FrameLayout loadingOverlay;
    private Toolbar toolbar;
    public UserSession session;
    private BackendProvider backendProvider;

    public LoadingFooter progressView;

    /**
     * Name of the last request started, one of the strings matched in reloadRequest. It is set
     * here for the detail, buy and refund requests, and from outside through setLastRequestName.
     */
    private String lastRequest;
    /**
     * Each request field keeps the last request built for its action, so a retry sends the same
     * object again. A field stays null until its request is built here or passed to its static
     * setter.
     */
    private DatawayGetSaleDetailRequest saleDetailRequest;
    private DatawaySaleActionRequest cancelRequest;
    private DatawaySaleActionRequest buyRequest;
    private DatawaySaleActionRequest finalizeRequest;
    private DatawaySaleActionRequest shipRequest;
    private DatawaySaleActionRequest newSaleRequest;
    private DatawaySaleActionRequest refundRequest;
    private DatawaySimpleRequest permissionsRequest;
    private DatawayReportInappropriateContentRequest reportRequest;

    /**
     * Username of the other party (the buyer when the user sells, the seller when the user buys).
     * It is set by renderSaleDetail and passed to the chat, and stays null until the first render.
     */
    private String chatUsername;

    /**
     * Read from the "fromPush" intent extra, false when absent. When true, leaving this screen
     * starts HomeActivity in a cleared task instead of returning to the previous screen.
     */
    private boolean fromPush;
    private boolean blocked;

    /**
     * Status and status date of the last rendered response, also changed by setSaleStatus;
     * showStatusBadge compares a new response against them.
     */
    private String currentStatus;
    private DateTime currentStatusDate;
    private Button payButton;
    private Button shipButton;
    private Button finalizeButton;
    private TextView statusBadge;
    private Button cancelButton;

    /**
     * Key of the sale shown, taken from the "sale_key" extra; each request built here and each
     * screen launched from here receives it.
     */
    private String saleKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        // Paired with the close animation used when this screen finishes without fromPush.
        overridePendingTransition(R.anim.anim_open_enter, R.anim.anim_open_exit);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        CrashlyticsHelper.init(this, "Sale Details");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's menu, which the framework hands to onCreateOptionsMenu: a detail that
        // arrives before that call already has a menu to fill.
        optionsMenu = toolbar.getMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getResources().getString(R.string.title_sale_detail_activity));

        fromPush = getIntent().getBooleanExtra("fromPush", false);

        // Built after setContentView because it is given the progress layout from that view tree.
        progressView = new SaleDetailRetryHandler(this, (RelativeLayout) findViewById(R.id.loading_event_progress));

        //bind objects in the interface
        titleText = (TextView) findViewById(R.id.sale_detail_title);
        priceText = (TextView) findViewById(R.id.sale_detail_price);
        shipCostText = (TextView) findViewById(R.id.sale_detail_ship_cost);
        statusIcon = (FontAwesome) findViewById(R.id.sale_detail_status_icon);
        statusDateText = (TextView) findViewById(R.id.sale_detail_status_date);
        statusText = (TextView) findViewById(R.id.sale_detail_status);
        roleText = (TextView) findViewById(R.id.sale_detail_user_role_text);
        counterpartNameText = (TextView) findViewById(R.id.sale_detail_username);
        usernameText = (TextView) findViewById(R.id.sale_detail_slug);
        captionText = (TextView) findViewById(R.id.sale_detail_caption);
        stateHintText = (TextView) findViewById(R.id.sale_detail_waiting_hint);
        productImage = (ImageView) findViewById(R.id.sale_detail_image_view);
        avatarImage = (ImageView) findViewById(R.id.sale_detail_avatar_view);
        addressLayout = (LinearLayout) findViewById(R.id.sale_detail_address_container);
        addressText = (TextView) findViewById(R.id.sale_detail_address);
        stateHistoryPanel = (FrameLayout) findViewById(R.id.sale_detail_state_history_container);
        stateHistoryList = (LinearLayout) stateHistoryPanel.findViewById(R.id.sale_detail_state_history_list);
        divider = findViewById(R.id.sale_detail_history_divider);
        statusBadge = (TextView) findViewById(R.id.sale_detail_status_badge);
        payButton = (Button) findViewById(R.id.sale_detail_buy_button);
        shipButton = (Button) findViewById(R.id.sale_detail_shipped_button);
        finalizeButton = (Button) findViewById(R.id.sale_detail_finalize_button);
        cancelButton = (Button) findViewById(R.id.sale_detail_cancel_button);
        scrollView = (ScrollView) findViewById(R.id.sale_detail_scrollview);

        //create an instance of the session helper
        session = new UserSession(this);
        //create an instance of the backend helper
        backendProvider = new BackendProvider(getApplicationContext());
        //obtain an instance of the loading overlay UI element
        loadingOverlay = (FrameLayout) findViewById(R.id.sale_detail_loading_overlay);

        // Without extras, saleKey stays null and the first request is sent with a null key.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            saleKey = extras.getString("sale_key");

        // lastRequest is set before the request goes out, so a retry through reloadRequest repeats
        // this detail load.
        lastRequest = "saleDetailRequestExecute";
        saleDetailRequest = new DatawayGetSaleDetailRequest();
        saleDetailRequest.setAccessToken(session.getAccessToken());
        saleDetailRequest.setSaleKey(saleKey);

        // The overlay covers the screen while the request runs. Nothing in this class hides it;
        // getLoadingLayout hands it to outside code.
        loadingOverlay.setVisibility(View.VISIBLE);
        executeSaleDetailRequest();
    }

    /**
     * Refreshes optionsMenu each time the framework is about to show the menu, so renderSaleDetail
     * edits the menu that is on screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_buy_helper, menu);
        optionsMenu = menu;
        // The framework clears the menu first: a detail shown before is rendered again.
        if (saleDetailResponse != null)
            renderSaleDetail(saleDetailResponse);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Item ids 1 to 5 are the ones renderSaleDetail adds: 1 new proposal, 2 cancel and 5
        // report for the buyer, and 3 refund and 4 ship cost for the seller. Any other id goes to
        // the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
            {
                // Opened from a push: HomeActivity is started with NEW_TASK and CLEAR_TASK, which
                // replaces the task's back stack, and this screen finishes. Otherwise the screen
                // just closes with the close animation.
                if(fromPush){
                    Intent intent = new Intent(SaleDetailActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                }else{
                    finish();
                    overridePendingTransition(R.anim.anim_close_enter, R.anim.anim_close_exit);
                }
                break;
            }
            case(1):
            {
                // Confirmation first: only the OK button runs NewSaleDialogListener, and the
                // cancel button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setTitle(getResources().getString(R.string.title_proposal_dialog))
                        .setMessage(getResources().getString(R.string.prompt_proposal_dialog))
                        .setPositiveButton(getResources().getString(R.string.btn_ok_dialog), new NewSaleDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.btn_cancel_dialog), null)
                        .show();
                break;
            }
            case(2):
            {
                // Cancelling a sale follows the same pattern; the OK button runs
                // SaleDetailCancelSaleDialogListener.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setTitle(getResources().getString(R.string.title_cancel_sale_dialog))
                        .setMessage(getResources().getString(R.string.prompt_cancel_sale_dialog))
                        .setPositiveButton(getResources().getString(R.string.btn_ok_dialog), new SaleDetailCancelSaleDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.btn_cancel_dialog), null)
                        .show();
                break;
            }
            case(3):
            {
                // The refund confirmation uses a different OK label. A refund can also start from
                // onActivityResult, when a screen started with request code 2 returns 300.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setTitle(getResources().getString(R.string.title_refund_sale_dialog))
                        .setMessage(getResources().getString(R.string.prompt_refund_sale_dialog))
                        .setNegativeButton(getResources().getString(R.string.btn_cancel_dialog), null)
                        .setPositiveButton(getResources().getString(R.string.btn_ok_no_cancel_dialog), new RefundDialogListener(this))
                        .show();
                break;
            }
            case(4):
            {
                // Same screen and request code 2 as shipCostButtonPressed; its result is handled
                // in onActivityResult.
                Intent intent = new Intent(getApplicationContext(), ShipCostActivity.class);
                intent.putExtra("sale_key", saleKey);
                startActivityForResult(intent, 2);
                break;
            }
            case(5):
            {
                showReportDialog();
                break;
            }
            default:
            {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    /**
     * The EditText is handed to ReportDialogListener together with this activity, so the listener
     * has access to the reason typed.
     */
    private void showReportDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.report_request_title));
        alertDialogBuilder.setMessage(R.string.report_request_body);
        final EditText reportReason = new EditText(this);
        alertDialogBuilder.setView(reportReason);
        alertDialogBuilder.setPositiveButton(R.string.report_request_positiveBtn, new ReportDialogListener(this, reportReason));
        alertDialogBuilder.setNegativeButton(R.string.report_request_negativeBtn, new ReportDialogCancelListener(this));
        alertDialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        if(fromPush){
            Intent intent = new Intent(SaleDetailActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(intent);
        }else{
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.anim_close_enter, R.anim.anim_close_exit);
        }
    }

    //Set sale header information
    private void updateHeader(String status){
        statusIcon.setTextRes(OrderStatusUtils.getStatusIcon(status));
        statusIcon.setTextColor(OrderStatusUtils.getStatusColor(getApplicationContext(), status));
        statusDateText.setText("(" + DateFormatter.format(new Date(), DateFormat.MEDIUM, DateFormat.SHORT) + ")");
        statusText.setText(OrderStatusUtils.getStatusLabel(SaleDetailActivity.this, status));
        addStatusHistoryRow(status, DateFormatter.format(new Date(), DateFormat.LONG, DateFormat.SHORT));
    }

    /**
     * Applies a detail response to the whole screen and keeps it in saleDetailResponse, so
     * onCreateOptionsMenu can render it again. It needs optionsMenu set and every view bound. It
     * calls equals on the condition and the current status, so both must be non-null. Several
     * visibilities are only set in some branches; elsewhere they keep whatever state they already
     * had.
     */
    private void renderSaleDetail(DatawayGetSaleDetailResponse result) {
        saleDetailResponse = result;
        blocked = result.getBlocked();
        currentStatus = result.getCurrentStatus();
        currentStatusDate = result.getCurrentStatusDate();
        // Any condition other than "NEW" gets the used label. For title "Lamp" and condition
        // "USED", the title reads "Lamp (", then the lower-cased used label, then ")".
        String condition = result.getCondition().equals("NEW") ? getResources().getString(R.string.proposal_condition_new).toLowerCase()
                : getResources().getString(R.string.proposal_condition_used).toLowerCase();

        //set header
        titleText.setText(result.getTitle() + " (" + condition + ")");
        priceText.setText(CurrencyFormatter.format(result.getValue().doubleValue(), result.getCurrency()));
        // A null ship cost hides the line. Otherwise the cost is formatted in the sale's own
        // currency and follows the ship-cost label in parentheses.
        if(result.getShipCost() != null) {
            shipCostText.setText("(" + getString(R.string.label_item_summary_ship_cost) + ") " + CurrencyFormatter.format(result.getShipCost().doubleValue(), result.getCurrency()));
            shipCostText.setVisibility(View.VISIBLE);
        }else{
            shipCostText.setVisibility(View.GONE);
        }
        statusIcon.setTextRes(OrderStatusUtils.getStatusIcon(result.getCurrentStatus()));
        statusIcon.setTextColor(OrderStatusUtils.getStatusColor(getApplicationContext(), result.getCurrentStatus()));
        statusDateText.setText("(" + DateFormatter.format(result.getCurrentStatusDate(), DateFormat.MEDIUM, DateFormat.SHORT) + ")");
        statusText.setText(OrderStatusUtils.getStatusLabel(SaleDetailActivity.this, result.getCurrentStatus()));
        if(result.getIsSeller()){
            //user is the seller
            optionsMenu.clear();
            // The ship button shows only for a PAID sale that is shippable. A PAID sale that is
            // not shippable leaves its visibility unchanged, and any other status hides it.
            if(result.getCurrentStatus().equals("PAID")) {
                if(result.getShippable()){
                    shipButton.setVisibility(View.VISIBLE);
                }
            }else{
                shipButton.setVisibility(View.GONE);
            }
            // Refund (item 3) is offered only in these four statuses.
            if(result.getCurrentStatus().equals("PAID")
                    || result.getCurrentStatus().equals("PROCESSING")
                    || result.getCurrentStatus().equals("SHIPPING")
                    || result.getCurrentStatus().equals("FINALIZED")) {
                optionsMenu.add(Menu.NONE, 3, Menu.NONE, getResources().getString(R.string.btn_refund_sale_dialog));
            }
            // The seller gets the cancel button while the sale waits for confirmation. In the
            // three statuses listed below, the seller gets the ship cost item (4) instead.
            if(result.getCurrentStatus().equals("WAITING_CONFIRMATION")){
                cancelButton.setVisibility(View.VISIBLE);
            }else{
                cancelButton.setVisibility(View.GONE);
                if(result.getCurrentStatus().equals("WAITING_PAYMENT")
                        || result.getCurrentStatus().equals("ADDRESS_ACCEPTED")
                        || result.getCurrentStatus().equals("SELLER_REFUSED")){
                    optionsMenu.add(Menu.NONE, 4, Menu.NONE, getResources().getString(R.string.btn_ship_cost_dialog));
                }

            }
            // The role label names the other party, so a seller sees the buyer label next to the
            // buyer's name and avatar.
            roleText.setText(getResources().getString(R.string.sale_detail_buyer));
            counterpartNameText.setText(result.getBuyer().getFirstName() + " " + result.getBuyer().getLastName());
            usernameText.setText("@" + result.getBuyer().getUsername());
            chatUsername = result.getBuyer().getUsername();
            avatarLoader = new ImageLoader();
            // The view id passed here is what onBitmapLoaded gets back, which sends the bitmap to
            // the avatar branch.
            avatarLoader.loadWithCallback(result.getBuyer().getImageUrl(), R.id.sale_detail_avatar_view, this, this);
        }else{
            //user is the buyer
            optionsMenu.clear();
            // In the buyer branch the new proposal item (1) is always added, and the report item
            // (5) follows further down. The waiting hint stays hidden unless one of the six
            // statuses below applies.
            optionsMenu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(R.string.btn_proposal_dialog));
            stateHintText.setVisibility(View.GONE);
            if(result.getCurrentStatus().equals("WAITING_PAYMENT")
                    || result.getCurrentStatus().equals("WAITING_CONFIRMATION")
                    || result.getCurrentStatus().equals("WAITING_ADDRESS")
                    || result.getCurrentStatus().equals("ADDRESS_ACCEPTED")
                    || result.getCurrentStatus().equals("SELLER_REFUSED")
                    || result.getCurrentStatus().equals("REFUSED")) {
                // In these six statuses the buyer can cancel (item 2) and sees the waiting hint.
                optionsMenu.add(Menu.NONE, 2, Menu.NONE, getResources().getString(R.string.btn_cancel_sale_dialog));
                stateHintText.setVisibility(View.VISIBLE);
            }else if(result.getCurrentStatus().equals("PAID")){
                if(!result.getShippable()){
                    finalizeButton.setVisibility(View.VISIBLE);
                }
            }else if(result.getCurrentStatus().equals("SHIPPING")){
                finalizeButton.setVisibility(View.VISIBLE);
            }
            // Pay is offered only in WAITING_PAYMENT. The seller branch does not touch this
            // button, the finalize button or the waiting hint.
            if(result.getCurrentStatus().equals("WAITING_PAYMENT")){
                payButton.setVisibility(View.VISIBLE);
            }else{
                payButton.setVisibility(View.GONE);
            }
            optionsMenu.add(Menu.NONE, 5, Menu.NONE, getResources().getString(R.string.label_report_request));
            roleText.setText(getResources().getString(R.string.sale_detail_seller));
            counterpartNameText.setText(result.getSeller().getFirstName() + " " + result.getSeller().getLastName());
            usernameText.setText("@" + result.getSeller().getUsername());
            chatUsername = result.getSeller().getUsername();
            avatarLoader = new ImageLoader();
            avatarLoader.loadWithCallback(result.getSeller().getImageUrl(), R.id.sale_detail_avatar_view, this, this);
        }

        // The caption is wrapped in quotes. By Java string concatenation, a null caption shows as
        // the word null in quotes.
        captionText.setText("\"" + result.getCaptionText() + "\"");

        // The product loader reports back with the product view id, which onBitmapLoaded sends to
        // its else branch.
        productImageLoader = new ImageLoader();
        productImageLoader.loadWithCallback(result.getImageUrl(), R.id.sale_detail_image_view, this, this);

        // The address block shows only when the response carries an address.
        if(result.getAddress() != null){
            addressText.setText(result.getAddress());
            addressLayout.setVisibility(View.VISIBLE);
        }else{
            addressLayout.setVisibility(View.GONE);
        }

        List<DatawaySaleStatusHistoryItem> stateHistory = result.getStatusHistory();
        // Removing all rows first drops both the rows from the previous render and any rows
        // appended by updateHeader, so the list matches this response. An empty history leaves the
        // list empty.
        stateHistoryList.removeAllViews();
        for (DatawaySaleStatusHistoryItem item : stateHistory) {
            // Each history item becomes a horizontal row: a status icon beside a vertical pair of
            // label and date, followed by a divider view.
            LinearLayout outerView = new LinearLayout(this);
            outerView.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout innerView = new LinearLayout(this);
            innerView.setOrientation(LinearLayout.VERTICAL);

            FontAwesome stateIcon = new FontAwesome(this);
            TextView headerText = new TextView(this);
            TextView dateText = new TextView(this);
            View rowDivider = new View(this);

            stateIcon.setTextRes(OrderStatusUtils.getStatusIcon(item.getStatus()));
            stateIcon.setTextColor(OrderStatusUtils.getStatusColor(getApplicationContext(), item.getStatus()));
            stateIcon.setPadding(0, 8, 20, 0);
            stateIcon.setTextSize(20);

            outerView.addView(stateIcon);

            headerText.setText(OrderStatusUtils.getStatusLabel(SaleDetailActivity.this, item.getStatus()));
            // History dates use the long date style, while the header uses medium; both use a
            // short time.
            dateText.setText(DateFormatter.format(item.getStatusDate(), DateFormat.LONG, DateFormat.SHORT));
            dateText.setTextSize(11);

            innerView.addView(headerText);
            innerView.addView(dateText);

            outerView.addView(innerView);

            rowDivider.setBackgroundColor(getResources().getColor(R.color.dividerColor));
            // The divider copies the layout parameters of the divider view from the layout, so
            // each row's divider gets the same layout parameters.
            rowDivider.setLayoutParams(divider.getLayoutParams());

            stateHistoryList.addView(outerView);
            stateHistoryList.addView(rowDivider);
        }
    }
    
    /**
     * Builds the same row as the loop in renderSaleDetail, but from a status and an already
     * formatted date, and appends it after the existing rows; updateHeader is its caller.
     */
    private void addStatusHistoryRow(String status, String date){
        LinearLayout outerView = new LinearLayout(this);
        outerView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout innerView = new LinearLayout(this);
        innerView.setOrientation(LinearLayout.VERTICAL);

        FontAwesome stateIcon = new FontAwesome(this);
        TextView headerText = new TextView(this);
        TextView dateText = new TextView(this);
        View rowDivider = new View(this);

        stateIcon.setTextRes(OrderStatusUtils.getStatusIcon(status));
        stateIcon.setTextColor(OrderStatusUtils.getStatusColor(getApplicationContext(), status));
        stateIcon.setPadding(0, 8, 20, 0);
        stateIcon.setTextSize(20);

        outerView.addView(stateIcon);

        headerText.setText(OrderStatusUtils.getStatusLabel(SaleDetailActivity.this, status));
        dateText.setText(date);
        dateText.setTextSize(11);

        innerView.addView(headerText);
        innerView.addView(dateText);

        outerView.addView(innerView);

        rowDivider.setBackgroundColor(getResources().getColor(R.color.dividerColor));
        rowDivider.setLayoutParams(divider.getLayoutParams());

        stateHistoryList.addView(outerView);
        stateHistoryList.addView(rowDivider);
    }

    /**
     * Both panel handlers take a View so they fit the click-handler signature; they only toggle
     * the history panel's visibility.
     */
    public void closeStateHistoryButtonPressed(View view) {
        stateHistoryPanel.setVisibility(View.GONE);
    }

    /**
     * Bound in onCreate; renderSaleDetail shows or hides it depending on whether the response has
     * an address.
     */
    private LinearLayout addressLayout;

    public void openStateHistoryButtonPressed(View view) {
        stateHistoryPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Only the exact extra value "just_close" closes this screen with the close animation. A
     * missing bundle, a missing extra or any other value opens the chat.
     */
    public void messageButtonPressed(View view) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("message_button_redirect_action") != null) {
                if (extras.getString("message_button_redirect_action").equals("just_close")) {
                    SaleDetailActivity.this.finish();
                    SaleDetailActivity.this.overridePendingTransition(R.anim.anim_close_enter, R.anim.anim_close_exit);
                }else{
                    openChat();
                }
            }else{
                openChat();
            }
        } else {
            openChat();
        }
    }

    /**
     * Passes the sale key and the counterpart's username; before the first render chatUsername is
     * still null.
     */
    private void openChat(){
        Intent intent = new Intent(SaleDetailActivity.this, ChatActivity.class);
        intent.putExtra("sale_key", saleKey);
        intent.putExtra("chat_with", chatUsername);
        startActivity(intent);
    }

    /**
     * Unlike ship and finalize, buying has no confirmation dialog. The request is built and sent
     * at once, and its name is recorded for a retry.
     */
    public void buyButtonPressed(View view) {
        lastRequest = "buyWithPaypalRequestExecute";
        buyRequest = new DatawaySaleActionRequest();
        buyRequest.setAccessToken(session.getAccessToken());
        buyRequest.setSaleKey(saleKey);

        loadingOverlay.setVisibility(View.VISIBLE);
        executeBuyRequest();
    }

    public void shippedButtonPressed(View view) {
        // Shipping is confirmed first; the OK button runs ShipSaleDialogListener.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setTitle(getResources().getString(R.string.title_shipped_sale_dialog))
                .setMessage(getResources().getString(R.string.prompt_shipped_sale_dialog))
                .setPositiveButton(getResources().getString(R.string.btn_ok_dialog), new ShipSaleDialogListener(this))
                .setNegativeButton(getResources().getString(R.string.btn_cancel_dialog), null)
                .show();
    }

    /**
     * Finalizing is confirmed the same way; the OK button runs FinalizeSaleDialogListener.
     */
    public void finalizeButtonPressed(View view) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setTitle(getResources().getString(R.string.title_finalize_sale_dialog))
                .setMessage(getResources().getString(R.string.prompt_finalize_sale_dialog))
                .setPositiveButton(getResources().getString(R.string.btn_ok_dialog), new FinalizeSaleDialogListener(this))
                .setNegativeButton(getResources().getString(R.string.btn_cancel_dialog), null)
                .show();
    }

    /**
     * Starts ShipCostActivity under request code 2, the same screen and code as menu item 4.
     */
    public void shipCostButtonPressed(View view) {
        Intent intent = new Intent(getApplicationContext(), ShipCostActivity.class);
        intent.putExtra("sale_key", saleKey);
        startActivityForResult(intent, 2);
    }

    /**
     * Also passes from_detail as true; request code 2 routes the result into onActivityResult.
     */
    public void changeAddressButtonPressed(View view) {
        Intent intent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
        intent.putExtra("sale_key", saleKey);
        intent.putExtra("from_detail", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Set true when a screen returns 200, and also writable through setRefreshNeeded.
     */
    private Boolean addressChanged = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == 200) {
                //the delivery address was changed, reload to update info (also address and status update and shipping cost)
                addressChanged = true;
                lastRequest = "saleDetailRequestExecute";
                // A fresh request picks up the session's current access token instead of reusing
                // the one from onCreate.
                saleDetailRequest = new DatawayGetSaleDetailRequest();
                saleDetailRequest.setAccessToken(session.getAccessToken());
                saleDetailRequest.setSaleKey(saleKey);

                loadingOverlay.setVisibility(View.VISIBLE);
                executeSaleDetailRequest();
            }else if(resultCode == 300){
                lastRequest = "refundExecute";
                refundRequest = new DatawaySaleActionRequest();
                refundRequest.setAccessToken(session.getAccessToken());
                refundRequest.setSaleKey(saleKey);

                loadingOverlay.setVisibility(View.VISIBLE);
                executeRefundRequest();
            }else if(resultCode == 4 || resultCode == 5 || resultCode == 6){
                lastRequest = "saleDetailRequestExecute";
                saleDetailRequest = new DatawayGetSaleDetailRequest();
                saleDetailRequest.setAccessToken(session.getAccessToken());
                saleDetailRequest.setSaleKey(saleKey);

                loadingOverlay.setVisibility(View.VISIBLE);
                executeSaleDetailRequest();
            }
        }
    }

    /**
     * The badge logic runs only when both the status and its date differ from the stored ones, so
     * a new status with an unchanged date shows nothing. It reads currentStatus before
     * renderSaleDetail overwrites it, so it must run first for the same response. Example: stored
     * WAITING_PAYMENT and a new PAID with a later date set result 100, show the paid badge and
     * hide the pay button.
     */
    private void showStatusBadge(DatawayGetSaleDetailResponse result) {
        if (!result.getCurrentStatus().equals(currentStatus) && !result.getCurrentStatusDate().equals(currentStatusDate)) {
            //the sale status changed since the last load
            setResult(100);
            if (result.getCurrentStatus().equals("PAID")) {
                statusBadge.setVisibility(View.VISIBLE);
                statusBadge.setText(getResources().getString(R.string.my_sell_badge_paid));
                statusBadge.setBackgroundResource(R.drawable.sell_badge_completed);
                statusBadge.setTextColor(getResources().getColor(R.color.buy_grey));
                // Clearing the listener leaves the badge as a label that does nothing when tapped.
                statusBadge.setOnClickListener(null);
                payButton.setVisibility(View.GONE);
            }else if(result.getCurrentStatus().equals("REFUSED")){
                statusBadge.setVisibility(View.VISIBLE);
                statusBadge.setText(getResources().getString(R.string.my_sell_badge_cancelled));
                statusBadge.setBackgroundResource(R.drawable.sell_badge_cancelled);
                statusBadge.setTextColor(getResources().getColor(R.color.grey));
                statusBadge.setOnClickListener(null);
            }else if(result.getCurrentStatus().equals("REFUNDED")){
                statusBadge.setVisibility(View.VISIBLE);
                statusBadge.setText(getResources().getString(R.string.my_sell_badge_refunded));
                statusBadge.setBackgroundResource(R.drawable.sell_badge_completed);
                statusBadge.setTextColor(getResources().getColor(R.color.buy_grey));
                statusBadge.setOnClickListener(null);
            }
        }
    }

    /**
     * Last rendered response, null until the first render.
     */
    private DatawayGetSaleDetailResponse saleDetailResponse;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int viewId){
        if(viewId == R.id.sale_detail_avatar_view) {
            CircleImageTransformer circleImageTransformer = new CircleImageTransformer();
            avatarImage.setImageBitmap(circleImageTransformer.transform(bitmap));
        }else{
            productImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Each helper creates a new task on every call and passes the request stored in its field, so
     * a retry sends the same object again; a field that was never set passes null.
     */
    private void executeShipRequest(){
        new ShipSaleTask(this).execute(shipRequest);
    }

    private void executeNewSaleRequest(){
        new NewSaleTask(this).execute(newSaleRequest);
    }

    private void executeBuyRequest(){
        new BuyTask(this).execute(buyRequest);
    }

    private void executeFinalizeRequest(){new FinalizeSaleTask(this).execute(finalizeRequest);}

    private void executeCancelRequest(){
        new CancelSaleTask(this).execute(cancelRequest);
    }

    private void executeSaleDetailRequest(){
        new SaleDetailTask(this).execute(saleDetailRequest);
    }

    private void executePermissionsRequest(){
        new RequestPermissionUrlTask(this).execute(permissionsRequest);
    }

    private void executeRefundRequest(){
        new RefundTask(this).execute(refundRequest);
    }

    private void executeReportRequest() {new SaleDetailReportContentTask(this).execute(reportRequest); }

    /**
     * Sends the request named by lastRequest again; a name that matches none of the nine strings
     * does nothing. Apart from the detail, buy and refund names, names come from
     * setLastRequestName. A caller has to set the name together with the matching request field
     * for a retry to send the right request.
     */
    public void reloadRequest() {
        if(lastRequest.equals("shipSaleRequestExecute")){
            executeShipRequest();
        }else if(lastRequest.equals("newSaleRequestExecute")){
            executeNewSaleRequest();
        }else if(lastRequest.equals("buyWithPaypalRequestExecute")){
            executeBuyRequest();
        }else if(lastRequest.equals("finalizeSaleRequestExecute")){
            executeFinalizeRequest();
        }else if(lastRequest.equals("cancelSaleRequestExecute")){
            executeCancelRequest();
        }else if(lastRequest.equals("saleDetailRequestExecute")) {
            executeSaleDetailRequest();
        }else if(lastRequest.equals("requestPermissionsUrlExecute")) {
            executePermissionsRequest();
        }else if(lastRequest.equals("refundExecute")){
            executeRefundRequest();
        }else if(lastRequest.equals("reportInappropriateContentRequestExecute")){
            executeReportRequest();
        }
    }

    /**
     * Static accessors for the tasks and dialog listeners of this screen.
     */
    public static BackendProvider getBackendProvider(SaleDetailActivity activity) {
        return activity.backendProvider;
    }

    public static String getSaleKey(SaleDetailActivity activity) {
        return activity.saleKey;
    }

    public static TextView getStatusBadge(SaleDetailActivity activity) {
        return activity.statusBadge;
    }

    public static ScrollView getScrollView(SaleDetailActivity activity) {
        return activity.scrollView;
    }

    public static Button getShipButton(SaleDetailActivity activity) {
        return activity.shipButton;
    }

    public static Button getFinalizeButton(SaleDetailActivity activity) {
        return activity.finalizeButton;
    }

    /** Stores the new status and shows it in the header and the status history. */
    public static void setSaleStatus(SaleDetailActivity activity, String status) {
        activity.currentStatus = status;
        activity.updateHeader(status);
    }

    /**
     * Writes addressChanged and returns the value written; the setters below return the stored
     * value the same way.
     */
    public static Boolean setRefreshNeeded(SaleDetailActivity activity, Boolean refreshNeeded) {
        return activity.addressChanged = refreshNeeded;
    }

    /**
     * Record the name before starting a request, so reloadRequest can repeat it.
     */
    public static String setLastRequestName(SaleDetailActivity activity, String lastRequest) {
        return activity.lastRequest = lastRequest;
    }

    public static FrameLayout getLoadingLayout(SaleDetailActivity activity) {
        return activity.loadingOverlay;
    }

    public static DatawaySaleActionRequest setCancelRequest(SaleDetailActivity activity, DatawaySaleActionRequest request) {
        return activity.cancelRequest = request;
    }

    public static DatawaySaleActionRequest getCancelRequest(SaleDetailActivity activity) {
        return activity.cancelRequest;
    }

    public static DatawaySaleActionRequest setNewSaleRequest(SaleDetailActivity activity, DatawaySaleActionRequest request) {
        return activity.newSaleRequest = request;
    }

    public static DatawaySaleActionRequest getNewSaleRequest(SaleDetailActivity activity) {
        return activity.newSaleRequest;
    }

    public static DatawaySaleActionRequest setRefundRequest(SaleDetailActivity activity, DatawaySaleActionRequest request) {
        return activity.refundRequest = request;
    }

    public static DatawaySaleActionRequest getRefundRequest(SaleDetailActivity activity) {
        return activity.refundRequest;
    }

    public static DatawaySaleActionRequest setShipRequest(SaleDetailActivity activity, DatawaySaleActionRequest request) {
        return activity.shipRequest = request;
    }

    public static DatawaySaleActionRequest setFinalizeRequest(SaleDetailActivity activity, DatawaySaleActionRequest request) {
        return activity.finalizeRequest = request;
    }

    public static DatawayReportInappropriateContentRequest setReportRequest(SaleDetailActivity activity, DatawayReportInappropriateContentRequest request) {
        return activity.reportRequest = request;
    }

    public static DatawaySimpleRequest setPermissionUrlRequest(SaleDetailActivity activity, DatawaySimpleRequest request) {
        return activity.permissionsRequest = request;
    }

    public static DatawaySimpleRequest getPermissionUrlRequest(SaleDetailActivity activity) {
        return activity.permissionsRequest;
    }

    public static DatawayGetSaleDetailRequest setSaleDetailRequest(SaleDetailActivity activity, DatawayGetSaleDetailRequest request) {
        return activity.saleDetailRequest = request;
    }

    public static DatawayGetSaleDetailRequest getSaleDetailRequest(SaleDetailActivity activity) {
        return activity.saleDetailRequest;
    }

    /**
     * Call this before renderSaleDetail with the same response, because rendering overwrites the
     * status fields this compares against.
     */
    public static void showStatusBadge(SaleDetailActivity activity, DatawayGetSaleDetailResponse result) {
        activity.showStatusBadge(result);
    }

    public static void renderSaleDetail(SaleDetailActivity activity, DatawayGetSaleDetailResponse result) {
        activity.renderSaleDetail(result);
    }

    /**
     * The execute wrappers send whatever request the matching field holds, so that field must be
     * set first through its setter.
     */
    public static void executeCancelSale(SaleDetailActivity activity) {
        activity.executeCancelRequest();
    }

    public static void executeNewSale(SaleDetailActivity activity) {
        activity.executeNewSaleRequest();
    }

    public static void executeRefund(SaleDetailActivity activity) {
        activity.executeRefundRequest();
    }

    public static void executePermissionUrlRequest(SaleDetailActivity activity) {
        activity.executePermissionsRequest();
    }

    public static void executeSaleDetailRequest(SaleDetailActivity activity) {
        activity.executeSaleDetailRequest();
    }

    public static void executeShipSale(SaleDetailActivity activity) {
        activity.executeShipRequest();
    }

    public static void executeFinalizeSale(SaleDetailActivity activity) {
        activity.executeFinalizeRequest();
    }

    public static void executeReport(SaleDetailActivity activity) {
        activity.executeReportRequest();
    }
}
