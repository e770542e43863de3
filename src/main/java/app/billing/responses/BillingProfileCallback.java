/*
 * Turns a SOAP profile reply into a ContactModel and fills the billing form from it. onResult
 * reads the "return" object field by field through SoapFieldReader and stores the result, or null,
 * in activity.contactDetails. It then writes the name, pin, state and address inputs. Last, it
 * starts a CountryListTask whose handler gets the contact's country number, and calls
 * activity.selectCity with that same number, which is 0 when there is no contact.
 */
package app.billing.responses;

import android.widget.EditText;

import app.models.ContactModel;
import app.remote.task.CountryListTask;
import app.remote.task.SoapFieldReader;
import app.soap.SoapResultCallback;

import com.railtel.railwirewifi.R;

import java.util.Locale;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import org.ksoap2.serialization.SoapObject;

public final class BillingProfileCallback implements SoapResultCallback {
    /**
     * Activity whose contactDetails field and input views this callback writes; it is also passed
     * on to CountryListHandler.
     */
    public final BillingActivity activity;

    public BillingProfileCallback(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SoapObject results) {
        Object returned;
        ContactModel contact;
        // Map the "return" SOAP object onto a contact, if present
        if (results != null && (returned = results.getProperty("return")) != null && returned instanceof SoapObject) {
            contact = new ContactModel();
            SoapObject data = (SoapObject) returned;
            contact.setAccountManager(SoapFieldReader.readString(data, "accountManager"));
            // Only assistant is guarded by propertyIndex; every other field is read
            // unconditionally, so whatever readString does for an absent property applies to them.
            if (data.propertyIndex("assistant") != null) {
                contact.setAssistant(SoapFieldReader.readString(data, "assistant"));
            }
            contact.setCityNo(SoapFieldReader.readString(data, "cityNo"));
            contact.setContactGroupNo(SoapFieldReader.readString(data, "contactGroupNo"));
            contact.setContactNo(SoapFieldReader.readString(data, "contactNo"));
            contact.setContactSource(SoapFieldReader.readString(data, "contactSource"));
            contact.setContactTypeNo(SoapFieldReader.readString(data, "contactTypeNo"));
            contact.setDepartment(SoapFieldReader.readString(data, "department"));
            contact.setCountryNo(SoapFieldReader.readString(data, "countryNo"));
            contact.setCrmCampaignNo(SoapFieldReader.readString(data, "crmCampaignNo"));
            contact.setState(SoapFieldReader.readString(data, "state"));
            contact.setDescr(SoapFieldReader.readString(data, "descr"));
            contact.setFirstName(SoapFieldReader.readString(data, "firstName"));
            contact.setLastName(SoapFieldReader.readString(data, "lastName"));
            contact.setDob(SoapFieldReader.readString(data, "dob"));
            contact.setGps(SoapFieldReader.readString(data, "gps"));
            contact.setOrgNo(SoapFieldReader.readString(data, "orgNo"));
            contact.setPin(SoapFieldReader.readString(data, "pin"));
            contact.setReportNo(SoapFieldReader.readString(data, "reportNo"));
            contact.setSalutationNo(SoapFieldReader.readString(data, "salutationNo"));
            contact.setStreet(SoapFieldReader.readString(data, "street"));
            contact.setTitle(SoapFieldReader.readString(data, "title"));
            contact.setOrg(SoapFieldReader.readString(data, "org"));
            contact.setTimeZone(SoapFieldReader.readString(data, "timeZone"));
            contact.setStore(SoapFieldReader.readString(data, "store"));
        } else {
            // A null results, a missing "return", or a "return" that is not a SoapObject all lead
            // here.
            contact = null;
        }
        // The assignment always happens, so a failed reply replaces any earlier contact with null;
        // the lines below read the field back rather than the local.
        activity.contactDetails = contact;
        if (activity.contactDetails != null) {
            EditText nameView = activity.findViewById(R.id.input_name);
            // The name is "first last" with one space; with %s a null part prints as the text
            // "null".
            nameView.setText(String.format(Locale.getDefault(), "%s %s", activity.contactDetails.getFirstName(), activity.contactDetails.getLastName()));
            EditText pinView = activity.findViewById(R.id.input_pinCode);
            pinView.setText(activity.contactDetails.getPin());
            EditText stateView = activity.findViewById(R.id.input_state);
            stateView.setText(activity.contactDetails.getState());
            EditText addressView = activity.findViewById(R.id.input_address);
            addressView.setText(activity.contactDetails.getStreet());
        }
        // 0 stands for "no contact". Otherwise countryNo must be a decimal integer string, or
        // parseInt throws NumberFormatException and neither the country list nor the city step
        // runs.
        int countryNo = (activity.contactDetails != null ? Integer.parseInt(activity.contactDetails.getCountryNo()) : 0);
        // The handler receives the activity and the country number; the country list is fetched
        // asynchronously through execute().
        CountryListTask countryListTask = new CountryListTask(new CountryListHandler(activity, countryNo));
        countryListTask.execute();

        // Same value as countryNo above, read again from contactDetails; selectCity runs right
        // after execute() returns, without waiting for the country list to arrive.
        int cityCountryNo = (activity.contactDetails != null ? Integer.parseInt(activity.contactDetails.getCountryNo()) : 0);
        activity.selectCity(cityCountryNo);
    }
}
