/*
 * Updates the coupon dialog's price label when the user picks a coupon in the spinner. It reads
 * the chosen record's mrp from the dialog's coupon list and formats it with the mrp string
 * resource.
 */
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
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
        Intrinsics.checkNotNullParameter(view, "view");
        // Index 0 is the placeholder prompt row, so choosing it leaves the label showing whatever
        // price it already had.
        if (position == 0) {
            return;
        }
        TextView mrpView = this.host.mrpView;
        Intrinsics.checkNotNull(mrpView);
        CouponPinDialog couponPinDialog = this.host;
        // Position indexes straight into this list because the spinner's adapter is built over the
        // same list, placeholder included; position 2 is the second real coupon.
        ArrayList<ServiceRecord> coupons = couponPinDialog.coupons;
        Intrinsics.checkNotNull(coupons);
        mrpView.setText(couponPinDialog.formatLabel(R.string.mrp, String.valueOf(coupons.get(position).mrp)));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
    }
}
