package app.billing.responses;

import android.widget.EditText;

import app.models.ContactModel;
import app.remote.task.ContactTask;
import app.remote.task.CountryListTask;
import app.remote.task.JsonFieldReader;
import app.soap.CouponCallback;

import com.optimus.edittextfield.EditTextField;
import com.railtel.railwirewifi.R;

import java.util.Locale;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import org.ksoap2.serialization.SoapObject;

/**
 * Fills the billing form from a SOAP contact record, then starts the country list load and the
 * city selection.
 */
public final class BillingProfileCallback implements CouponCallback {
    public final BillingActivity activity;

    public BillingProfileCallback(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SoapObject results) {
        ContactTask.Companion companion = ContactTask.companion;
        Object returned;
        ContactModel contact;
        // Map the "return" SOAP object onto a contact, if present
        if (results != null && (returned = results.getProperty("return")) != null && returned instanceof SoapObject) {
            contact = new ContactModel();
            SoapObject data = (SoapObject) returned;
            contact.accountManager = JsonFieldReader.readString(data, "accountManager");
            // Only "assistant" is checked for presence first; every other field is read without
            // that check.
            if (data.propertyIndex("assistant") != null) {
                contact.assistant = JsonFieldReader.readString(data, "assistant");
            }
            contact.cityNo = JsonFieldReader.readString(data, "cityNo");
            contact.contactGroupNo = JsonFieldReader.readString(data, "contactGroupNo");
            contact.contactNo = JsonFieldReader.readString(data, "contactNo");
            contact.contactSource = JsonFieldReader.readString(data, "contactSource");
            contact.contactTypeNo = JsonFieldReader.readString(data, "contactTypeNo");
            contact.department = JsonFieldReader.readString(data, "department");
            contact.countryNo = JsonFieldReader.readString(data, "countryNo");
            contact.crmCampaignNo = JsonFieldReader.readString(data, "crmCampaignNo");
            contact.state = JsonFieldReader.readString(data, "state");
            contact.descr = JsonFieldReader.readString(data, "descr");
            contact.firstName = JsonFieldReader.readString(data, "firstName");
            contact.lastName = JsonFieldReader.readString(data, "lastName");
            contact.dob = JsonFieldReader.readString(data, "dob");
            contact.gps = JsonFieldReader.readString(data, "gps");
            contact.orgNo = JsonFieldReader.readString(data, "orgNo");
            contact.pin = JsonFieldReader.readString(data, "pin");
            contact.reportNo = JsonFieldReader.readString(data, "reportNo");
            contact.salutationNo = JsonFieldReader.readString(data, "salutationNo");
            contact.street = JsonFieldReader.readString(data, "street");
            contact.title = JsonFieldReader.readString(data, "title");
            contact.org = JsonFieldReader.readString(data, "org");
            contact.timeZone = JsonFieldReader.readString(data, "timeZone");
            contact.store = JsonFieldReader.readString(data, "store");
        } else {
            contact = null;
        }
        activity.contactDetails = contact;
        if (activity.contactDetails != null) {
            EditText nameView = activity.findViewById(R.id.input_name);
            // String.format prints a null first or last name as the text "null".
            nameView.setText(String.format(Locale.getDefault(), "%s %s", activity.contactDetails.firstName, activity.contactDetails.lastName));
            EditText pinView = (EditTextField) activity.findViewById(R.id.input_pinCode);
            pinView.setText(activity.contactDetails.pin);
            EditText stateView = (EditTextField) activity.findViewById(R.id.input_state);
            stateView.setText(activity.contactDetails.state);
            EditText addressView = (EditTextField) activity.findViewById(R.id.input_address);
            addressView.setText(activity.contactDetails.street);
        }
        // Integer.parseInt throws NumberFormatException when countryNo is null or not a plain
        // integer. When there is no contact, 0 is used instead.
        int countryNo = (activity.contactDetails != null ? Integer.parseInt(activity.contactDetails.countryNo) : 0);
        // The form is filled before this task starts, and the handler is given the contact's
        // countryNo.
        CountryListTask CountryListTask = new CountryListTask(new CountryListHandler(activity, countryNo));
        CountryListTask.execute();

        int cityNo = (activity.contactDetails != null ? Integer.parseInt(activity.contactDetails.countryNo) : 0);
        activity.selectCity(cityNo);
    }
}
