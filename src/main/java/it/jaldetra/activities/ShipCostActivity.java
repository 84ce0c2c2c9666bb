/*
 * Shows one sale's detail and lets the seller enter a shipping cost, then confirm or reject the
 * buyer's address. onCreate builds the views, reads the sale key from the intent, builds three
 * request objects that share the session's access token and that key, and starts the detail fetch.
 * bindSaleDetail fills the screen and keeps the response, whose currency drives both the
 * formatting and the parsing of the cost. Each execute method records its name in lastTaskName
 * before starting its task, so reloadRequest can replay the last call, and static accessors expose
 * private state to classes given this activity.
 */
package it.jaldetra.activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayAcceptAddressRequest;
import api.it.jaldetra.backend.model.DatawayCurrencyItem;
import api.it.jaldetra.backend.model.DatawayGetSaleDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetSaleDetailResponse;
import api.it.jaldetra.backend.model.DatawayRejectAddressRequest;

import it.jaldetra.R;

import unnamed.AcceptAddressTask;
import unnamed.BackendProvider;
import unnamed.BitmapCallback;
import unnamed.CancelClickListener;
import unnamed.CostTextWatcher;
import unnamed.CrashlyticsHelper;
import unnamed.CurrencyFormatter;
import unnamed.DismissClickListener;
import unnamed.GetSaleDetailTask;
import unnamed.ImageLoader;
import unnamed.LoadingFooter;
import unnamed.OrderStatusUtils;
import unnamed.ReasonDialogClickListener;
import unnamed.RejectAddressTask;
import unnamed.ShipCostRetryHandler;
import unnamed.ShipCostConfirmListener;
import unnamed.UserSession;

public class ShipCostActivity extends ActionBarActivity implements BitmapCallback {

    /**
     * Public retry helper, built in initRequests over the full-screen reload layout; it is a
     * ShipCostRetryHandler typed as LoadingFooter.
     */
    public LoadingFooter loadingOverlay;
    private Toolbar toolbar;
    private FrameLayout loadingLayout;
    private UserSession session;

    private ImageView saleImageView;
    private TextView saleTitleView;
    private TextView statusView;
    private TextView addressView;
    private EditText shipCostInput;
    private TextWatcher shipCostWatcher;
    private Button confirmButton;
    private Button rejectButton;

    private String saleKey;

    private BackendProvider backendProvider;
    /**
     * Name of the last started task; reloadRequest compares it against the three literals set in
     * the execute methods, so a renamed literal must change in both places.
     */
    private String lastTaskName;

    private DatawayGetSaleDetailRequest saleDetailRequest;
    /**
     * Null until bindSaleDetail runs; parseShipCostInput and showConfirmationDialog read its
     * currency.
     */
    private DatawayGetSaleDetailResponse saleDetail;
    private DatawayAcceptAddressRequest acceptAddressRequest;
    private DatawayRejectAddressRequest rejectAddressRequest;

    /**
     * Static accessors take the activity as an argument, so other classes holding a reference can
     * read or drive its private members.
     */
    public static DatawayGetSaleDetailResponse getSaleDetail(ShipCostActivity activity) {
        return activity.saleDetail;
    }

    public static TextWatcher getShipCostWatcher(ShipCostActivity activity) {
        return activity.shipCostWatcher;
    }

    public static EditText getShipCostInput(ShipCostActivity activity) {
        return activity.shipCostInput;
    }

    public static DatawayRejectAddressRequest getRejectAddressRequest(ShipCostActivity activity) {
        return activity.rejectAddressRequest;
    }

    public static void runRejectAddressTask(ShipCostActivity activity) {
        activity.executeRejectAddressTask();
    }

    public static double getParsedShipCost(ShipCostActivity activity) {
        return activity.parseShipCostInput();
    }

    public static DatawayAcceptAddressRequest getAcceptAddressRequest(ShipCostActivity activity) {
        return activity.acceptAddressRequest;
    }

    public static void runAcceptAddressTask(ShipCostActivity activity) {
        activity.executeAcceptAddressTask();
    }

    public static BackendProvider getBackendProvider(ShipCostActivity activity) {
        return activity.backendProvider;
    }

    public static FrameLayout getLoadingLayout(ShipCostActivity activity) {
        return activity.loadingLayout;
    }

    public static UserSession getSession(ShipCostActivity activity) {
        return activity.session;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_sale_ship_cost);
        // Enter animation; the back and home paths play the mirrored left_out/fade_in pair.
        overridePendingTransition(R.anim.left_in, R.anim.fade_out);

