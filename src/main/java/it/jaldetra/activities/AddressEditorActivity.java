/*
 * A screen that edits a stored address, made of a tag and the address text, or creates a new one.
 * onCreate sets up the toolbar, builds the session and repository, binds the views and fills them
 * from the intent extras. onStart opens the repository and onStop closes it, so saving through
 * repository.addressDao happens while the screen is started. The save click validates both trimmed
 * fields, updates or inserts the address, and finishes without setting a result. Up and back set
 * RESULT_FIRST_USER instead, and the list screen takes that as nothing saved.
 */
package it.jaldetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.shamanland.fab.FloatingActionButton;

import android.database.SQLException;

import it.jaldetra.R;
import unnamed.Address;
import unnamed.AddressRepository;
import unnamed.CrashlyticsHelper;
import unnamed.UserSession;

public class AddressEditorActivity extends ActionBarActivity implements View.OnClickListener {
    
    private UserSession session;
    private AddressRepository repository;
    private Address address;

    private Toolbar toolbar;
    private FloatingActionButton saveButton;
    private EditText tagField;
    private EditText dataField;
    

    // ACTIVITY METHODS
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_delivery_address_editor);
        this.overridePendingTransition(R.anim.push_up_in, R.anim.stay);
        CrashlyticsHelper.init(this, "Address Editor");


        toolbar = (Toolbar) findViewById(R.id.mainActionBar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);              // Displaying the home button
        getSupportActionBar().setDisplayShowTitleEnabled(true);          // Displaying the title in the action bar menu
        setTitle(this.getResources().getString(R.string.app_name));
        
        session = new UserSession(this);
        repository = new AddressRepository(this, session);
        
        initViews();
        loadAddress();
    }


    private void initViews() {
        tagField = (EditText) findViewById(R.id.tagField);
        dataField = (EditText) findViewById(R.id.dataField);
        saveButton = (FloatingActionButton) findViewById(R.id.sendButton);
        saveButton.setOnClickListener(this);
    }


    private void loadAddress() {
        Intent intent = this.getIntent();
        // A missing id reads as -1. Edit mode needs a non-negative id and both string extras;
        // otherwise a blank Address is created.
        Long id = intent.getLongExtra("address_id", -1);
        String tag = intent.getStringExtra("address_tag");
        String data = intent.getStringExtra("address_data");

        if (id >= 0 && tag != null && data != null) {
            setTitle(this.getString(R.string.addresseditor_title_edit));
            address = new Address(id, tag, data);
            tagField.setText(address.getTag());
            dataField.setText(address.getAddress());
        } else {
            setTitle(this.getString(R.string.addresseditor_title_new));
            // onClick treats a negative getId() as not yet stored and inserts rather than updates.
            address = new Address();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        try {
            // A SQLException is only printed, so the screen stays open even if the repository did
            // not open.
            repository.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        // onStart opens the repository again.
        repository.close();
        super.onStop();
    }


    // ON OPTIONS SELECTED
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // RESULT_FIRST_USER tells AddressesActivity that nothing was saved, so it skips
                // the reload and toast.
                this.setResult(RESULT_FIRST_USER);
                this.finish();
                this.overridePendingTransition(R.anim.hold, R.anim.push_up_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    

    // OVERRIDE ON BACK PRESSED


    @Override
    public void onBackPressed() {
        this.setResult(RESULT_FIRST_USER);
        this.finish();
        this.overridePendingTransition(R.anim.hold, R.anim.push_up_out);
        super.onBackPressed();
    }


    // CLICK LISTENER METHODS


    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            String tag = tagField.getText().toString().trim();
            String data = dataField.getText().toString().trim();

            // Clearing earlier errors first means a field fixed since the last click loses its
            // error mark.
            tagField.setError(null);
            dataField.setError(null);

            if (tag.isEmpty()) {
                tagField.setError(getString(R.string.errorsinglelinefield_empty));
            }

            if (data.isEmpty()) {
                dataField.setError(getString(R.string.errormultilinefield_empty));
            }

            // Both empty-field errors can show at once; saving happens only when both fields have
            // text.
            if (!tag.isEmpty() && !data.isEmpty()) {
                address.setTag(tag);
                address.setAddress(data);

                if (address.getId() >= 0) {
                    repository.addressDao.update(address);
                } else {
                    // insert's returned Address replaces the local one, so the id check below and
                    // any later save use the stored record.
                    address = repository.addressDao.insert(address);
                }

                // The screen closes only when the address has a non-negative id. The result stays
                // at the default RESULT_CANCELED, which differs from RESULT_FIRST_USER, so the
                // list reloads and shows its toast.
                if (address.getId() >= 0) {
                    finish();
                }
            }
        }
    }
    
    
}
