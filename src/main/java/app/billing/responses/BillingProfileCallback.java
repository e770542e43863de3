package app.billing.responses;

import android.widget.EditText;

import app.models.ContactModel;
import app.remote.task.ContactTask;
import app.remote.task.CountryListTask;
import app.remote.task.SoapFieldReader;
import app.soap.CouponCallback;

import com.optimus.edittextfield.EditTextField;
import com.railtel.railwirewifi.R;

import java.util.Locale;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import v6.SoapObject;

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
        if (results != null && (returned = results.m("return")) != null && returned instanceof SoapObject) {
            contact = new ContactModel();
            SoapObject data = (SoapObject) returned;
            contact.accountManager = SoapFieldReader.readString(data, "accountManager");
            // Only "assistant" is checked for presence first; every other field is read without
            // that check.
            if (data.propertyIndex("assistant") != null) {
                contact.assistant = SoapFieldReader.readString(data, "assistant");
            }
            contact.cityNo = SoapFieldReader.readString(data, "cityNo");
            contact.contactGroupNo = SoapFieldReader.readString(data, "contactGroupNo");
            contact.contactNo = SoapFieldReader.readString(data, "contactNo");
            contact.contactSource = SoapFieldReader.readString(data, "contactSource");
            contact.contactTypeNo = SoapFieldReader.readString(data, "contactTypeNo");
            contact.department = SoapFieldReader.readString(data, "department");
            contact.countryNo = SoapFieldReader.readString(data, "countryNo");
            contact.crmCampaignNo = SoapFieldReader.readString(data, "crmCampaignNo");
            contact.state = SoapFieldReader.readString(data, "state");
            contact.descr = SoapFieldReader.readString(data, "descr");
            contact.firstName = SoapFieldReader.readString(data, "firstName");
            contact.lastName = SoapFieldReader.readString(data, "lastName");
            contact.dob = SoapFieldReader.readString(data, "dob");
            contact.gps = SoapFieldReader.readString(data, "gps");
            contact.orgNo = SoapFieldReader.readString(data, "orgNo");
            contact.pin = SoapFieldReader.readString(data, "pin");
            contact.reportNo = SoapFieldReader.readString(data, "reportNo");
            contact.salutationNo = SoapFieldReader.readString(data, "salutationNo");
            contact.street = SoapFieldReader.readString(data, "street");
            contact.title = SoapFieldReader.readString(data, "title");
            contact.org = SoapFieldReader.readString(data, "org");
            contact.timeZone = SoapFieldReader.readString(data, "timeZone");
            contact.store = SoapFieldReader.readString(data, "store");
        } else {
            contact = null;
        }
        activity.selectedCountry = contact;
        if (activity.selectedCountry != null) {
            EditText nameView = activity.findViewById(R.id.input_name);
            // String.format prints a null first or last name as the text "null".
            nameView.setText(String.format(Locale.getDefault(), "%s %s", activity.selectedCountry.firstName, activity.selectedCountry.lastName));
            EditText pinView = (EditTextField) activity.findViewById(R.id.input_pinCode);
            pinView.setText(activity.selectedCountry.pin);
            EditText stateView = (EditTextField) activity.findViewById(R.id.input_state);
            stateView.setText(activity.selectedCountry.state);
            EditText addressView = (EditTextField) activity.findViewById(R.id.input_address);
            addressView.setText(activity.selectedCountry.street);
        }
        // Integer.parseInt throws NumberFormatException when countryNo is null or not a plain
        // integer. When there is no contact, 0 is used instead.
        int countryNo = (activity.selectedCountry != null ? Integer.parseInt(activity.selectedCountry.countryNo) : 0);
        // The form is filled before this task starts, and the handler is given the contact's
        // countryNo.
        CountryListTask CountryListTask = new CountryListTask(new CountryListHandler(activity, countryNo));
        CountryListTask.execute();

        int cityNo = (activity.selectedCountry != null ? Integer.parseInt(activity.selectedCountry.countryNo) : 0);
        activity.selectCity(cityNo);
    }
}