        CrashlyticsHelper.init(this, "Shipping Cost");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getResources().getString(R.string.sale_shipcost_title));

        // Created before initRequests, which reads its access token three times.
        session = new UserSession(this);

        // Order matters: views come first because initRequests shows loadingLayout, and extras
        // come before requests because each request copies saleKey.
        initViews();
        readIntentExtras();
        initRequests();
    }

    /**
     * Find each view in the layout and listen for events
     */
    public void initViews() {
        loadingLayout = (FrameLayout) findViewById(R.id.sale_shipping_cost_loading);
        saleImageView = (ImageView) findViewById(R.id.sale_shipping_cost_thumb);
        saleTitleView = (TextView) findViewById(R.id.sale_shipping_cost_title);
        statusView = (TextView) findViewById(R.id.sale_shipping_cost_status);
        addressView = (TextView) findViewById(R.id.sale_shipping_cost_address);
        shipCostInput = (EditText) findViewById(R.id.sale_shipping_cost_input);

        confirmButton = (Button) findViewById(R.id.sale_shipping_cost_confirm);
        rejectButton = (Button) findViewById(R.id.sale_shipping_cost_reject);

        shipCostWatcher = new CostTextWatcher(this);
        // Attached once here; the setText calls in bindSaleDetail also fire it, because
        // TextWatcher callbacks run for programmatic changes too.
        shipCostInput.addTextChangedListener(shipCostWatcher);
    }

    /**
     * Parse intent extras
     */
    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();

        // Without extras saleKey stays null, and every request is built with a null key.
        if (bundle != null) {
            saleKey = bundle.getString("sale_key");
        }
    }

    /**
     * Initialize task requests
     */
    public void initRequests() {
        backendProvider = new BackendProvider(getApplicationContext());
        loadingOverlay = new ShipCostRetryHandler(this, (RelativeLayout) findViewById(R.id.reload_full));

        // Requests are built once and reused: each execute method and every retry sends the same
        // object, so only the access token and sale key are set here.
        saleDetailRequest = new DatawayGetSaleDetailRequest();
        saleDetailRequest.setAccessToken(session.getAccessToken());
        saleDetailRequest.setSaleKey(saleKey);

        acceptAddressRequest = new DatawayAcceptAddressRequest();
        acceptAddressRequest.setAccessToken(session.getAccessToken());
        acceptAddressRequest.setSaleKey(saleKey);

        rejectAddressRequest = new DatawayRejectAddressRequest();
        rejectAddressRequest.setAccessToken(session.getAccessToken());
        rejectAddressRequest.setSaleKey(saleKey);

        // Starting the fetch here sets lastTaskName, so reloadRequest has a value before any user
        // action.
        executeSaleDetailTask();
    }

    /**
     * Reject the purchase
     * This will give users the possibility to write a reason and then will trigger the rejecting request
     */
    public void rejectButtonPressed(View view) {
        showRejectDialog();
    }

    /**
     * This method will format the text input by the user and will parse it.
     */
    private double parseShipCostInput() {
        // 0 is also the fallback: any exception, such as a missing saleDetail or a field with no
        // digits (parseDouble then throws), returns 0.
        double finalShipCost = 0;
        try {
            DatawayCurrencyItem currency = saleDetail.getCurrency();
            // Every non-digit is stripped, so separators, symbols and a minus sign are dropped,
            // and the digit string is then scaled by the currency's decimals. Example with 2
            // decimals: "12.50" gives "1250", and 1250 / 10^2 = 12.5; "12.5" gives "125", which
            // becomes 1.25. The result is never negative.
            finalShipCost = Double.parseDouble(shipCostInput.getText().toString().replaceAll("[^\\d]", "")) / Math.pow(10, currency.getDecimals());
        } catch (Exception e) {
        }

        return finalShipCost;
    }

    /**
     * Accept the purchase
     * This will trigger the confirmation request
     */
    public void confirmationButtonPressed(View view) {
        showConfirmationDialog();
    }

    /**
     * Populate the UI with the returned Sale Detail
     */
    public void bindSaleDetail(DatawayGetSaleDetailResponse response) {
        // Stored first, because the currency used just below and by later parsing comes from it.
        saleDetail = response;

        ImageLoader imageLoader = new ImageLoader();
        // The bitmap arrives through onBitmapLoaded because this activity is passed as the
        // callback.
        imageLoader.loadWithCallback(response.getImageUrl(), R.id.sale_shipping_cost_thumb, this, this);

        saleTitleView.setText(response.getTitle());

        statusView.setText(OrderStatusUtils.getStatusLabel(this, response.getCurrentStatus()));

        addressView.setText(response.getAddress());

        // A missing cost shows as a formatted zero; in both branches the cursor moves to the end,
        // so typing continues after the existing digits.
        if (response.getShipCost() != null) {
            shipCostInput.setText(CurrencyFormatter.format(response.getShipCost(), saleDetail.getCurrency()));
            shipCostInput.setSelection(shipCostInput.getText().length());
        } else {
            shipCostInput.setText(CurrencyFormatter.format(0.00, saleDetail.getCurrency()));
            shipCostInput.setSelection(shipCostInput.getText().length());
        }
    }

    /**
     * Handle the callback from the ImageLoader class.
     * This will be called once the image has been loaded
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, int viewId) {
        // viewId is ignored: the only image this activity requests goes into saleImageView.
        saleImageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen with the same exit animation as onBackPressed.
                finish();
                overridePendingTransition(R.anim.left_out, R.anim.fade_in);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Handle back button press events.
     */
    @Override
    public void onBackPressed() {
        // finish comes first, so the transition override applies to this exit.
        finish();
        overridePendingTransition(R.anim.left_out, R.anim.fade_in);
        super.onBackPressed();
    }

    /**
     * Show a Reject Dialog so that the user can cancel an order
     */
    private void showRejectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sale_shipping_cost_confirm_reject_title));
        builder.setMessage(R.string.sale_shipping_cost_confirm_reject_message);

        // Free-text reason field; ReasonDialogClickListener receives it together with the dialog.
        final EditText input = new EditText(this);
        builder.setView(input);

        // Null listener here: the real handler is attached after show(), when getButton can return
        // the button.
        builder.setPositiveButton(R.string.generic_send, null);
        builder.setNegativeButton(R.string.generic_cancel, new DismissClickListener(this));

        AlertDialog dialog = builder.show();
        // Listening on the button itself, the dialog stays open while the reason is empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ReasonDialogClickListener(this, input, dialog));
    }

    /**
     * Show a Confirmation Dialog so that the user can confirm the address provided
     * to the seller and the shipping cost
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Shows the value parseShipCostInput computes, reformatted in the sale's currency, so the
        // user sees how the typed digits were read.
        String price = CurrencyFormatter.format(parseShipCostInput(), saleDetail.getCurrency());

        builder.setTitle(getString(R.string.sale_shipping_cost_confirm_title));
        builder.setMessage(String.format(getString(R.string.sale_shipping_cost_confirm_message), price));

        builder.setPositiveButton(R.string.sale_shipping_cost_confirm_cta, new ShipCostConfirmListener(this));
        builder.setNegativeButton(R.string.generic_no, new CancelClickListener(this));

        builder.show();
    }

    /**
     * Execute the task to fetch the sale detail
     */
    private void executeSaleDetailTask() {
        // The overlay is shown and the name recorded before the task starts, so a failed call can
        // be replayed by reloadRequest.
        loadingLayout.setVisibility(View.VISIBLE);
        lastTaskName = "saleDetailTaskRequestExecute";
        new GetSaleDetailTask(ShipCostActivity.this).execute(saleDetailRequest);
    }

    /**
     * Execute the task to accept the order
     */
    private void executeAcceptAddressTask() {
        loadingLayout.setVisibility(View.VISIBLE);
        lastTaskName = "acceptAddressTaskRequestExecute";
        new AcceptAddressTask(ShipCostActivity.this).execute(acceptAddressRequest);
    }

    /**
     * Execute the task to reject the order
     */
    private void executeRejectAddressTask() {
        loadingLayout.setVisibility(View.VISIBLE);
        lastTaskName = "rejectAddressTaskRequestExecute";
        new RejectAddressTask(ShipCostActivity.this).execute(rejectAddressRequest);
    }

    /**
     * Reload the last made request
     */
    public void reloadRequest() {
        // An unknown or changed name falls through all branches and nothing is resent; the request
        // object sent is the same one sent the first time.
        if (lastTaskName.equals("saleDetailTaskRequestExecute")) {
            executeSaleDetailTask();
        } else if (lastTaskName.equals("acceptAddressTaskRequestExecute")) {
            executeAcceptAddressTask();
        } else if (lastTaskName.equals("rejectAddressTaskRequestExecute")) {
            executeRejectAddressTask();
        }
    }

}
