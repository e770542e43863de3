/*
 * Shows a subscription's coupons. onCreate sets up the header and an empty adapter, then starts
 * CouponHistoryTask with this activity as its SOAP callback. onResult turns each CouponHistoryList
 * child into a UserProfile by reusing its address fields, hands the list to the adapter and shows
 * the empty-list message when nothing usable came back. The adapter must exist before the task
 * starts, since onResult uses it.
 */
package net.fennenex.wani.selfcare.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.railtel.railwirewifi.R;

import java.util.ArrayList;

import app.models.SessionState;
import app.models.UserProfile;
import app.remote.task.CouponHistoryTask;
import app.remote.task.SoapFieldReader;
import app.selfcare.adapter.CouponHistoryAdapter;
import app.soap.SoapResultCallback;

import org.ksoap2.serialization.SoapObject;

/**
 * Lists the coupons of the subscription passed under "data" (a SessionState), fetched by
 * CouponHistoryTask for its subscription number.
 */
public final class CouponHistoryActivity extends AppCompatActivity implements SoapResultCallback {
    public CouponHistoryAdapter couponAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);
        findViewById(R.id.iv_setting).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("Coupon History");
        couponAdapter = new CouponHistoryAdapter(this);
        ((ListView) findViewById(R.id.coupon_history_listView)).setAdapter(couponAdapter);
        // With no "data" extra, no request is made. onResult then never runs, so the list stays
        // empty and the message keeps its layout visibility.
        SessionState subscription = getIntent().getParcelableExtra("data");
        if (subscription != null) {
            // The subscription number is sent as its decimal string.
            new CouponHistoryTask(this, this).execute(String.valueOf(subscription.subscriptionNo));
        }
    }

    @Override
    public void onResult(SoapObject response) {
        ArrayList<UserProfile> coupons = new ArrayList<>();
        // A null response or a missing list gives an empty list. It still reaches the adapter and
        // makes the empty message show.
        Object couponList = response == null ? null : response.getProperty("CouponHistoryList");
        if (couponList instanceof SoapObject) {
            SoapObject items = (SoapObject) couponList;
            for (int i = 0; i < items.getPropertyCount(); i++) {
                // Children that are plain values rather than objects are skipped.
                if (items.getProperty(i) instanceof SoapObject) {
                    SoapObject item = (SoapObject) items.getProperty(i);
                    UserProfile coupon = new UserProfile();
                    // The adapter shows street as the coupon number, town as its type, givenName as
                    // its value, website as the date it was used and postcode as its expiry date.
                    coupon.street = SoapFieldReader.getString(item, "couponPin");
                    coupon.town = SoapFieldReader.getString(item, "description");
                    coupon.givenName = SoapFieldReader.getString(item, "mrp");
                    coupon.website = SoapFieldReader.getString(item, "rechargeDate");
                    coupon.postcode = SoapFieldReader.getString(item, "expiryDate");
                    // phone keeps the coupon's subscription number.
                    coupon.phone = SoapFieldReader.getString(item, "subsNo");
                    coupons.add(coupon);
                }
            }
        }
        couponAdapter.setCoupons(coupons);
        // After the new coupons are set, this makes the ListView ask the adapter for its rows
        // again.
        couponAdapter.notifyDataSetChanged();
        // For example, a reply with no usable children shows the message over an empty list, while
        // a single coupon hides it.
        findViewById(R.id.coupon_history_msg_text).setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
