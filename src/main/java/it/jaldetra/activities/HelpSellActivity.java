package it.jaldetra.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import it.jaldetra.R;

import unnamed.CrashlyticsHelper;

/**
 * Sell-tips screen. Both exits, back and Continue, store the tip preference when the box is
 * checked and return result 1 to the caller.
 */
public class HelpSellActivity extends Activity {
    /* Layout views declaration */
    private CheckBox tipCheckBox;
    private TextView tipTextView;
    private String productId;


    /**
     * Creates the sell help activity
     *
     * @param savedInstanceState saved instance to store
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_sell);

        /* Default product id */
        productId = "9j2Th";

        CrashlyticsHelper.init(this, "Sell Tips");

        /* Content binding */
        tipCheckBox = (CheckBox)findViewById(R.id.tip_check);
        tipTextView = (TextView)findViewById(R.id.help_text);

        /* Retrieve product id */
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A bundle without product_id keeps the default.
            productId = extras.getString("product_id", productId);
        }

        // Built from the help string, the id and a semicolon; for example, id "abc" appends
        // "abc;".
        tipTextView.setText(getResources().getString(R.string.help_image_examples) + productId + ";");
    }


    /**
     * Create sell help menu
     *
     * @param menu toolbar object
     *
     * @return creates menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }


    /**
     * Menu triggers action sub function
     *
     * @param item toolbar action object
     *
     * @return event handler manager result
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_help_ok) {
            // Consumed without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Save tip preference if the box is checked
     *
     */
    private void saveTipPreference() {
        // Only ever writes true, so unchecking the box never clears a value stored earlier.
        if (tipCheckBox.isChecked()) {
            // Updating shared preferences
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            e.putBoolean("it.jaldetra.sell.tip", true);
            e.apply();
        }
    }


    /**
     * Back button event handler (back to sell activity)
     *
     */
    @Override
    public void onBackPressed() {
        // Saved before finish, so the choice is kept whichever way the screen is left.
        saveTipPreference();

        setResult(1);
        finish();
        super.onBackPressed();
    }


    /**
     * "Continue" button event handler (back to sell activity)
     *
     */
    public void continueButtonPressed(View v) {
        saveTipPreference();

        setResult(1);
        finish();
    }
}
