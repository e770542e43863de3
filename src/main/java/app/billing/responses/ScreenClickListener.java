/*
 * Serves as one click handler for nine kinds of target: several activities, a ticket list adapter
 * and a payment fragment. The constructor used records a kind code and the target, and onClick
 * switches on that code to run the matching action. The ticket add and edit cases read the form,
 * check the title and then the description, and send a form request to the helpdesk ticket
 * endpoint with the session's token. The device registration, database sync and profile cases
 * build URLs from string resources and pass replies to callbacks built for each screen. Validation
 * failures end in a short message instead of a request. The remaining kinds only navigate, show a
 * message or call into the target.
 */
package app.billing.responses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.railtel.railwirewifi.R;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import prefs.PreferenceStore;
import app.otp.AuthResponseCallback;
import app.otp.DelayedUiTask;
import app.otp.RegisterDeviceCallback;
import app.otp.SyncDatabaseRunnable;
import app.otp.SyncStateCallback;
import app.otp.UserProfileCallback;
import net.fennenex.wani.AppController;
import net.fennenex.wani.selfcare.activities.AddTicketActivity;
import net.fennenex.wani.selfcare.activities.EditTicketActivity;
import net.fennenex.wani.selfcare.activities.TicketActivity;
import net.fennenex.wani.ui.activity.LoginActivity;
import net.fennenex.wani.ui.activity.RegisterDevice;
import net.fennenex.wani.ui.activity.SyncDatabase;
import net.fennenex.wani.ui.activity.UserProfileActivity;
import o5.AddTicketBinding;
import app.tickets.Ticket;
import app.network.GetCallback;
import app.network.PostCallback;
import app.network.PutCallback;
import app.network.WebRequester;
import app.selfcare.adapter.TicketListAdapter;
import app.payment.PaymentFragment;
import session.UserSession;

