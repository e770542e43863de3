package app.payment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.railtel.railwirewifi.R;

import java.util.ArrayList;

import r.d_2;

import app.models.ServiceRecord;

public final class CouponSelectionListener implements AdapterView.OnItemSelectedListener {
    public final CouponPinDialog host;

    public CouponSelectionListener(CouponPinDialog couponPinDialog) {
        this.host = couponPinDialog;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        d_2.e((Object) adapterView, "parent");
        d_2.e((Object) view, "view");
        if (i == 0) {
            return;
        }
        TextView textView = this.host.mrpView;
        d_2.c(textView);
        CouponPinDialog couponPinDialog = this.host;
        ArrayList<ServiceRecord> arrayList = couponPinDialog.coupons;
        d_2.c(arrayList);
        textView.setText(couponPinDialog.formatLabel(R.string.mrp, String.valueOf(arrayList.get(i).rate)));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
        d_2.e((Object) adapterView, "parent");
    }
}
