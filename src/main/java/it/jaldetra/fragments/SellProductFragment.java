/*
 * Builds the sell form, where the user enters title, details, hashtags, price, currency,
 * condition, stock and shipping, and keeps a live text preview of the post built from those
 * fields. onCreateView wires the widgets to watcher and listener classes, which reach back into
 * the fragment through the static accessors at the bottom, and starts the currency download.
 * onActivityResult drives the flow by request code: a non-cancelled result for code 100 sends the
 * create request, and the help, share and Play Store screens started by openShare come back
 * through codes 101 to 103. Each network step records a tag in pendingRequest so reloadRequest can
 * run it again with the same request object.
 */
package it.jaldetra.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayCreateProductRequest;
import api.it.jaldetra.backend.model.DatawayCurrencyItem;
import api.it.jaldetra.backend.model.DatawayGetProductStatusRequest;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.HelpSellActivity;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BackendProvider;
import unnamed.ConfigLoader;
import unnamed.CrashlyticsHelper;
import unnamed.CurrencyFormatter;
import unnamed.SellCurrenciesLoadTask;
import unnamed.CreateProductTask;
import unnamed.ProductStatusTask;
import unnamed.LoadingFooter;
import unnamed.PriceInputWatcher;
import unnamed.CurrencySpinnerListener;
import unnamed.RemainingCharsWatcher;
import unnamed.SellPhotoClickListener;
import unnamed.SellProductReloadHandler;
import unnamed.HashtagsTextWatcher;
import unnamed.TitleTextWatcher;
import unnamed.ConditionSpinnerListener;
import unnamed.UserSession;

public class SellProductFragment extends Fragment {


    private TextView previewText;
    private TextView messageText;
    private TextView remainingCharsLabel;
    private EditText detailInput;
    /**
     * Maximum detail length; within this class it is read only by getDescriptionLimit, which hands
     * it to the helper classes.
     */
    private int descriptionLimit = 300;
    private SharedPreferences prefs;
    /**
     * Null until set through setProductId; while it is null, the status request for code 101 falls
     * back to the last_generated_id preference and the preview uses a fixed id string.
     */
    private String productId = null;
    private FrameLayout progressFrame;
    /**
     * Last text built by updateDescription; openShare sends it as the share text and rebuilds it
     * just before sharing.
     */
    private String productDescription;
    /**
     * Handle the reload of the current logic
     * in case of connection failure
     */
    public LoadingFooter loadingOverlay;
    /**
     * Name of the last started request, one of the three strings reloadRequest compares against,
     * so it must be set before the matching task runs.
     */
    private String pendingRequest;
    /**
     * Currencies list
     */
    private List<DatawayCurrencyItem> currencies;
    /**
     * Currency spinner
     */
    private Spinner currencySpinner;
    private Spinner conditionSpinner;
    private Spinner stockSpinner;
    private Switch shippableSwitch;
    /**
     * User session manager
     */
    public UserSession session;
    private BackendProvider backendProvider;
    private DatawayCreateProductRequest createRequest;
    private EditText hashtagsInput;
    private TextWatcher hashtagsWatcher;
    private TextWatcher titleWatcher;
    /**
     * Image file that openShare shares; it starts as a fixed file under external storage and is
     * replaced by the path of a picked image or through setPhotoPath.
     */
    private String photoPath;
    private EditText titleInput;
    private EditText priceInput;
    private TextWatcher priceWatcher;
    private DatawayGetProductStatusRequest statusRequest;
    private Button publishButton;
    /**
     * Previous return value of formatHashtags, compared with the next input to decide whether the
     * trailing space is trimmed.
     */
    private String lastHashtags;

