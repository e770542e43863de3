/*
 * Turns a SOAP response that lists coupon types into records for the coupon dialog's spinner.
 * onResult parses each child object field by field into a ServiceRecord and puts a prompt row
 * first. It then stores the list on the dialog, wraps it in an adapter for the spinner and
 * attaches the selection listener that shows the chosen coupon's price. The dialog's coupons list
 * and couponAdapter are written here and read later by that listener, so list order defines
 * spinner positions.
 */
package app.payment;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.remote.task.SoapFieldReader;

import org.ksoap2.serialization.SoapObject;

import app.models.ServiceRecord;

import app.soap.SoapResultCallback;

public final class CouponSpinnerLoader implements SoapResultCallback {
    /**
     * Dialog whose coupon fields this callback fills; its spinner must already exist when the
     * result arrives, or the null checks below throw.
     */
    public final CouponPinDialog host;

    public CouponSpinnerLoader(CouponPinDialog couponPinDialog) {
        this.host = couponPinDialog;
    }

    @Override // app.soap.SoapResultCallback
    public void onResult(SoapObject soapObject) {
        CouponPinDialog couponPinDialog = this.host;
        // Built fresh on every result, so a second response replaces the earlier list rather than
        // appending to it.
        ArrayList<ServiceRecord> coupons = new ArrayList<>();
        // A null response yields an empty list with no prompt row, leaving the spinner with
        // nothing to show.
        if (soapObject != null) {
            // Prompt row kept at index 0; the selection listener ignores that position, and the
            // row carries only a description.
            ServiceRecord serviceRecord = new ServiceRecord();
            serviceRecord.description = "Select Coupon Type";
            coupons.add(serviceRecord);
            int i = 0;
            int count = soapObject.getPropertyCount();
            if (count > 0) {
                // Walks properties 0 to count-1, like a for loop: next is computed first and the
                // exit test runs after the item is handled.
                while (true) {
                    int next = i + 1;
                    Object property = soapObject.getProperty(i);
                    // Children that are not nested SOAP objects are skipped, so list positions
                    // drift from property positions: three properties with one plain value give
                    // the prompt plus two coupons.
                    SoapObject item = property instanceof SoapObject ? (SoapObject) property : null;
                    if (item != null) {
                        ServiceRecord record = new ServiceRecord();
                        // Each field is read by its wire name, which differs from the Java name in
                        // places such as validPrd, timeLimitUOM and monetoryTransaction; these
                        // keys must match the response exactly.
                        record.ctNo = SoapFieldReader.readInt(item, "ctNo");
                        record.ctId = SoapFieldReader.readString(item, "ctId");
                        record.quotaNo = SoapFieldReader.readInt(item, "quotaNo");
                        record.status = SoapFieldReader.readInt(item, "status");
                        record.domNo = SoapFieldReader.readInt(item, "domNo");
                        record.servicePlanNo = SoapFieldReader.readInt(item, "ServicePlanNo");
                        record.remark = SoapFieldReader.readString(item, "remark");
                        record.priceClassId = SoapFieldReader.readString(item, "priceClassId");
                        record.useSum = SoapFieldReader.readInt(item, "useSum");
                        record.timeLimit = SoapFieldReader.readInt(item, "timeLimit");
                        record.timeLimitUom = SoapFieldReader.readInt(item, "timeLimitUOM");
                        record.validPeriod = SoapFieldReader.readInt(item, "validPrd");
                        record.validPeriodUom = SoapFieldReader.readInt(item, "validPrdUOM");
                        record.stNo = SoapFieldReader.readInt(item, "stNo");
                        record.useTimeQuota = SoapFieldReader.readInt(item, "useTimeQuota");
                        // The bytes quota is the only numeric field read as a long; mrp and
                        // moneyBal below are read as doubles.
                        record.useBytesQuota = SoapFieldReader.readLong(item, "useBytesQuota");
                        record.expiryPeriod = SoapFieldReader.readInt(item, "expiryPeriod");
                        record.expiryPeriodUom = SoapFieldReader.readInt(item, "expiryPeriodUOM");
                        record.pinLength = SoapFieldReader.readInt(item, "pinLength");
                        record.passLength = SoapFieldReader.readInt(item, "passLength");
                        record.sessionCount = SoapFieldReader.readInt(item, "sessionCount");
                        record.authType = SoapFieldReader.readInt(item, "authType");
                        record.polNo = SoapFieldReader.readInt(item, "polNo");
                        record.monetaryTransaction = SoapFieldReader.readInt(item, "monetoryTransaction");
                        record.pwdPolicyNo = SoapFieldReader.readInt(item, "pwdPolicyNo");
                        record.extendExpiryFlag = SoapFieldReader.readInt(item, "extendExpiryFlag");
                        record.signUpServicePlanNo = SoapFieldReader.readInt(item, "signUpServicePlanNo");
                        // note is not taken from the response and always starts empty.
                        record.note = "";
                        record.signupSmsProvider = SoapFieldReader.readInt(item, "signupSmsProvider");
                        record.ledgerAccountNo = SoapFieldReader.readString(item, "ledgerAccountNo");
                        record.coaNo = SoapFieldReader.readInt(item, "coaNo");
                        record.ledgerAccountForAdvance = SoapFieldReader.readInt(item, "ledgerAccountForAdvance");
                        record.taxNo = SoapFieldReader.readInt(item, "taxNo");
                        record.mrp = SoapFieldReader.readDouble(item, "mrp");
                        record.moneyBalance = SoapFieldReader.readDouble(item, "moneyBal");
                        record.description = SoapFieldReader.readString(item, "description");
                        record.createDate = SoapFieldReader.readString(item, "createDate");
                        record.mBytesIn = SoapFieldReader.readString(item, "mBytesIn");
                        record.mBytesOut = SoapFieldReader.readString(item, "mBytesOut");
                        record.ctType = SoapFieldReader.readString(item, "ctType");
                        record.specs = SoapFieldReader.readString(item, "specs");
                        record.fromDate = SoapFieldReader.readString(item, "fromDate");
                        record.signupShowOnScreen = SoapFieldReader.readBoolean(item, "signupShowOnScreen");
                        record.signupSmsPassword = SoapFieldReader.readBoolean(item, "signupSmsPassword");
                        record.ipBinding = SoapFieldReader.readBoolean(item, "ipBinding");
                        record.macBinding = SoapFieldReader.readBoolean(item, "macBinding");
                        record.nscBinding = SoapFieldReader.readBoolean(item, "nscBinding");
                        record.signupEmail = SoapFieldReader.readBoolean(item, "signupEmail");
                        record.selfRegistration = SoapFieldReader.readBoolean(item, "selfRegistration");
                        record.signUpEnabled = SoapFieldReader.readBoolean(item, "signUpEnabled");
                        coupons.add(record);
                    }
                    if (next >= count) {
                        break;
                    }
                    i = next;
                }
            }
        }
        // Assigned before the adapter is built, because the adapter reads the list back through
        // the dialog.
        couponPinDialog.coupons = coupons;
        Context context = couponPinDialog.context;
        ArrayList<ServiceRecord> items = couponPinDialog.coupons;
        Intrinsics.checkNotNull(items);
        // The dropdown shows each record through its toString, since ArrayAdapter displays that
        // text for items that are not strings.
        couponPinDialog.couponAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, items);
        AppCompatSpinner couponSpinner = this.host.couponSpinner;
        Intrinsics.checkNotNull(couponSpinner);
        couponSpinner.setAdapter(this.host.couponAdapter);
        Spinner spinner = this.host.couponSpinner;
        Intrinsics.checkNotNull(spinner);
        // Set after the adapter so the listener sees the final list; the spinner's initial
        // selection of the prompt row then reaches onItemSelected as position 0 and is ignored.
        spinner.setOnItemSelectedListener(new CouponSelectionListener(couponPinDialog));
    }
}
