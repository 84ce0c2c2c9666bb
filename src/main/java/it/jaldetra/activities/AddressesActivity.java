/*
 * A screen that lists stored addresses and opens AddressEditorActivity to add or edit one. The
 * addresses list is the same object the TextListAdapter shows. reloadAddresses refills it in place
 * and notifies the adapter, and switches the empty-state text. onStart opens the repository and
 * reloads; onStop closes it. Request code 100 marks an add and 101 an edit. onActivityResult
 * reloads and shows the matching toast unless the editor returned RESULT_FIRST_USER.
 */
package it.jaldetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.shamanland.fab.FloatingActionButton;

import android.database.SQLException;
import java.util.ArrayList;

import it.jaldetra.R;
import unnamed.Address;
import unnamed.AddressRepository;
import unnamed.CrashlyticsHelper;
import unnamed.TextListAdapter;
import unnamed.UserSession;

public class AddressesActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    private UserSession session;
    private AddressRepository repository;

    private Toolbar toolbar;
    private FloatingActionButton addButton;
    private ListView listView;
    /**
     * Shared with the adapter and with onItemClick's position lookup, so it must be refilled in
     * place, never replaced.
     */
    private ArrayList<Address> addresses;
    private TextListAdapter adapter;
    private TextView emptyView;
    
    
    // ACTIVITY METHODS
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_delivery_addresses);
        this.overridePendingTransition(R.anim.push_up_in, R.anim.stay);
        CrashlyticsHelper.init(this, "Delivery Addresses");


        toolbar = (Toolbar) findViewById(R.id.mainActionBar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);              // Displaying the home button
        getSupportActionBar().setDisplayShowTitleEnabled(true);          // Displaying the title in the action bar menu
        setTitle(this.getResources().getString(R.string.app_name));

        session = new UserSession(this);
        repository = new AddressRepository(this, session);
        
        initViews();
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.mainList);
        addresses = new ArrayList<>();
        adapter = new TextListAdapter(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        addButton = (FloatingActionButton) findViewById(R.id.addButton);
        addButton.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.emptyView);
    }


    @Override
    protected void onStart() {
        super.onStart();
        try {
            repository.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reloading on each start keeps the list current whenever the screen becomes visible, and
        // it runs even when open threw.
        reloadAddresses();
    }


    @Override
    protected void onStop() {
        // onStart opens the repository again.
        repository.close();
        super.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 101 || requestCode == 100)) {
            // The editor sets RESULT_FIRST_USER only on up or back; a successful save finishes
            // with the default result, so only saves reach this branch.
            if (resultCode != RESULT_FIRST_USER) {
                reloadAddresses();
                // 100 comes from the add button and 101 from a list row, so the toast names the
                // action that was done.
                if (requestCode == 100) {
                    Toast.makeText(this, this.getResources().getString(R.string.addresseditor_data_added), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, this.getResources().getString(R.string.addresseditor_data_edited), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    // LIST VIEW CLICK METHODS


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes addresses directly because the adapter displays that same list in
        // order.
        Address address = addresses.get(position);
        Intent intent = new Intent(this, AddressEditorActivity.class);
        // These three extras use the keys AddressEditorActivity.loadAddress reads, and that screen
        // needs all three to open in edit mode.
        intent.putExtra("address_id", address.getId());
        intent.putExtra("address_tag", address.getTag());
        intent.putExtra("address_data", address.getAddress());

        this.startActivityForResult(intent, 101);
    }


    // ON OPTIONS SELECTED


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                this.overridePendingTransition(R.anim.hold, R.anim.push_up_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // OVERRIDE ON BACK PRESSED


    @Override
    public void onBackPressed() {
        finish();
        this.overridePendingTransition(R.anim.hold, R.anim.push_up_out);
        super.onBackPressed();
    }


    // CLICK LISTENER METHODS


    @Override
    public void onClick(View v) {
        if (v == addButton) {
            Intent intent = new Intent(this, AddressEditorActivity.class);
            // No extras are sent, so the editor starts with a blank address and inserts it on
            // save.
            startActivityForResult(intent, 100);
        }
    }


    private void reloadAddresses() {
        // clear then addAll keeps the same list instance the adapter holds, and
        // notifyDataSetChanged redraws the rows.
        addresses.clear();
        addresses.addAll(repository.addressDao.getAll());
        adapter.notifyDataSetChanged();

        // The empty-state text shows only when no address is stored and is removed from layout
        // otherwise.
        if (addresses.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    
    
}
