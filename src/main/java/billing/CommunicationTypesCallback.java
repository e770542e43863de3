/*
 * Handles the SOAP reply that lists communication types and then starts the billing screen's two
 * follow-up requests. Each CommunicationTypeList child becomes an IdPair holding the type number
 * and name, with the other two slots left empty. That list goes to a ContactListHandler, which is
 * given to ContactCommMediumTask. ContactTask reports to a BillingProfileCallback, and both are
 * bound to the same BillingActivity.
 */
package billing;

import java.util.ArrayList;

import app.billing.responses.BillingProfileCallback;
import app.billing.responses.ContactListHandler;
import app.models.IdPair;
import app.remote.task.ContactCommMediumTask;
import app.remote.task.ContactTask;
import app.remote.task.SoapFieldReader;
import app.soap.SoapResultCallback;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import org.ksoap2.serialization.SoapObject;

/**
 * Turns the communication types into id/name pairs, then loads the contact's communication media
 * (phone and email, matched against the pairs) and the contact itself (name, address, country).
 */
public final class CommunicationTypesCallback implements SoapResultCallback {
    public final BillingActivity activity;

    public CommunicationTypesCallback(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SoapObject response) {
        ArrayList<IdPair> types = new ArrayList<>();
        // A null response, or a CommunicationTypeList that is missing or not an object, leaves
        // types empty. The follow-up tasks still run, so the media are then matched against
        // nothing.
        Object list = response == null ? null : response.getProperty("CommunicationTypeList");
        if (list instanceof SoapObject) {
            SoapObject items = (SoapObject) list;
            for (int i = 0; i < items.getPropertyCount(); i++) {
                // Children that are plain values rather than SoapObject are skipped, so types can
                // hold fewer entries than getPropertyCount.
                if (items.getProperty(i) instanceof SoapObject) {
                    SoapObject item = (SoapObject) items.getProperty(i);
                    types.add(new IdPair(SoapFieldReader.getInt(item, "commTypeNo"), "", SoapFieldReader.getString(item, "name"), ""));
                }
            }
        }
        // Both tasks are started back to back. Nothing here waits for the first, and this callback
        // keeps no state linking their results.
        new ContactCommMediumTask(new ContactListHandler(types, activity)).execute();
        new ContactTask(new BillingProfileCallback(activity)).execute();
    }
}
