/*
 * A login screen that opens the phone-number hint picker on every start and puts the number the
 * user picks into the mobile field. onCreate builds and connects a GoogleApiClient with the
 * Credentials API before onStart uses that client to get the picker intent, so this order matters.
 * The chosen Credential returns through onActivityResult under hintRequestCode, and only the last
 * ten characters of its id are kept.
 */
package net.fennenex.wani.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import app.otp.BaseActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputEditText;
import com.railtel.railwirewifi.R;

public final class MainActivity extends BaseActivity {
    public final int hintRequestCode;

    public MainActivity() {
        hintRequestCode = 123;
    }

    /**
     * It is created in onCreate and read in onStart to request the picker intent.
     */
    public GoogleApiClient googleApiClient;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == hintRequestCode) {
            // A cancelled or failed pick leaves the mobile field unchanged.
            if (resultCode == Activity.RESULT_OK) {
                
                Credential credential;
                if (data == null) {
                    credential = null;
                } else {
                    // The picker returns the chosen Credential as a parcelable extra under this
                    // key.
                    credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                }
                
                String message = credential == null ? null : credential.getId();
                // Concatenating with "" turns a missing id into the text "null", so the log call
                // always gets a string.
                message = "" + message;
                Log.d("result", message);

                // Keep only the last ten digits of the picked phone number
                String phoneNumber = credential == null ? null : credential.getId();
                // For an id of "+910123456789", which is 13 characters long, substring(3) gives
                // "0123456789".
                String lastTenDigits = phoneNumber.substring(credential.getId().length() - 10);
                ((TextInputEditText) findViewById(R.id.mobile_edit_text)).setText(lastTenDigits);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        try {
            final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addApi(Auth.CREDENTIALS_API);
            final GoogleApiClient client = builder.build();
            googleApiClient = client;
            // connect runs asynchronously. Any exception thrown while building or connecting is
            // only printed, which leaves googleApiClient unset.
            client.connect();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The picker shows a cancel button but no add-account button, and its prompt is set to
        // Continue.
        final CredentialPickerConfig config = new CredentialPickerConfig.Builder().setShowAddAccountButton(false).setShowCancelButton(true).setPrompt(CredentialPickerConfig.Prompt.CONTINUE).build();
        final String[] accountTypes = new String[0];
        // Only phone numbers are requested: email identifiers are turned off and no account types
        // are given.
        final HintRequest hintRequest = new HintRequest.Builder().setHintPickerConfig(config).setEmailAddressIdentifierSupported(false).setPhoneNumberIdentifierSupported(true).setAccountTypes(accountTypes).build();
        final CredentialsApi credentialsApi = Auth.CredentialsApi;
        final GoogleApiClient client = googleApiClient;

        final PendingIntent intent = credentialsApi.getHintPickerIntent(client, hintRequest);
        try {
            // The result comes back to onActivityResult with hintRequestCode. A failure to send
            // the intent is rethrown as an unchecked exception.
            startIntentSenderForResult(intent.getIntentSender(), hintRequestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            throw new RuntimeException(e);
        }
    }
}