    // Set once the fragment's view is destroyed
    private Boolean destroyed = false;
    /**
     * Becomes true when the help screen returns (code 103), so later openShare calls on this
     * instance go straight to sharing.
     */
    private Boolean tipShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        CrashlyticsHelper.init(getActivity().getApplicationContext(), "Sell Product");

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_selldescription, container, false);

        if (getActivity().getTitle().equals(null) || getActivity().getTitle().equals("")) {
            getActivity().setTitle(getResources().getString(R.string.title_activity_sell_product));
        }

        session = new UserSession(getActivity().getApplicationContext());
        backendProvider = new BackendProvider(getActivity().getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Progress frame
        progressFrame = (FrameLayout) rootView.findViewById(R.id.progressFrame);
        // Hidden at first, then shown again by loadCurrencies below; each request path shows it
        // before running its task.
        progressFrame.setVisibility(View.GONE);

        // Loading overlay
        loadingOverlay = new SellProductReloadHandler(this, (RelativeLayout) rootView.findViewById(R.id.reload_overlay));

        // Generate product image path
        photoPath = Environment.getExternalStorageDirectory() + File.separator +
                "jaldetra" + File.separator + "images" + File.separator + "tempPhoto.jpg";

        // TextWatcher for the title
        titleWatcher = new TitleTextWatcher(this);

        // Page elements
        titleInput = (EditText) rootView.findViewById(R.id.title_input);
        detailInput = (EditText) rootView.findViewById(R.id.details_input);
        hashtagsInput = (EditText) rootView.findViewById(R.id.hashtags_input);
        priceInput = (EditText) rootView.findViewById(R.id.price_input);
        messageText = (TextView) rootView.findViewById(R.id.message_text);
        previewText = (TextView) rootView.findViewById(R.id.preview_text);
        remainingCharsLabel = (TextView) rootView.findViewById(R.id.price_label);
        currencySpinner = (Spinner) rootView.findViewById(R.id.currency_spinner);
        conditionSpinner = (Spinner) rootView.findViewById(R.id.condition_spinner);
        stockSpinner = (Spinner) rootView.findViewById(R.id.quantity_spinner);
        shippableSwitch = (Switch) rootView.findViewById(R.id.shippable_switch);

        // TextWatchers for the title and the hashtags
        titleInput.addTextChangedListener(titleWatcher);
        hashtagsWatcher = new HashtagsTextWatcher(this);
        hashtagsInput.addTextChangedListener(hashtagsWatcher);

        // TextWatcher for the details
        detailInput.addTextChangedListener(new RemainingCharsWatcher(this));

        // TextWatcher for the price
        priceWatcher = new PriceInputWatcher(this);
        priceInput.addTextChangedListener(priceWatcher);

        // Currency spinner item selected listener
        currencySpinner.setOnItemSelectedListener(new CurrencySpinnerListener(this));

        // Condition spinner item selected listener
        conditionSpinner.setOnItemSelectedListener(new ConditionSpinnerListener(this));

        // Update preview text
        updateDescription();


        publishButton = (Button) rootView.findViewById(R.id.publishButton);
        publishButton.setOnClickListener(new SellPhotoClickListener(this));

        // Load currencies
        loadCurrencies();


        // And return the view
        return rootView;
    }

    /**
     * Restores the three spinner positions saved by onSaveInstanceState. On a first start
     * savedInstanceState is null, the first getInt call throws NullPointerException, and the empty
     * catch skips the restore, leaving the default selections.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Set currency spinner
        try {
            // Set correct currency spinner
            currencySpinner.setSelection(savedInstanceState.getInt("currencyPos"));
            // Set status spinner
            conditionSpinner.setSelection(savedInstanceState.getInt("statePos"));
            stockSpinner.setSelection(savedInstanceState.getInt("stockPos"));

        } catch (NullPointerException e) {
        }

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stores the spinner positions under the same keys that onActivityCreated reads back, so the
     * key names must match on both sides.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Store states
        outState.putInt("currencyPos", currencySpinner.getSelectedItemPosition());
        outState.putInt("statePos", conditionSpinner.getSelectedItemPosition());
        outState.putInt("stockPos", stockSpinner.getSelectedItemPosition());

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the currency at the spinner's selected position, or null when the list has not
     * loaded or nothing is selected (position -1 makes get throw), because any exception is
     * swallowed. The list and the spinner entries must be in the same order for the right item to
     * be picked.
     */
    private DatawayCurrencyItem findSelectedCurrency() {

        DatawayCurrencyItem curCurrency = null;

        try {
            curCurrency = currencies.get(currencySpinner.getSelectedItemPosition());
        } catch (Exception e) {
        }

        return curCurrency;

    }

    /**
     * Keeps only the digits of the price field and divides by 10 to the selected currency's
     * decimals. For example, 12,50 with 2 decimals gives 1250 / 100 = 12.5, while 12.5 gives 125 /
     * 100 = 1.25. An empty field or a missing currency throws inside the try, and the result stays
     * 0.
     */
    private double parsePriceValue() {

        double newPrice = 0;

        try {

            // And retrieve the value from the string
            String curPrice = priceInput.getText().toString();

            // Normalize it
            curPrice = curPrice.replaceAll("[^\\d]", "");

            DatawayCurrencyItem curCurrency = findSelectedCurrency();

            // Parse the new price
            newPrice = Double.parseDouble(curPrice) / Math.pow(10, curCurrency.getDecimals());
        } catch (Exception e) {
        }

        return newPrice;

    }

    /**
     * Routes results by request code: 100 builds and sends the create request, 101 (back from the
     * share app) reloads the product status, and 102 (back from the Play Store) and 103 (back from
     * the help screen) call openShare again, with 103 first marking the help as shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // For code 100, any result other than 0 (RESULT_CANCELED) goes on to create the product,
        // unless a picked image gives no file path. When no image URI comes back, the current
        // photoPath is kept.
        if (requestCode == 100) {

            if (resultCode == Activity.RESULT_CANCELED) {
                // Cancel
            } else {

                if (data != null && data.getData() != null) {

                    // Get the URI of the selected file
                    final Uri uri = data.getData();

                    // Turns the content URI into a file path using the DATA column, so openShare
                    // can build a file URI from photoPath. A pick that gives no path is dropped
                    // like a cancelled one.
                    Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor == null)
                        return;

                    // Only the first row is read; an empty cursor gives a null path, which ends
                    // the handling once the cursor is closed.
                    String imageFilePath = cursor.moveToFirst() ? cursor.getString(0) : null;

                    cursor.close();

                    if (imageFilePath == null)
                        return;

                    // Reset temp photo name
                    this.photoPath = imageFilePath;

                }

                // Request
                createRequest = new DatawayCreateProductRequest();

                // Get the user session
                createRequest.setAccessToken(session.getAccessToken());

                // Sett the basic data
                createRequest.setTitle(titleInput.getText().toString());
                createRequest.setDetail(detailInput.getText().toString());
                createRequest.setHashtags(hashtagsInput.getText().toString());
                // Position 0 of the condition spinner maps to NEW and every other position to
                // USED, so the order of the spinner's entries decides the value sent.
                if (conditionSpinner.getSelectedItemPosition() == 0) {
                    createRequest.setCondition("NEW");
                } else {
                    createRequest.setCondition("USED");
                }
                // And other infos
                createRequest.setCurrency(currencies.get(currencySpinner.getSelectedItemPosition()).getCode());
                createRequest.setValue(parsePriceValue());
                createRequest.setShippable(shippableSwitch.isChecked());

                // Manage quantity
                Long quantity;

                if (stockSpinner.getSelectedItemPosition() == 0) {
                    // The first entry is sent as -9999
                    quantity = new Long(-9999);
                } else {
                    // Other entries are parsed from the spinner text, so an item reading 3 becomes
                    // 3; a non-numeric entry would throw NumberFormatException here.
                    quantity = new Long(stockSpinner.getSelectedItem().toString());
                }

                createRequest.setStock(quantity);

                progressFrame.setVisibility(View.VISIBLE);

                // Set before createProduct so that a connection failure can replay the call
                // through reloadRequest; createRequest stays in its field for that replay.
                pendingRequest = "createProductRequestExecute";

                // Finally run the task
                createProduct();
            }
        } else if (requestCode == 101) {

            progressFrame.setVisibility(View.VISIBLE);

            // Load product

            if (productId == null) {
                // Uses the id stored under last_generated_id when none was set on this instance;
                // the result can still be null.
                productId = prefs.getString("it.jaldetra.product.last_generated_id", null);
            }

            statusRequest = new DatawayGetProductStatusRequest();

            // Get the user session
            statusRequest.setAccessToken(session.getAccessToken());
            statusRequest.setProductId(productId);

            pendingRequest = "productStatusRequestExecute";

            // Reload product
            loadProductStatus();

        } else if (requestCode == 102) {

            // Back from the Play Store, openShare checks again whether the share app is now
            // installed.
            openShare();

        } else if (requestCode == 103) {

            // Marks the help as seen before openShare is called again, so that call skips the help
            // branch instead of reopening the help screen.
            tipShown = true;
            openShare();

        }
    }

    /**
     * Picks one of three screens. It opens the help screen (code 103) until the help has been
     * shown or the preference is set. After that it shares straight to the Instagram app (code
     * 101) if the app is installed, and otherwise opens the app's Play Store page (code 102).
     * Results come back through onActivityResult, which calls this method again for 102 and 103.
     */
    private void openShare() {

        // The help screen comes first, unless this instance already showed it or the
        // it.jaldetra.sell.tip preference is true.
        if (tipShown || prefs.getBoolean("it.jaldetra.sell.tip", false)) {

            // Get Instagram package
            final PackageManager manager = getActivity().getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, which selects the Play Store branch.
            final Intent launcher = manager.getLaunchIntentForPackage("com.instagram.android");

            if (launcher != null) {

                // Update the description
                updateDescription();

                // Build the share intent
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.instagram.android");
                // The stream is a file URI built from photoPath, either the picked image's path or
                // the default path set in onCreateView.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.photoPath)));
                intent.putExtra(Intent.EXTRA_TEXT, productDescription);
                intent.setType("image/*");

                startActivityForResult(intent, 101);

            } else {

                // Go to Google Play
                Intent gintent = new Intent(Intent.ACTION_VIEW);
                gintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gintent.setData(Uri.parse("market://details?id=com.instagram.android"));
                startActivityForResult(gintent, 102);

            }

        } else {

            Intent intent = new Intent(getActivity().getApplicationContext(), HelpSellActivity.class);
            // Passes productId, which may still be null, to the help screen.
            intent.putExtra("product_id", productId);
            startActivityForResult(intent, 103);


        }
    }

    /**
     * Collects the current form values with fallbacks: a default title and detail, a price of 5
     * when the parsed price is 0 or less, an empty currency code or condition when nothing is
     * selected, and a fixed id string while productId is null. The built text goes both into
     * productDescription and into the preview view.
     */
    private void updateDescription() {

        // Selected title
        String tempTitle = titleInput.getText().toString();

        if (tempTitle == null || tempTitle.equals("")) {
            tempTitle = getResources().getString(R.string.preview_default_title);
        }

        // Selected price
        double tempPrice = parsePriceValue();

        // parsePriceValue yields 0 for an empty field, so a blank price appears in the preview as
        // 5.
        if (tempPrice <= 0) {
            tempPrice = 5;
        }

        // Selected currency code
        String tempCurrencyCode = "";
        if (currencySpinner.getSelectedItem() != null) {
            tempCurrencyCode = currencySpinner.getSelectedItem().toString();
        }

        String tempCondition = "";
        if (conditionSpinner.getSelectedItem() != null) {
            tempCondition = conditionSpinner.getSelectedItem().toString();
        }

        // Selected details
        String tempDetails = detailInput.getText().toString();

        if (tempDetails == null || tempDetails.equals("")) {
            tempDetails = getResources().getString(R.string.preview_default_detail);
        }

        // Selected hashtags
        String tempHashtags = hashtagsInput.getText().toString();

        if (tempHashtags == null || tempHashtags.equals("")) {
            tempHashtags = "";
        }

        // Selected id
        String tempId = productId;

        if (tempId == null) {
            tempId = "9a29d";
        }

        productDescription = buildDescription(tempTitle, tempDetails, tempHashtags, tempPrice, tempCondition, tempCurrencyCode, tempId);

        previewText.setText(productDescription);
    }

    /**
     * Builds the product description text.
     */
    private String buildDescription(String title,
                                 String details,
                                 String hashtags,
                                 double price,
                                 String condition,
                                 String currencyCode,
                                 String id) {

        // Preview title capitalize first letter
        title = title.trim();
        // Capitalizes only the first character, so a title typed as "  old bike " becomes "Old
        // bike".
        if (title.length() > 0) {
            title = title.substring(0, 1).toUpperCase() + title.substring(1);
        }

        // Preview details capitalize first letter
        details = details.trim();
        if (details.length() > 0) {
            details = details.substring(0, 1).toUpperCase() + details.substring(1);
        }

        // Add a dot if missing
        if (details.length() > 0) {
            // Appends a full stop unless the text already ends with . ! ? or ;, so "Works fine"
            // becomes "Works fine." while "Works!" is left as it is.
            if (!details.matches(".*[.!?;]$")) {
                details += ".";
            }
        }

        DatawayCurrencyItem curCurrency = findSelectedCurrency();

        // Update the price label
        String formattedPrice = "";

        // Without a loaded currency the formatted price stays an empty string rather than failing.
        if (curCurrency != null) {
            formattedPrice = CurrencyFormatter.format(price, curCurrency);
        }

        // Load valid hashtag
        String validHashtag = ConfigLoader.getConfigValue(getActivity().getApplicationContext(), "valid_product_hashtag");

        // The preview_text resource must accept eight arguments in this order: title, formatted
        // price, currency code, lower-cased condition, details, hashtags, configured hashtag and
        // id.
        return String.format(getResources().getString(R.string.preview_text),
                title, formattedPrice, currencyCode, condition.toLowerCase(), details, hashtags, validHashtag, id);

    }

    /**
     * Collapses runs of whitespace, drops # characters stuck to the end of a word and spaces after
     * a final #, and then, if the text is words separated by single spaces, prefixes each word
     * with #. Input made only of # characters gives "#"; any other input that fails the word
     * pattern, including empty input, gives an empty string. Every result is remembered in
     * lastHashtags.
     */
    private String formatHashtags(String tempHashtags) {

        // Replace double spaces with single
        tempHashtags = tempHashtags.replaceAll("\\s{2,}", " ");

        // Remove last #
        tempHashtags = tempHashtags.replaceFirst("^(.*[^\\s])#+$", "$1");

        // Remove last # with only spaces after
        tempHashtags = tempHashtags.replaceFirst("^(.*#)\\s+$", "$1");

        String newHashtags = "";

        // Accepts words separated by single spaces, each with at most one leading #, optionally
        // ending with a space or " #". So "red shoes" passes, while "a##b" fails and yields an
        // empty string.
        if (tempHashtags.matches("^(#?[^\\s#]+\\s?)+(\\s#)?$")) {

            // split drops trailing empty pieces, so "red shoes " gives exactly two chunks.
            String[] chunks = tempHashtags.split(" ");

            // Add # to words
            for (String chunk : chunks) {
                String chunkNoSpace = "" + chunk;

                if (!chunkNoSpace.matches("^#.*$")) {
                    chunkNoSpace = "#" + chunkNoSpace;
                }

                // Single # check
                if (chunkNoSpace.length() > 1) {
                    newHashtags += chunkNoSpace + " ";
                }
            }

            // Captures a trailing space or " #" and re-attaches it after trimming, so "red #"
            // gives "#red #" and "red " gives "#red ".
            Pattern p = Pattern.compile("^.+(\\s#?)$");
            Matcher m = p.matcher(tempHashtags);

            if (m.matches()) {

                // Trim the result and add the ending
                newHashtags = newHashtags.trim();
                newHashtags += m.group(1);

            } else {

                // Without such an ending the result is trimmed, so "red shoes" gives "#red
                // #shoes". When the input equals the previous result, the trailing space added by
                // the loop is kept instead.
                if (!tempHashtags.equals(lastHashtags)) {

                    newHashtags = newHashtags.trim();

                }
            }

        } else if (tempHashtags.matches("^#+\\s?$")) {
            // Covers input of only # characters with an optional space, which the main pattern
            // rejects; for example, "## " gives "#".
            newHashtags = "#";
        }

        lastHashtags = newHashtags;

        // Commit the new hashtags
        return newHashtags;

    }

    /**
     * Removes the publish listener and sets destroyed, which the helper classes can read through
     * isDestroyed after the view is gone.
     */
    @Override
    public void onDestroyView() {

        // Remove click listener
        publishButton.setOnClickListener(null);

        destroyed = true;

        super.onDestroyView();
    }

    /**
     * Sets the tag first so that a failed load can be retried by reloadRequest, then shows
     * progress and runs SellCurrenciesLoadTask with a request that carries only the session token.
     */
    private void loadCurrencies() {

        pendingRequest = "getCurrenciesExecute";

        progressFrame.setVisibility(View.VISIBLE);

        // Request
        DatawaySimpleRequest request = new DatawaySimpleRequest();

        request.setAccessToken(session.getAccessToken());

        // Finally run the task
        new SellCurrenciesLoadTask(this).execute(request);
    }

    /**
     * Sends the request built in onActivityResult; reloadRequest calls this again with the same
     * createRequest after a failure.
     */
    private void createProduct() {
        new CreateProductTask(this).execute(createRequest);
    }

    /**
     * Sends the statusRequest built for code 101; reloadRequest re-runs it unchanged.
     */
    private void loadProductStatus() {
        new ProductStatusTask(this).execute(statusRequest);
    }

    /**
     * Re-runs the task named by pendingRequest, reusing the request object already stored; a tag
     * that matches none of the three strings does nothing.
     */
    public void reloadRequest() {

        if (pendingRequest.equals("getCurrenciesExecute")) {
            loadCurrencies();
        } else if (pendingRequest.equals("createProductRequestExecute")) {
            createProduct();
        } else if (pendingRequest.equals("productStatusRequestExecute")) {
            loadProductStatus();
        }

    }

    /**
     * These static accessors let the listener, watcher and task classes read and change this
     * fragment's private state; each setter returns the value it has just stored.
     */
    public static String formatHashtagsFor(SellProductFragment instance, String tempHashtags) {
        return instance.formatHashtags(tempHashtags);
    }

    /**
     * Stores the list that findSelectedCurrency indexes by spinner position, so its order must
     * match the currency spinner's entries.
     */
    public static List setCurrencies(SellProductFragment instance, List currencies) {
        instance.currencies = currencies;
        return instance.currencies;
    }

    public static void refreshDescription(SellProductFragment instance) {
        instance.updateDescription();
    }

    public static TextWatcher getHashtagsWatcher(SellProductFragment instance) {
        return instance.hashtagsWatcher;
    }

    /**
     * Replaces the image path that openShare shares next.
     */
    public static String setPhotoPath(SellProductFragment instance, String path) {
        instance.photoPath = path;
        return instance.photoPath;
    }

    public static EditText getHashtagsInput(SellProductFragment instance) {
        return instance.hashtagsInput;
    }

    /**
     * Sets the id used by the status request, the help screen and the preview text.
     */
    public static String setProductId(SellProductFragment instance, String productId) {
        instance.productId = productId;
        return instance.productId;
    }

    public static int getDescriptionLimit(SellProductFragment instance) {
        return instance.descriptionLimit;
    }

    public static EditText getDetailInput(SellProductFragment instance) {
        return instance.detailInput;
    }

    public static TextView getRemainingCharsLabel(SellProductFragment instance) {
        return instance.remainingCharsLabel;
    }

    public static DatawayCurrencyItem getSelectedCurrency(SellProductFragment instance) {
        return instance.findSelectedCurrency();
    }

    public static TextWatcher getPriceWatcher(SellProductFragment instance) {
        return instance.priceWatcher;
    }

    public static EditText getPriceInput(SellProductFragment instance) {
        return instance.priceInput;
    }

    public static EditText getTitleInput(SellProductFragment instance) {
        return instance.titleInput;
    }

    /**
     * Uses the same parsing as parsePriceValue: digits only, scaled by the selected currency's
     * decimals, and 0 on any failure.
     */
    public static double getPriceValue(SellProductFragment instance) {
        return instance.parsePriceValue();
    }

    public static String getPhotoPath(SellProductFragment instance) {
        return instance.photoPath;
    }

    public static BackendProvider getBackendProvider(SellProductFragment instance) {
        return instance.backendProvider;
    }

    /**
     * True once onDestroyView has run on this instance.
     */
    public static Boolean isDestroyed(SellProductFragment instance) {
        return instance.destroyed;
    }

    public static FrameLayout getProgressFrame(SellProductFragment instance) {
        return instance.progressFrame;
    }

    public static SharedPreferences getPrefs(SellProductFragment instance) {
        return instance.prefs;
    }

    public static List getCurrencies(SellProductFragment instance) {
        return instance.currencies;
    }

    public static Spinner getCurrencySpinner(SellProductFragment instance) {
        return instance.currencySpinner;
    }

    public static String getProductId(SellProductFragment instance) {
        return instance.productId;
    }

    /**
     * Runs openShare, so this may open the help screen, the share app or the Play Store.
     */
    public static void triggerShare(SellProductFragment instance) {
        instance.openShare();
    }

    /**
     * Restarts the currency load, which resets pendingRequest and shows the progress frame.
     */
    public static void triggerCurrencyLoad(SellProductFragment instance) {
        instance.loadCurrencies();
    }

    public static TextView getMessageText(SellProductFragment instance) {
        return instance.messageText;
    }

}
