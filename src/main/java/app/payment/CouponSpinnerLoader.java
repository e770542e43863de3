package app.payment;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.remote.task.JsonFieldReader;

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
                        record.kind = JsonFieldReader.readInt(item, "ctNo");
                        record.code = JsonFieldReader.readString(item, "ctId");
                        record.priority = JsonFieldReader.readInt(item, "quotaNo");
                        record.quantity = JsonFieldReader.readInt(item, "status");
                        record.sequence = JsonFieldReader.readInt(item, "domNo");
                        record.duration = JsonFieldReader.readInt(item, "ServicePlanNo");
                        record.description = JsonFieldReader.readString(item, "remark");
                        record.reference = JsonFieldReader.readString(item, "priceClassId");
                        record.status = JsonFieldReader.readInt(item, "useSum");
                        record.rank = JsonFieldReader.readInt(item, "timeLimit");
                        record.level = JsonFieldReader.readInt(item, "timeLimitUOM");
                        record.score = JsonFieldReader.readInt(item, "validPrd");
                        record.count = JsonFieldReader.readInt(item, "validPrdUOM");
                        record.limit = JsonFieldReader.readInt(item, "stNo");
                        record.offset = JsonFieldReader.readInt(item, "useTimeQuota");
                        record.timestamp = JsonFieldReader.readLong(item, "useBytesQuota");
                        record.weight = JsonFieldReader.readInt(item, "expiryPeriod");
                        record.margin = JsonFieldReader.readInt(item, "expiryPeriodUOM");
                        record.padding = JsonFieldReader.readInt(item, "pinLength");
                        record.flags = JsonFieldReader.readInt(item, "passLength");
                        record.mode = JsonFieldReader.readInt(item, "sessionCount");
                        record.version = JsonFieldReader.readInt(item, "authType");
                        record.retries = JsonFieldReader.readInt(item, "polNo");
                        record.delay = JsonFieldReader.readInt(item, "monetoryTransaction");
                        record.minValue = JsonFieldReader.readInt(item, "pwdPolicyNo");
                        record.maxValue = JsonFieldReader.readInt(item, "extendExpiryFlag");
                        record.step = JsonFieldReader.readInt(item, "signUpServicePlanNo");
                        record.note = "";
                        record.group = JsonFieldReader.readInt(item, "signupSmsProvider");
                        record.tag = JsonFieldReader.readString(item, "ledgerAccountNo");
                        record.bonus = JsonFieldReader.readInt(item, "coaNo");
                        record.penalty = JsonFieldReader.readInt(item, "ledgerAccountForAdvance");
                        record.bonusTotal = JsonFieldReader.readInt(item, "taxNo");
                        record.rate = JsonFieldReader.readDouble(item, "mrp");
                        record.ratio = JsonFieldReader.readDouble(item, "moneyBal");
                        record.label = JsonFieldReader.readString(item, "description");
                        record.caption = JsonFieldReader.readString(item, "createDate");
                        record.iconUrl = JsonFieldReader.readString(item, "mBytesIn");
                        record.colour = JsonFieldReader.readString(item, "mBytesOut");
                        record.unit = JsonFieldReader.readString(item, "ctType");
                        record.currency = JsonFieldReader.readString(item, "specs");
                        record.locale = JsonFieldReader.readString(item, "fromDate");
                        record.enabled = JsonFieldReader.readBoolean(item, "signupShowOnScreen");
                        record.visible = JsonFieldReader.readBoolean(item, "signupSmsPassword");
                        record.selected = JsonFieldReader.readBoolean(item, "ipBinding");
                        record.archived = JsonFieldReader.readBoolean(item, "macBinding");
                        record.pinned = JsonFieldReader.readBoolean(item, "nscBinding");
                        record.locked = JsonFieldReader.readBoolean(item, "signupEmail");
                        record.hidden = JsonFieldReader.readBoolean(item, "selfRegistration");
                        record.deleted = JsonFieldReader.readBoolean(item, "signUpEnabled");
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
