/*
 * Lets the user choose a saved delivery address for a sale, or type a new street and number, and
 * sends the chosen address to the backend. The menu also offers to cancel the sale. Saved
 * addresses come from a local repository that is opened in onStart and closed in onStop. Each
 * onStart rebuilds the spinner, whose position 0 is the "new address" placeholder. Both backend
 * requests are built once in initRequests and reused. pendingAction records which one ran last so
 * reloadRequest can resend it.
 */
package it.jaldetra.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawaySaleActionRequest;
import api.it.jaldetra.backend.model.DatawayUpdateAddressRequest;

import com.shamanland.fab.FloatingActionButton;

import it.jaldetra.R;

import android.database.SQLException;
import java.util.ArrayList;

import unnamed.DeliveryAddressRetryHandler;
import unnamed.CancelSaleDialogListener;
import unnamed.CancelSaleTask;
import unnamed.UpdateAddressTask;
import unnamed.CrashlyticsHelper;
import unnamed.LoadingFooter;
import unnamed.BackendProvider;
import unnamed.AddressRepository;
import unnamed.Address;
import unnamed.UserSession;

/**
 * This activity is the listener for both the save button and the address spinner.
 */
public class DeliveryAddressActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /* Layout views statement */
    private TextView selectedAddressView;
    private View emptyStateView;
    private Spinner addressSpinner;
    private TextView selectLabel;
    private EditText streetInput;
    private EditText numberInput;
    private FrameLayout loadingContainer;
    private FloatingActionButton saveButton;
    /**
     * Saved addresses in spinner order: spinner position p shows addresses[p-1], and position 0 is
     * the placeholder.
     */
    private ArrayList<Address> addresses;
    private String saleKey;
    private AddressRepository addressRepository;
    private UserSession session;
    private DatawayUpdateAddressRequest updateAddressRequest;
    private DatawaySaleActionRequest saleActionRequest;
    public LoadingFooter loadingOverlay;
    private BackendProvider backendProvider;
    /**
     * Name of the last request started. reloadRequest acts on updateAddressTaskExecute and
     * cancelSaleRequestExecute.
     */
    private String pendingAction;
    /**
     * Taken from the from_detail extra and exposed only through isFromDetail.
     */
    private boolean fromDetail;
    private Toolbar toolbar;
    private Menu optionsMenu;

    /**
     * These static accessors take the activity explicitly and give other classes access to its
     * private state.
     */
    public static BackendProvider getBackendProvider(DeliveryAddressActivity activity) {
        return activity.backendProvider;
    }

    public static UserSession getSession(DeliveryAddressActivity activity) {
        return activity.session;
    }

    public static FrameLayout getLoadingContainer(DeliveryAddressActivity activity) {
        return activity.loadingContainer;
    }

    public static String getSaleKey(DeliveryAddressActivity activity) {
        return activity.saleKey;
    }

    public static boolean isFromDetail(DeliveryAddressActivity activity) {
        return activity.fromDetail;
    }

    public static void setPendingAction(DeliveryAddressActivity activity, String pendingAction) {
        activity.pendingAction = pendingAction;
    }

    /**
     * Exposes the private cancel request so other classes can start it.
     */
    public static void executeCancelSaleRequest(DeliveryAddressActivity activity) {
        activity.executeCancelSaleRequest();
    }

    /**
     * Creates address activity
     *
     * @param savedInstanceState saved instance to store
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        // Slides in from the right; home and back use the reverse pair when leaving.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        CrashlyticsHelper.init(this, "Sale Address");

        /* Set toolbar title */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getResources().getString(R.string.title_sale_address));

        /* Session and backend client */
        session = new UserSession(this);
        // The repository is created here but only opened in onStart.
        this.addressRepository = new AddressRepository(this, session);
        backendProvider = new BackendProvider(getApplicationContext());

        /* Content binding */
        bindViews();

        /* Requests initialization */
        initRequests();
    }


    /**
     * Bind content views to internal ones
     *
     */
    private void bindViews() {
        /* Content binding */
        streetInput = (EditText)findViewById(R.id.sale_address_street_input);
        numberInput = (EditText)findViewById(R.id.sale_address_number_input);

        addressSpinner = (Spinner)findViewById(R.id.address_choice_spinner);
        addressSpinner.setOnItemSelectedListener(this);
        selectLabel = (TextView)findViewById(R.id.select_label);
        selectLabel.setText(getString(R.string.title_select_address));
        selectedAddressView = (TextView)findViewById(R.id.selected_address);
        emptyStateView = findViewById(R.id.empty_state);

        saveButton = (FloatingActionButton)findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);

        loadingContainer = (FrameLayout)findViewById(R.id.loading_container);
        loadingOverlay = new DeliveryAddressRetryHandler(this, (RelativeLayout) findViewById(R.id.loading_overlay));
    }


    /**
     * Initialize all requests
     *
     */
    private void initRequests() {
        /* Getting sale key */
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            this.saleKey = extras.getString("sale_key");
            // from_detail defaults to false. Without any extras, saleKey stays null and fromDetail
            // stays false.
            this.fromDetail = extras.getBoolean("from_detail", false);
        }

        /* Initializing update sale address request */
        updateAddressRequest = new DatawayUpdateAddressRequest();
        // Both requests are built once and reused for every send and retry. The access token and
        // sale key are fixed at this point; only the address changes later, in onClick.
        updateAddressRequest.setAccessToken(this.session.getAccessToken());
        updateAddressRequest.setSaleKey(this.saleKey);

        /* Initializing cancel sale request */
        saleActionRequest = new DatawaySaleActionRequest();
        saleActionRequest.setAccessToken(this.session.getAccessToken());
        saleActionRequest.setSaleKey(this.saleKey);
    }


    /**
     * Initialize address list
     *
     */
    private void refreshAddressSpinner() {
        // Re-read on every onStart, after the repository has been opened.
        addresses = this.addressRepository.addressDao.getAll();

        // Prepare spinner data
        String[] adapterValues = new String[addresses.size() + 1];
        adapterValues[0] = getString(R.string.placeholder_address);

        // Display layout items
        if (addresses.isEmpty()) {
            selectedAddressView.setVisibility(View.GONE);
            addressSpinner.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
            // With no saved addresses no adapter is set in this call and the spinner is hidden.
            addressSpinner.setSelection(0);
        }
        else {
            // Populate the spinner
            for (int i = 0; i < addresses.size(); i++) {
                // The spinner shows each address's tag, while selectedAddressView shows the full
                // address text.
                adapterValues[i + 1] = addresses.get(i).getTag();
            }

            // Initializing spinner adapter
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, adapterValues);
            addressSpinner.setAdapter(adapter);
            // Preselects the first saved address, at position 1, and shows its full address below
            // the spinner.
            addressSpinner.setSelection(1);

            addressSpinner.setVisibility(View.VISIBLE);
            emptyStateView.setVisibility(View.GONE);
            selectedAddressView.setVisibility(View.VISIBLE);
            selectedAddressView.setText(addresses.get(0).getAddress());
        }
    }


    /**
     * Reopen repository and refresh address spinner
     *
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            // android.database.SQLException is caught and only printed; the spinner refresh still
            // runs afterwards.
            this.addressRepository.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        refreshAddressSpinner();
    }


    @Override
    protected void onStop() {
        // onStart opens the repository again.
        this.addressRepository.close();
        super.onStop();
    }


    /**
     * Toolbar click event handler
     *
     * @param item toolbar object
     *
     * @return exists from event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 1 is the cancel-sale item added in onCreateOptionsMenu. The dialog's confirm
            // button is handled by CancelSaleDialogListener.
            case 1:
                // Cancel sale alert
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setTitle(getResources().getString(R.string.cancel_sale_title))
                        .setMessage(getResources().getString(R.string.cancel_sale_description))
                        .setPositiveButton(getResources().getString(R.string.confirm), new CancelSaleDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
                return true;
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Keep a reference to the options menu
     *
     * @param menu toolbar object
     *
     * @return result of the default handling
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;

        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Create options menu (toolbar)
     *
     * @param menu toolbar object
     *
     * @return true if menu is correctly created
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate toolbar menu
        getMenuInflater().inflate(R.menu.menu_delivery_address, menu);

        /* Keep menu reference */
        optionsMenu = menu;

        // Add menu items
        menu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(R.string.cancel_sale));

        // Item id 1 is added in code after inflation and matched by the case 1 branch of
        // onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Back button event handler (back to orders list)
     *
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }


    @Override
    /**
     * Save button click event handler
     */
    public void onClick(View v) {
        // Stays null when the new-address fields fail validation or insert returns null; no
        // request is sent in that case.
        Address selectedAddress = null;

        if (v == saveButton) {
            // Append new address if necessary
            if (addressSpinner.getSelectedItemPosition() == 0) {
                // Reading inputs
                String street = streetInput.getText().toString().trim();
                // Both inputs are trimmed, so a field holding only spaces counts as missing.
                String number = numberInput.getText().toString().trim();

                // Clearing errors
                streetInput.setError(null);
                numberInput.setError(null);

                // Checking street input
                if (street.isEmpty()) {
                    // The two fields are checked separately so both errors can show at once.
                    streetInput.setError(getString(R.string.registration_address_street_missing));
                }

                // Checking number input
                if (number.isEmpty()) {
                    numberInput.setError(getString(R.string.registration_address_number_missing));
                }

                // Save address if no errors
                if (!street.isEmpty() && !number.isEmpty()) {
                    Address address = new Address();
                    // The street goes into the tag, street and number into the address field. The
                    // Address returned by insert is what gets sent.
                    address.setTag(street);
                    // Example: street Via Roma and number 5 give tag Via Roma and address Via Roma
                    // 5.
                    address.setAddress(street + " " + number);
                    selectedAddress = this.addressRepository.addressDao.insert(address);
                }
            }
            else {
                // Position p maps to addresses[p-1], matching the array built in
                // refreshAddressSpinner.
                selectedAddress = addresses.get(addressSpinner.getSelectedItemPosition() - 1);
            }

            // Save selected address
            if (selectedAddress != null) {
                // Only the address text changes on the reused request; the token and sale key set
                // in initRequests stay as they are.
                updateAddressRequest.setAddress(selectedAddress.getAddress());

                /* Sending request */
                pendingAction = "updateAddressTaskExecute";
                executeUpdateAddress();
            }
        }
    }


    @Override
    /**
     * Build new address view if chosen
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection events are skipped while the spinner is hidden, as in the empty-list state.
        if (addressSpinner.getVisibility() == View.VISIBLE) {
            // The spinner's first child is the view showing the current selection; it is
            // recoloured on every selection.
            TextView selectedText = (TextView)parent.getChildAt(0);

            // Change text color
            selectedText.setTextColor(getResources().getColor(R.color.secondary_text));

            // Display layout items
            if (position == 0) {
                // Position 0, the placeholder, shows the empty-state view instead of a saved
                // address.
                emptyStateView.setVisibility(View.VISIBLE);
                selectedAddressView.setVisibility(View.GONE);
            }
            else {
                emptyStateView.setVisibility(View.GONE);
                selectedAddressView.setVisibility(View.VISIBLE);
                // position - 1 turns the spinner index into the list index, because of the
                // placeholder at 0.
                selectedAddressView.setText(addresses.get(position - 1).getAddress());
            }
        }
    }


    @Override
    /**
     * Empty method - implementation required
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Execute update address request
     */
    private void executeUpdateAddress() {
        // Display loader
        loadingContainer.setVisibility(View.VISIBLE);

        // Execute update address request
        UpdateAddressTask task = new UpdateAddressTask(this);
        // Reuses updateAddressRequest, so a retry through reloadRequest resends the address last
        // set in onClick.
        task.execute(updateAddressRequest);
    }


    /**
     * Execute cancel sale request
     */
    private void executeCancelSaleRequest() {
        // Display loader
        loadingContainer.setVisibility(View.VISIBLE);

        // Execute cancel sale request
        CancelSaleTask task = new CancelSaleTask(this);
        // saleActionRequest was built in initRequests and carries only the access token and sale
        // key.
        task.execute(saleActionRequest);
    }


    /**
     * Expects pendingAction to be set. onClick sets the update name; the cancel name can only come
     * through setPendingAction. Any other value does nothing.
     */
    public void reloadRequest() {
        if (pendingAction.equals("updateAddressTaskExecute")) {
            executeUpdateAddress();
        }
        else if (pendingAction.equals("cancelSaleRequestExecute")) {
            executeCancelSaleRequest();
        }
    }
}
