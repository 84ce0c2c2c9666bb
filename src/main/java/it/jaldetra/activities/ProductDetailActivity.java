/*
 * Loads one product's details from the backend, shows them, and lets the seller change its
 * availability and stock. onCreate builds a detail request from the session token and the
 * product_key extra and runs ProductDetailTask. bindProductDetail fills the views from the
 * response and attaches the stock and availability listeners only after setting their starting
 * values. Availability and stock changes run ProductAvailableTask and ProductStockTask with
 * request objects stored through the static setters. lastRequestName records which request
 * reloadRequest should run again, and the static accessors let classes holding an instance read
 * and set these private fields and run the private requests.
 */
package it.jaldetra.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayChangeProductAvailableRequest;
import api.it.jaldetra.backend.model.DatawayChangeProductStockRequest;
import api.it.jaldetra.backend.model.DatawayGetProductDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetProductDetailResponse;
import api.it.jaldetra.backend.model.DatawayProductStatusHistoryItem;

import it.jaldetra.R;
import it.jaldetra.libs.FontIcomoon;

import java.text.DateFormat;
import java.util.List;

import unnamed.BackendProvider;
import unnamed.BitmapCallback;
import unnamed.CrashlyticsHelper;
import unnamed.CurrencyFormatter;
import unnamed.DateFormatter;
import unnamed.ImageLoader;
import unnamed.LoadingFooter;
import unnamed.OrderStatusUtils;
import unnamed.ProductAvailableTask;
import unnamed.ProductAvailableToggleListener;
import unnamed.ProductDetailRetryHandler;
import unnamed.ProductDetailTask;
import unnamed.ProductStockSelectListener;
import unnamed.ProductStockTask;
import unnamed.UserSession;

/**
 * Classe Activity per la visualizzazione dei dettagli di un prodotto in vendita
 */
public class ProductDetailActivity extends ActionBarActivity implements BitmapCallback {

	public UserSession session;
	private BackendProvider backendProvider;
	private TextView titleView;
	private TextView priceView;
	private FontIcomoon statusIcon;
	private TextView statusDateView;
	private TextView statusTextView;
	private TextView captionView;
	private TextView shippableView;
	private ImageView productImage;
	private Toolbar toolbar;
	private FrameLayout loadingPanel;
	private DatawayGetProductDetailRequest productDetailRequest;
	private DatawayChangeProductAvailableRequest availableRequest;
	private DatawayChangeProductStockRequest stockRequest;
	/**
	 * Read from the product_key extra; it stays null when the intent has no extras, and the detail
	 * request is then sent with a null key.
	 */
	private String productKey;
	private ImageLoader imageLoader;
	private Switch availableSwitch;
	private FrameLayout stateHistoryPanel;
	private View divider;
	private LinearLayout stateHistoryList;
	/**
	 * Holds productDetailRequestExecute, changeProductAvailableRequestExecute or
	 * changeProductStockRequestExecute for reloadRequest to act on; any other string makes a retry
	 * do nothing.
	 */
	private String lastRequestName;
	/**
	 * False from onCreate until bindProductDetail has set the spinner's first selection and
	 * attached its listener.
	 */
	private boolean stockSelectionEnabled;
	private Spinner stockSpinner;
	private ScrollView scrollView;
	private TextView stockLabel;
	/**
	 * Set in onCreate to a ProductDetailRetryHandler over the root relative layout.
	 */
	public LoadingFooter overlay;

	/**
	 * Each static setter stores the value and returns it, so a caller can assign and use it in one
	 * expression.
	 */
	public static DatawayChangeProductAvailableRequest setAvailableRequest(ProductDetailActivity activity,
			DatawayChangeProductAvailableRequest availableRequest) {
		activity.availableRequest = availableRequest;
		return availableRequest;
	}

	public static DatawayChangeProductStockRequest setStockRequest(ProductDetailActivity activity,
			DatawayChangeProductStockRequest stockRequest) {
		activity.stockRequest = stockRequest;
		return stockRequest;
	}

	public static String setLastRequestName(ProductDetailActivity activity, String lastRequestName) {
		activity.lastRequestName = lastRequestName;
		return lastRequestName;
	}

	/**
	 * Forwards a response to the private binder; calling it again rebinds every view and rebuilds
	 * the history list from scratch.
	 */
	public static void applyProductDetail(ProductDetailActivity activity, DatawayGetProductDetailResponse outcome) {
		activity.bindProductDetail(outcome);
	}

	/**
	 * Appends one row to the end of the history list without clearing what is already there.
	 */
	public static void addStatusRowFor(ProductDetailActivity activity, String status, String statusDate) {
		activity.addStatusRow(status, statusDate);
	}

