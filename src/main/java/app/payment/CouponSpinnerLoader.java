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
    public final CouponPinDialog host;

    public CouponSpinnerLoader(CouponPinDialog couponPinDialog) {
        this.host = couponPinDialog;
    }

    @Override // app.soap.SoapResultCallback
    public void onResult(SoapObject soapObject) {
        CouponPinDialog couponPinDialog = this.host;
        ArrayList<ServiceRecord> arrayList = new ArrayList<>();
        if (soapObject != null) {
            ServiceRecord serviceRecord = new ServiceRecord();
            serviceRecord.label = "Select Coupon Type";
            arrayList.add(serviceRecord);
            int i = 0;
            int count = soapObject.getPropertyCount();
            if (count > 0) {
                while (true) {
                    int next = i + 1;
                    Object property = soapObject.getProperty(i);
                    SoapObject item = property instanceof SoapObject ? (SoapObject) property : null;
                    if (item != null) {
                        ServiceRecord record = new ServiceRecord();
                        record.kind = SoapFieldReader.readInt(item, "ctNo");
                        record.code = SoapFieldReader.readString(item, "ctId");
                        record.priority = SoapFieldReader.readInt(item, "quotaNo");
                        record.quantity = SoapFieldReader.readInt(item, "status");
                        record.sequence = SoapFieldReader.readInt(item, "domNo");
                        record.duration = SoapFieldReader.readInt(item, "ServicePlanNo");
                        record.description = SoapFieldReader.readString(item, "remark");
                        record.reference = SoapFieldReader.readString(item, "priceClassId");
                        record.status = SoapFieldReader.readInt(item, "useSum");
                        record.rank = SoapFieldReader.readInt(item, "timeLimit");
                        record.level = SoapFieldReader.readInt(item, "timeLimitUOM");
                        record.score = SoapFieldReader.readInt(item, "validPrd");
                        record.count = SoapFieldReader.readInt(item, "validPrdUOM");
                        record.limit = SoapFieldReader.readInt(item, "stNo");
                        record.offset = SoapFieldReader.readInt(item, "useTimeQuota");
                        record.timestamp = SoapFieldReader.readLong(item, "useBytesQuota");
                        record.weight = SoapFieldReader.readInt(item, "expiryPeriod");
                        record.margin = SoapFieldReader.readInt(item, "expiryPeriodUOM");
                        record.padding = SoapFieldReader.readInt(item, "pinLength");
                        record.flags = SoapFieldReader.readInt(item, "passLength");
                        record.mode = SoapFieldReader.readInt(item, "sessionCount");
                        record.version = SoapFieldReader.readInt(item, "authType");
                        record.retries = SoapFieldReader.readInt(item, "polNo");
                        record.delay = SoapFieldReader.readInt(item, "monetoryTransaction");
                        record.minValue = SoapFieldReader.readInt(item, "pwdPolicyNo");
                        record.maxValue = SoapFieldReader.readInt(item, "extendExpiryFlag");
                        record.step = SoapFieldReader.readInt(item, "signUpServicePlanNo");
                        record.note = "";
                        record.group = SoapFieldReader.readInt(item, "signupSmsProvider");
                        record.tag = SoapFieldReader.readString(item, "ledgerAccountNo");
                        record.bonus = SoapFieldReader.readInt(item, "coaNo");
                        record.penalty = SoapFieldReader.readInt(item, "ledgerAccountForAdvance");
                        record.bonusTotal = SoapFieldReader.readInt(item, "taxNo");
                        record.rate = SoapFieldReader.readDouble(item, "mrp");
                        record.ratio = SoapFieldReader.readDouble(item, "moneyBal");
                        record.label = SoapFieldReader.readString(item, "description");
                        record.caption = SoapFieldReader.readString(item, "createDate");
                        record.iconUrl = SoapFieldReader.readString(item, "mBytesIn");
                        record.colour = SoapFieldReader.readString(item, "mBytesOut");
                        record.unit = SoapFieldReader.readString(item, "ctType");
                        record.currency = SoapFieldReader.readString(item, "specs");
                        record.locale = SoapFieldReader.readString(item, "fromDate");
                        record.enabled = SoapFieldReader.readBoolean(item, "signupShowOnScreen");
                        record.visible = SoapFieldReader.readBoolean(item, "signupSmsPassword");
                        record.selected = SoapFieldReader.readBoolean(item, "ipBinding");
                        record.archived = SoapFieldReader.readBoolean(item, "macBinding");
                        record.pinned = SoapFieldReader.readBoolean(item, "nscBinding");
                        record.locked = SoapFieldReader.readBoolean(item, "signupEmail");
                        record.hidden = SoapFieldReader.readBoolean(item, "selfRegistration");
                        record.deleted = SoapFieldReader.readBoolean(item, "signUpEnabled");
                        arrayList.add(record);
                    }
                    if (next >= count) {
                        break;
                    }
                    i = next;
                }
            }
        }
        couponPinDialog.coupons = arrayList;
        CouponPinDialog target = this.host;
        CouponPinDialog source = this.host;
        Context context = source.context;
        ArrayList<ServiceRecord> items = source.coupons;
        Intrinsics.checkNotNull(items);
        target.couponAdapter = new ArrayAdapter<>(context, 17367049, items);
        AppCompatSpinner appCompatSpinner = this.host.couponSpinner;
        Intrinsics.checkNotNull(appCompatSpinner);
        appCompatSpinner.setAdapter(this.host.couponAdapter);
        Spinner spinner = this.host.couponSpinner;
        Intrinsics.checkNotNull(spinner);
        CouponPinDialog owner = this.host;
        spinner.setOnItemSelectedListener(new CouponSelectionListener(owner));
    }
}
