/*
 * A screen for entering a device's MAC address and choosing a status, ACTIVE or EXPIRE, from a
 * spinner. Clicks on the add/remove card are passed to ScreenClickListener together with this
 * activity. The MAC field gets a MacAddressWatcher bound to this activity. The spinner listener
 * keeps selectedStatus in step with the user's choice.
 */
package net.fennenex.wani.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;

import app.otp.BaseActivity;
import app.otp.MacAddressWatcher;

import app.billing.responses.ScreenClickListener;

import app.wifi.StringSpinnerAdapter;

import com.railtel.railwirewifi.R;

public final class RegisterDevice extends BaseActivity {
    public String[] statusOptions = new String[]{"ACTIVE", "EXPIRE"};
    /**
     * It starts as ACTIVE to match the first option, which is selected before the user makes a
     * choice.
     */
    public String selectedStatus = "ACTIVE";
    public Integer lengthAfterEdit = 0;
    public Integer lengthBeforeEdit = 0;

    private void initView() {
        ((AppCompatEditText) findViewById(R.id.etMacAddress)).addTextChangedListener(new MacAddressWatcher(this));

        ((AppCompatSpinner) findViewById(R.id.spinnerStatus)).setSelection(0);

        StringSpinnerAdapter stringSpinnerAdapter = new StringSpinnerAdapter(this, statusOptions);
        ((AppCompatSpinner) findViewById(R.id.spinnerStatus)).setAdapter(stringSpinnerAdapter);

        ((AppCompatSpinner) findViewById(R.id.spinnerStatus)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes statusOptions directly because the adapter was built from the
                // same array, so position 1 gives EXPIRE.
                selectedStatus = statusOptions[position];
            }


            // When nothing is selected, selectedStatus keeps its last value.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        ((CardView) findViewById(R.id.btnAddRemove)).setOnClickListener(new ScreenClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_device);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Register Device");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        initView();
    }

    // Up navigation is handled like a back press
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