	public static boolean isStockSelectionEnabled(ProductDetailActivity activity) {
		return activity.stockSelectionEnabled;
	}

	public static boolean setStockSelectionEnabled(ProductDetailActivity activity, boolean stockSelectionEnabled) {
		activity.stockSelectionEnabled = stockSelectionEnabled;
		return stockSelectionEnabled;
	}

	public static DatawayChangeProductStockRequest getStockRequest(ProductDetailActivity activity) {
		return activity.stockRequest;
	}

	public static String getProductKey(ProductDetailActivity activity) {
		return activity.productKey;
	}

	public static Spinner getStockSpinner(ProductDetailActivity activity) {
		return activity.stockSpinner;
	}

	public static FrameLayout getLoadingPanel(ProductDetailActivity activity) {
		return activity.loadingPanel;
	}

	/**
	 * Runs ProductStockTask with whatever stockRequest holds at that moment, so store the request
	 * with setStockRequest before calling this.
	 */
	public static void executeStockChangeFor(ProductDetailActivity activity) {
		activity.executeStockChange();
	}

	public static DatawayChangeProductAvailableRequest getAvailableRequest(ProductDetailActivity activity) {
		return activity.availableRequest;
	}

	/**
	 * Runs ProductAvailableTask with the request currently stored through setAvailableRequest.
	 */
	public static void executeAvailableChangeFor(ProductDetailActivity activity) {
		activity.executeAvailableChange();
	}

	public static BackendProvider getBackendProvider(ProductDetailActivity activity) {
		return activity.backendProvider;
	}

	public static ScrollView getScrollView(ProductDetailActivity activity) {
		return activity.scrollView;
	}

	public static TextView getStockLabel(ProductDetailActivity activity) {
		return activity.stockLabel;
	}

	public static FontIcomoon getStatusIcon(ProductDetailActivity activity) {
		return activity.statusIcon;
	}

	public static TextView getStatusTextView(ProductDetailActivity activity) {
		return activity.statusTextView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Disegna il layout
		setContentView(R.layout.activity_product_detail);
		// Slides in with the opposite pair to push_in_left and push_out_right, which both exits
		// use.
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
		CrashlyticsHelper.init(this, "Product Details");

		toolbar = (Toolbar) findViewById(R.id.product_detail_toolbar);
		setSupportActionBar(toolbar);
		// show back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Enable home button
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(getResources().getString(R.string.title_product_detail_activity));

		// Aggancia i riferimenti alle view
		overlay = new ProductDetailRetryHandler(this, (RelativeLayout) findViewById(R.id.productDetailRelativeLayout));
		titleView = (TextView) findViewById(R.id.title_textview);
		priceView = (TextView) findViewById(R.id.price_textview);
		statusIcon = (FontIcomoon) findViewById(R.id.state_icon_textview);
		statusDateView = (TextView) findViewById(R.id.dateortime_textview);
		statusTextView = (TextView) findViewById(R.id.state_textview);
		captionView = (TextView) findViewById(R.id.caption_textview);
		productImage = (ImageView) findViewById(R.id.productAvatarImageView);
		shippableView = (TextView) findViewById(R.id.shippable_textview);
		availableSwitch = (Switch) findViewById(R.id.availableswitch);
		stateHistoryPanel = (FrameLayout) findViewById(R.id.stateHistoryPanel);
		stateHistoryList = (LinearLayout) stateHistoryPanel.findViewById(R.id.stateHistoryList);
		divider = findViewById(R.id.divider);
		stockLabel = (TextView) findViewById(R.id.stock_label);
		// Kept false until bindProductDetail has placed the spinner and attached its listener.
		this.stockSelectionEnabled = false;

		// Check di numero di elementi disponibili
		stockSpinner = (Spinner) findViewById(R.id.products_quantity_spinner);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// Carica sessione esistente
		session = new UserSession(this);
		// Built on the application context rather than on the activity.
		backendProvider = new BackendProvider(getApplicationContext());

		loadingPanel = (FrameLayout) findViewById(R.id.loadingPanel);

		// Leggi l'id del prodotto
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			productKey = extras.getString("product_key");
		}

		// Recorded before the first load so that reloadRequest re-runs the detail load if this
		// request has to be retried.
		lastRequestName = "productDetailRequestExecute";
		// Crea la chiamata al dataway
		productDetailRequest = new DatawayGetProductDetailRequest();
		productDetailRequest.setAccessToken(session.getAccessToken());
		productDetailRequest.setProductKey(productKey);

		// Shown before the request starts; this class never hides it, and getLoadingPanel hands it
		// to other code.
		loadingPanel.setVisibility(View.VISIBLE);

