/*
 * A profile screen that fills the username, password and email fields from PreferenceStore and
 * passes clicks on the update card to ScreenClickListener. A stored password or email that is
 * empty or the text "null" is replaced: the password with "1234" and the email with an empty
 * string.
 */
package net.fennenex.wani.ui.activity;

import android.os.Bundle;

import androidx.cardview.widget.CardView;

import prefs.PreferenceStore;

import app.billing.responses.ScreenClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.railtel.railwirewifi.R;

public final class UserProfileActivity extends AppCompatActivity {

    private void initView() {
        String password;
        ((TextInputEditText) findViewById(R.id.etProfileUsername)).setText(String.valueOf(PreferenceStore.getString("key_user_mobile")));
        
        String savedPassword = PreferenceStore.getString("key_user_password");
        
        // A stored "null" has length 4, so it passes the length test but matches the second check,
        // and the field shows 1234.
        if (savedPassword.length() <= 0 || "null".equals(PreferenceStore.getString("key_user_password"))) {
            password = "1234";
        } else {
            
            password = PreferenceStore.getString("key_user_password");
        }
        ((TextInputEditText) findViewById(R.id.etProfilePassword)).setText(password);
        
        String email = PreferenceStore.getString("key_user_email");
        
        // The same rule as for the password applies, so a stored "null" leaves the email field
        // empty.
        if (email.length() <= 0 || "null".equals(PreferenceStore.getString("key_user_email"))) {
            email = "";
        } else {
            
            email = PreferenceStore.getString("key_user_email");
        }
        ((TextInputEditText) findViewById(R.id.etProfileEmail)).setText(email);
        ((CardView) findViewById(R.id.cvProfileUpdate)).setOnClickListener(new ScreenClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("User Profile");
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
