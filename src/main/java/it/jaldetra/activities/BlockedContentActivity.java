/*
 * A screen that shows the blocked-content layout under a toolbar with an up button and a title
 * from resources. Up and back both finish it with the hold and push_up_out animation pair the
 * address screens use.
 */
package it.jaldetra.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import it.jaldetra.R;

public class BlockedContentActivity extends ActionBarActivity {
    
    // ACTIVITY METHODS
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_blocked_content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mainActionBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);              // Displaying the home button
        getSupportActionBar().setDisplayShowTitleEnabled(true);          // Displaying the title in the action bar menu
        setTitle(getResources().getString(R.string.titleactivity_blockedcontent));
    }


    // ON OPTIONS SELECTED


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // overridePendingTransition is called after finish so the exit animation applies
                // to this closing screen.
                overridePendingTransition(R.anim.hold, R.anim.push_up_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // OVERRIDE ON BACK PRESSED


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.push_up_out);
        super.onBackPressed();
    }
    
    
}
