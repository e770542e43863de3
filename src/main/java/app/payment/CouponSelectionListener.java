package app.payment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.railtel.railwirewifi.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.models.ServiceRecord;

public final class CouponSelectionListener implements AdapterView.OnItemSelectedListener {
    public final CouponPinDialog host;

    public CouponSelectionListener(CouponPinDialog couponPinDialog) {
        this.host = couponPinDialog;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Intrinsics.checkNotNullParameter((Object) adapterView, "parent");
        Intrinsics.checkNotNullParameter((Object) view, "view");
        if (i == 0) {
            return;
        }
        TextView textView = this.host.mrpView;
        Intrinsics.checkNotNull(textView);
        CouponPinDialog couponPinDialog = this.host;
        ArrayList<ServiceRecord> arrayList = couponPinDialog.coupons;
        Intrinsics.checkNotNull(arrayList);
        textView.setText(couponPinDialog.formatLabel(R.string.mrp, String.valueOf(arrayList.get(i).mrp)));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
        Intrinsics.checkNotNullParameter((Object) adapterView, "parent");
    }
}
