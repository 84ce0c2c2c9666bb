/*
 * Shows help text in a single TextView, filled by LoadFeeTask, which onCreate starts with this
 * activity. The static getters give other classes the content view, session and backend provider.
 * Home and back both finish with a slide-out animation.
 */
package it.jaldetra.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import it.jaldetra.R;

import unnamed.LoadFeeTask;
import unnamed.CrashlyticsHelper;
import unnamed.BackendProvider;
import unnamed.UserSession;

public class HelpActivity extends ActionBarActivity {
    /* Layout and application views statements */
    private TextView contentView;
    private UserSession session;
    private BackendProvider backendProvider;
    private Toolbar toolbar;


    /**
     * Help content viewer.
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        /* Session and backend client */
        session = new UserSession(this);
        backendProvider = new BackendProvider(getApplicationContext());

        CrashlyticsHelper.init(this, "Help");

        /* Set toolbar */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        /* Content binding */
        contentView = (TextView)findViewById(R.id.help_content);

        /* Retrieving content */
        new LoadFeeTask(this).execute();

        /* Set toolbar title */
        setTitle(getResources().getString(R.string.activity_help));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar carries no menu items, only the
        // up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Same reverse slide as onBackPressed.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    /**
     * Back button event handler (back to main)
     */
    public void onBackPressed() {
        // The slide-out transition is applied after the default back handling.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * These static getters take the activity explicitly and expose its private fields to other
     * classes.
     */
    public static TextView getContentView(HelpActivity instance) {
        return instance.contentView;
    }

    public static UserSession getSession(HelpActivity instance) {
        return instance.session;
    }

    public static BackendProvider getBackendProvider(HelpActivity instance) {
        return instance.backendProvider;
    }
}