public final class ScreenClickListener
  implements View.OnClickListener
{
  // Selects which screen's click handling runs on the target
  public final int kind;
  /**
   * Holds the screen, adapter or fragment given to the constructor; onClick casts it back to the
   * type that matches kind, so both fields are always set together by one constructor.
   */
  public final Object target;
  
  public ScreenClickListener(AddTicketActivity activity)
  {
    this.kind = 0;
    this.target = activity;
  }
  
  public ScreenClickListener(EditTicketActivity activity)
  {
    this.kind = 1;
    this.target = activity;
  }
  
  public ScreenClickListener(TicketActivity activity)
  {
    this.kind = 2;
    this.target = activity;
  }
  
  public ScreenClickListener(LoginActivity activity)
  {
    this.kind = 5;
    this.target = activity;
  }
  
  public ScreenClickListener(RegisterDevice activity)
  {
    this.kind = 6;
    this.target = activity;
  }
  
  public ScreenClickListener(SyncDatabase activity)
  {
    this.kind = 7;
    this.target = activity;
  }
  
  public ScreenClickListener(UserProfileActivity activity)
  {
    this.kind = 8;
    this.target = activity;
  }
  
  /**
   * Kind codes do not follow constructor order: the adapter uses 3 and the fragment 4, while the
   * login and later screens use 5 to 8.
   */
  public ScreenClickListener(TicketListAdapter adapter)
  {
    this.kind = 3;
    this.target = adapter;
  }
  
  public ScreenClickListener(PaymentFragment fragment)
  {
    this.kind = 4;
    this.target = fragment;
  }
  
  /**
   * Each case returns after its own work, so no case falls through into the next.
   */
  @Override
  public final void onClick(View view)
  {
    // Default error text for kinds 0 and 1: a filled title with an empty description falls through
    // to the toast with this text, while an empty title replaces it.
    String message = "Please enter some description!";
    switch (this.kind)
    {
    case 0:
    {
      AddTicketActivity activity = (AddTicketActivity)this.target;
      AddTicketBinding binding = activity.binding;
      // String.valueOf turns a null getText result into the four-character text "null", which then
      // passes the length check like typed input.
      String title = String.valueOf(binding.titleInput.getText());
      String description = String.valueOf(activity.binding.descriptionInput.getText());
      // Example: title "Wifi" with description "" sends nothing and shows "Please enter some
      // description!"; title "" shows the title message whatever the description holds.
      if (title.length() > 0)
      {
        if (description.length() > 0)
        {
          UserSession session = AppController.Companion.getInstance().getUserSession();
          // Without a user session nothing is sent and no message is shown.
          if (session == null) {
            return;
          }
          String token = session.get("hd_token");
          String url = session.getHelpdeskUrl() + "rest/api/ticket";
          String email = session.get("hd_emailId");
          String orgNo = String.valueOf(session.getOrganisationNo());
          HashMap<String, String> params = new HashMap<>();
          params.put("title", title);
          params.put("descr", description);
          params.put("orgNo", orgNo);
          // When the session has no helpdesk email, the fixed address shown here is sent instead.
          params.put("emailId", email == null ? "test@mail.example" : email);
          params.put("hasTicketAttachements", "false");
          WebRequester requester = new WebRequester(new AddTicketCallback(activity));
          // Throws NullPointerException before any request when the session has no "hd_token",
          // even though the form has already passed validation.
          kotlin.jvm.internal.Intrinsics.checkNotNull(token);
          // Sent with method "post" and tag "HELPDESK_ADD_TICKET"; the WebRequester was built with
          // an AddTicketCallback for this activity.
          requester.postForm(token, url, params, "HELPDESK_ADD_TICKET", "post", true);
          return;
        }
      }
      else
      {
        message = "Please enter atleast one word for title!";
      }
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
      return;
    }
    case 1:
    {
      EditTicketActivity activity = (EditTicketActivity)this.target;
      Ticket ticket = activity.ticket;
      // Editing needs the ticket held by the activity; a null ticket throws here before the form
      // is read.
      kotlin.jvm.internal.Intrinsics.checkNotNull(ticket);
      String title = String.valueOf(((TextInputEditText)activity.findViewById(R.id.edit_ticket_title_tie)).getText());
      String description = String.valueOf(((TextInputEditText)activity.findViewById(R.id.edit_ticket_desc_tie)).getText());
      if (title.length() > 0)
      {
        if (description.length() > 0)
        {
          UserSession session = AppController.Companion.getInstance().getUserSession();
          if (session == null) {
            return;
          }
          String token = session.get("hd_token");
          String url = session.getHelpdeskUrl() + "rest/api/ticket";
          String email = session.get("hd_emailId");
          HashMap<String, String> params = new HashMap<>();
          params.put("title", title);
          params.put("descr", description);
          // Unlike the add case, orgNo, the attachment flag and the id come from the loaded ticket
          // instead of the session, and a missing email becomes an empty string.
          params.put("orgNo", String.valueOf(ticket.orgNo));
          params.put("emailId", email != null ? email : "");
          params.put("hasTicketAttachements", String.valueOf(ticket.hasAttachments));
          params.put("id", String.valueOf(ticket.id));
          WebRequester requester = new WebRequester(new EditTicketCallback(activity));
          kotlin.jvm.internal.Intrinsics.checkNotNull(token);
          // Uses the same URL as adding but with method "put" and tag "HELPDESK_EDIT_TICKET"; the
          // params carry the ticket id.
          requester.postForm(token, url, params, "HELPDESK_EDIT_TICKET", "put", true);
          return;
        }
      }
      else
      {
        message = "Please enter atleast one word for title!";
      }
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
      return;
    }
    case 2:
    {
      TicketActivity activity = (TicketActivity)this.target;
      // Opens the add-ticket screen on top of the ticket list without finishing it.
      activity.startActivity(new Intent(activity, AddTicketActivity.class));
      return;
    }
    case 3:
    {
      TicketListAdapter adapter = (TicketListAdapter)this.target;
      // Only shows a toast; no ticket action runs for this adapter click.
      Toast.makeText(adapter.getContext(), "Work in progress!", Toast.LENGTH_SHORT).show();
      return;
    }
    case 4:
    {
      PaymentFragment fragment = (PaymentFragment)this.target;
      fragment.showCloseConfirm();
      return;
    }
    case 5:
    {
      LoginActivity activity = (LoginActivity)this.target;
      activity.sendOtp();
      return;
    }
    case 6:
    {
      RegisterDevice activity = (RegisterDevice)this.target;
      String macAddress = String.valueOf(((AppCompatEditText)activity.findViewById(R.id.etMacAddress)).getText());
      String status = activity.selectedStatus;
      // userId stays empty unless preference "key_id" in "inv_preference_data" holds a non-empty
      // value other than the text "null", in which case that value is sent.
      String userId = "";
      Context context = AppController.applicationContext;
      kotlin.jvm.internal.Intrinsics.checkNotNull(context);
      SharedPreferences preferences = context.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
      String storedId = preferences.getString("key_id", "");
      kotlin.jvm.internal.Intrinsics.checkNotNull(storedId);
      if (storedId.length() > 0)
      {
        Context context1 = AppController.applicationContext;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context1);
        SharedPreferences preferences1 = context1.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
        if (!kotlin.jvm.internal.Intrinsics.areEqual(preferences1.getString("key_id", ""), "null"))
        {
          Context context2 = AppController.applicationContext;
          kotlin.jvm.internal.Intrinsics.checkNotNull(context2);
          SharedPreferences preferences2 = context2.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
          userId = preferences2.getString("key_id", "");
          kotlin.jvm.internal.Intrinsics.checkNotNull(userId);
        }
      }
      CharSequence macText = ((AppCompatEditText)activity.findViewById(R.id.etMacAddress)).getText();
      String error;
      // An empty field gives the empty-field message; null text skips this test, becomes "null"
      // through String.valueOf above, and so fails the length check below.
      if (macText != null && macText.length() == 0)
      {
        error = "Field can't be Empty!";
      }
      else
      {
        // Only the length is checked: "AA:BB:CC:DD:EE:FF" has 17 characters and passes, while
        // "AA:BB:CC" (8) gets the invalid-address toast; longer text of any form is sent as is.
        if (macAddress.length() >= 17)
        {
          HashMap<String, String> params = new HashMap<>();
          params.put("mac", macAddress);
          params.put("status", status);
          params.put("userId", userId);
          // The endpoint is the base_url resource followed by the registration path resource;
          // replies go to RegisterDeviceCallback under tag "LOGIN_AUTH_CHECK_ID".
          String url = activity.getString(R.string.base_url) + activity.getString(R.string.api_register_user_device);
          new WebRequester(new RegisterDeviceCallback(activity)).sendRequest(true, false, false, url, params, null, "LOGIN_AUTH_CHECK_ID");
          return;
        }
        error = "Please enter valid mac address!";
      }
      Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
      return;
    }
    case 7:
    {
      SyncDatabase activity = (SyncDatabase)this.target;
      // Progress shows before the two requests below start; each request has its own callback, and
      // this code sets no order between their replies.
      activity.showProgress();
      activity.runOnUiThread(new SyncDatabaseRunnable(activity, 1));
      String publicKeyUrl = activity.getString(R.string.base_url) + activity.getString(R.string.api_get_public_key)
          + "YOUR_APP_ID";
      // The public-key request uses an AuthResponseCallback that is not tied to this activity,
      // with tag "APP_PROVIDED_API".
      new WebRequester(new AuthResponseCallback()).sendRequest(false, false, false, publicKeyUrl, null, null, "APP_PROVIDED_API");
      String stateUrl = activity.getString(R.string.base_url) + activity.getString(R.string.api_post_get_state);
      // The state request's reply goes to a SyncStateCallback for this activity.
      new WebRequester(new SyncStateCallback(activity)).sendRequest(true, false, false, stateUrl, null, null, "SYNC_DB_API_ID");
      return;
    }
    default:
    {
      // Reached only for kind 8, the one code not handled above, which the UserProfileActivity
      // constructor sets.
      UserProfileActivity activity = (UserProfileActivity)this.target;
      Editable emailText = ((TextInputEditText)activity.findViewById(R.id.etProfileEmail)).getText();
      Integer emailLength;
      if (emailText == null) {
        emailLength = null;
      } else {
        emailLength = emailText.length();
      }
      // Null field text throws NullPointerException here instead of showing the blank-field
      // message.
      kotlin.jvm.internal.Intrinsics.checkNotNull(emailLength);
      String error;
      if (emailLength.intValue() > 0)
      {
        String email = String.valueOf(((TextInputEditText)activity.findViewById(R.id.etProfileEmail)).getText());
        if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
          String url = activity.getString(R.string.base_url) + activity.getString(R.string.api_user_profile_update);
          String storedPassword = PreferenceStore.getString("key_user_password");
          kotlin.jvm.internal.Intrinsics.checkNotNull(storedPassword);
          String password;
          // A stored password counts only if it is non-empty and not the text "null".
          if (storedPassword.length() > 0 && !kotlin.jvm.internal.Intrinsics.areEqual(PreferenceStore.getString("key_user_password"), "null"))
          {
            password = PreferenceStore.getString("key_user_password");
            kotlin.jvm.internal.Intrinsics.checkNotNull(password);
          }
          else
          {
            // none stored: the request carries no password, so the account keeps its own
            password = null;
          }
          HashMap<String, String> params = new HashMap<>();
          // String.valueOf turns a missing mobile number or unique id into the text "null" in the
          // request.
          params.put("mobile", String.valueOf(PreferenceStore.getString("key_user_mobile")));
          params.put("uniqueId", String.valueOf(PreferenceStore.getString("key_user_unique_id")));
          params.put("password", password);
          // The email is read from the field again; it is the same text that passed validation
          // above.
          params.put("email", String.valueOf(((TextInputEditText)activity.findViewById(R.id.etProfileEmail)).getText()));
          WebRequester requester = new WebRequester(new UserProfileCallback(activity));
          String tag = requester.tag;
          Log.d(tag, "web_url-> (TagName): LOGIN_AUTH_CHECK_ID, (Url):" + url);
          // Lifts every StrictMode check for the current thread before the client is built; the
          // call itself is enqueued and runs on OkHttp's own threads.
          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
          okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
          TimeUnit unit = TimeUnit.SECONDS;
          // Timeouts are 60 s to connect, 20 s for reads and 30 s for writes.
          clientBuilder.connectTimeout(60L, unit);
          clientBuilder.readTimeout(20L, unit);
          clientBuilder.writeTimeout(30L, unit);
          okhttp3.OkHttpClient client = clientBuilder.build();
          okhttp3.Call call;
          okhttp3.Callback callback;
          // The literal "put" never equals "post", so the PUT branch below is the one taken.
          if (kotlin.jvm.internal.Intrinsics.areEqual("put", "post"))
          {
            String json = new com.google.gson.Gson().toJson(params);
            okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json");
            Charset charset = kotlin.text.Charsets.UTF_8;
            if (mediaType != null)
            {
              // charset(null) returns null for "application/json", so the type is reparsed as
              // "application/json; charset=utf-8" and the JSON is encoded in UTF-8.
              Charset mediaCharset = mediaType.charset(null);
              if (mediaCharset == null) {
                mediaType = okhttp3.MediaType.parse(mediaType + "; charset=utf-8");
              } else {
                charset = mediaCharset;
              }
            }
            byte[] bytes = json.getBytes(charset);
            int length = bytes.length;
            okhttp3.RequestBody body = okhttp3.RequestBody.create(bytes, mediaType, 0, length);
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(url);
            requestBuilder.method("POST", body);
            okhttp3.Request request = requestBuilder.build();
            Log.e(requester.tag, request.body() + ",\n" + request.method());
            call = client.newCall(request);
            callback = new PostCallback(requester, "LOGIN_AUTH_CHECK_ID");
          }
          else if (kotlin.jvm.internal.Intrinsics.areEqual("put", "put"))
          {
            // Gson serialises the params into one JSON object; under Gson's default settings a
            // null password entry is left out of the output.
            String json = new com.google.gson.Gson().toJson(params);
            okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json");
            Charset charset = kotlin.text.Charsets.UTF_8;
            if (mediaType != null)
            {
              Charset mediaCharset = mediaType.charset(null);
              if (mediaCharset == null) {
                mediaType = okhttp3.MediaType.parse(mediaType + "; charset=utf-8");
              } else {
                charset = mediaCharset;
              }
            }
            byte[] bytes = json.getBytes(charset);
            int length = bytes.length;
            okhttp3.RequestBody body = okhttp3.RequestBody.create(bytes, mediaType, 0, length);
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(url);
            // Sent as PUT to the profile update URL; PutCallback gets the requester, which was
            // built with a UserProfileCallback, and the tag "LOGIN_AUTH_CHECK_ID".
            requestBuilder.method("PUT", body);
            okhttp3.Request request = requestBuilder.build();
            Log.e(requester.tag, request.body() + ",\n" + request.method());
            call = client.newCall(request);
            callback = new PutCallback(requester, "LOGIN_AUTH_CHECK_ID");
          }
          else
          {
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(url);
            requestBuilder.method("GET", null);
            call = client.newCall(requestBuilder.build());
            callback = new GetCallback(requester, "LOGIN_AUTH_CHECK_ID");
          }
          // enqueue runs the call asynchronously and reports to the callback, so onClick returns
          // at once.
          call.enqueue(callback);
          return;
        }
        error = "Please enter valid email address!";
      }
      else
      {
        error = "Field can't be blank!";
      }
      try
      {
        // The error text and short duration are passed to a DelayedUiTask posted to the UI thread.
        activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
      }
      catch (Exception e)
      {
        // failures while showing the message are ignored
      }
      return;
    }
    }
  }
}