		// Esegui la chiamata al dataway
		executeProductDetailLoad();
	}

	private void bindProductDetail(DatawayGetProductDetailResponse outcome) {
		// Mostra i dati correnti del prodotto
		String condition;
		// Any condition other than exactly NEW is shown as used, and the label is lowercased
		// inside parentheses, e.g. title Lamp with a label reading Used gives Lamp (used).
		if (outcome.getCondition().equals("NEW"))
			condition = getResources().getString(R.string.generic_condition_new);
		else
			condition = getResources().getString(R.string.generic_condition_used);
		titleView.setText(outcome.getTitle() + " (" + condition.toLowerCase() + ")");
		// The amount is converted to double before it is formatted with the response's currency.
		priceView.setText(CurrencyFormatter.format(outcome.getValue().doubleValue(), outcome.getCurrency()));
		statusIcon.setTextRes(OrderStatusUtils.getStatusIcon(outcome.getCurrentStatus()));
		statusIcon.setTextColor(OrderStatusUtils.getStatusColor(getApplicationContext(), outcome.getCurrentStatus()));
		// The current status date uses medium date and short time, wrapped in parentheses; history
		// rows below use the long date style instead.
		statusDateView.setText("(" + DateFormatter.format(outcome.getCurrentStatusDate(), DateFormat.MEDIUM, DateFormat.SHORT) + ")");
		statusTextView.setText(OrderStatusUtils.getStatusSuffix(this, "", outcome.getCurrentStatus(), null));
		// The caption is wrapped in double quotes.
		captionView.setText("\"" + outcome.getCaptionText() + "\"");
		if (outcome.getShippable()) {
			shippableView.setText(getResources().getString(R.string.generic_shippable_availability).toUpperCase());
		} else {
			shippableView.setText(getResources().getString(R.string.generic_nonshippable_availability).toUpperCase());
		}

		// Controlla quantita disponibile
		if (outcome.getStock() != null) {
			// The spinner position is stock plus one, so position 0 covers both a null stock and
			// -9999: stock 0 selects position 1 and stock 4 selects position 5. The false argument
			// skips the selection animation.
			if (Integer.parseInt(outcome.getStock().toString()) == -9999)
				stockSpinner.setSelection(0, false);
			else
				stockSpinner.setSelection(Integer.parseInt(outcome.getStock().toString()) + 1, false);
		} else
			stockSpinner.setSelection(0, false);
		// Selected at once and before the listener is attached, as for the switch below, so only the
		// seller's own picks call it; stockSelectionEnabled lets the first of them through.
		stockSpinner.setOnItemSelectedListener(new ProductStockSelectListener(this));
		stockSelectionEnabled = true;

		// controlla stato vendibile
		if (outcome.getAvailable()) {
			availableSwitch.setChecked(true);
		} else {
			availableSwitch.setChecked(false);
		}
		// Attached after setChecked so the loaded value does not reach this listener on the first
		// bind; on a later bind the previous listener is still attached when setChecked runs and
		// is called if the state changes.
		availableSwitch.setOnCheckedChangeListener(new ProductAvailableToggleListener(this));

		// Carica l'immagine del prodotto
		imageLoader = new ImageLoader();
		// The bitmap arrives later in onBitmapLoaded, tagged with this view id.
		imageLoader.loadWithCallback(outcome.getImageUrl(), R.id.productAvatarImageView, this, this);

		// Prepara la carica per la lista degli stati
		List<DatawayProductStatusHistoryItem> list = outcome.getStatusHistory();

		// Cleared first so that a rebind does not stack a second copy of the history.
		stateHistoryList.removeAllViews();

		// Each entry adds a row and then a divider view, so n entries give 2n children;
		// getStatusHistory has to return a list, since the loop cannot run over null.
		for (DatawayProductStatusHistoryItem entry : list) {

			LinearLayout outerView = new LinearLayout(this);
			outerView.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout innerView = new LinearLayout(this);
			innerView.setOrientation(LinearLayout.VERTICAL);

			FontIcomoon paneFontIcon = new FontIcomoon(this);
			TextView paneStateTextView = new TextView(this);
			TextView paneDateTextView = new TextView(this);
			View rowDivider = new View(this);

			paneFontIcon.setTextRes(OrderStatusUtils.getStatusIcon(entry.getStatus()));
			paneFontIcon.setTextColor(OrderStatusUtils.getStatusColor(getApplicationContext(), entry.getStatus()));
			// Padding is in pixels and text size in scaled points, as the plain-number overloads
			// take them.
			paneFontIcon.setPadding(0, 8, 20, 0);
			paneFontIcon.setTextSize(20);
			// Aggiungi l'icona
			outerView.addView(paneFontIcon);
			// Aggiungi il testo dello stato
			paneStateTextView.setText(OrderStatusUtils.getStatusLabel(this, entry.getStatus()));
			paneDateTextView.setText(DateFormatter.format(entry.getStatusDate(), DateFormat.LONG, DateFormat.SHORT));
			paneDateTextView.setTextSize(11);
			innerView.addView(paneStateTextView);
			// Aggiungi la data al testo dello stato
			innerView.addView(paneDateTextView);
			outerView.addView(innerView);
			// Disegna una riga di separazione
			rowDivider.setBackgroundColor(getResources().getColor(R.color.order_separatorline_background));
			// Each separator reuses the layout params of the layout's divider view, so it takes
			// that view's width and height.
			rowDivider.setLayoutParams(divider.getLayoutParams());

			// Aggiungi il tutto al pannello
			stateHistoryList.addView(outerView);
			stateHistoryList.addView(rowDivider);
		}

	}

	/**
	 * Permette di chiudere il pannello degli stati
	 */
	public void closeStateHistoryButtonPressed(View v) {

		// Only hides the panel; its rows stay until the next bind clears them.
		stateHistoryPanel.setVisibility(View.GONE);

	}

	/**
	 * Permette di aprire il pannello degli stati
	 */
	public void openStateHistoryButtonPressed(View v) {

		stateHistoryPanel.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds the same row as the loop in bindProductDetail, but takes an already formatted date
	 * string and appends without clearing, so repeated calls grow the list.
	 */
	private void addStatusRow(String status, String statusDate) {

		LinearLayout outerView = new LinearLayout(this);
		outerView.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout innerView = new LinearLayout(this);
		innerView.setOrientation(LinearLayout.VERTICAL);

		FontIcomoon paneFontIcon = new FontIcomoon(this);
		TextView paneStateTextView = new TextView(this);
		TextView paneDateTextView = new TextView(this);
		View rowDivider = new View(this);

		paneFontIcon.setTextRes(OrderStatusUtils.getStatusIcon(status));
		paneFontIcon.setTextColor(OrderStatusUtils.getStatusColor(getApplicationContext(), status));
		paneFontIcon.setPadding(0, 8, 20, 0);
		paneFontIcon.setTextSize(20);
		// Aggiungi l'icona
		outerView.addView(paneFontIcon);
		// Aggiungi il testo dello stato
		paneStateTextView.setText(OrderStatusUtils.getStatusLabel(this, status));
		paneDateTextView.setText(statusDate);
		paneDateTextView.setTextSize(11);
		innerView.addView(paneStateTextView);
		// Aggiungi la data al testo dello stato
		innerView.addView(paneDateTextView);
		outerView.addView(innerView);
		// Disegna una riga di separazione
		rowDivider.setBackgroundColor(getResources().getColor(R.color.order_separatorline_background));
		rowDivider.setLayoutParams(divider.getLayoutParams());

		// Aggiungi il tutto al pannello
		stateHistoryList.addView(outerView);
		stateHistoryList.addView(rowDivider);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
			// Pressed back button
			case android.R.id.home:

				// The transition is overridden after finish so the slide-out applies to this exit;
				// unlike the permissions screen, no result code is set.
				finish();
				overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);

				result = true;

				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed normally finishes the activity already; the explicit finish and the
		// transition after it give the same slide-out as the toolbar home button.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	/**
	 * Sets the image whatever loadTarget is, since this class starts only one image load.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bmp, int loadTarget) {
		// Imposta l'immagine caricata come immagine corrente del prodotto
		productImage.setImageBitmap(bmp);
	}

	/**
	 * Each call builds a new task, so a retry never reuses a task that has already run.
	 */
	private void executeAvailableChange() {
		ProductAvailableTask task = new ProductAvailableTask(this);
		task.execute(availableRequest);
	}

	private void executeProductDetailLoad() {
		ProductDetailTask task = new ProductDetailTask(this);
		task.execute(productDetailRequest);
	}

	private void executeStockChange() {
		ProductStockTask task = new ProductStockTask(this);
		task.execute(stockRequest);
	}

	/**
	 * Re-runs whichever request lastRequestName names with the request object stored now; e.g.
	 * after setLastRequestName with changeProductStockRequestExecute, a retry sends stockRequest
	 * again.
	 */
	public void reloadRequest() {

		if (lastRequestName.equals("changeProductAvailableRequestExecute")) {
			executeAvailableChange();
		} else if (lastRequestName.equals("productDetailRequestExecute")) {
			executeProductDetailLoad();
		} else if (lastRequestName.equals("changeProductStockRequestExecute")) {
			executeStockChange();
		}
	}

}
