/*
 * Sets up the add-ticket screen. After the layout is inflated, AddTicketBinding looks up the title
 * and description inputs. The shared header then gets a visible back icon handled by
 * AddTicketClickListener and a save icon handled by ScreenClickListener.
 */
package net.fennenex.wani.selfcare.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.responses.AddTicketClickListener;
import app.billing.responses.ScreenClickListener;

import com.railtel.railwirewifi.R;

import o5.AddTicketBinding;

/** Sends a new helpdesk ticket: the header's save icon submits title and description. */
public final class AddTicketActivity extends AppCompatActivity {
    public AddTicketBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_ticket);
        // This must follow setContentView, because the binding looks up its views once, in its
        // constructor, and would hold null if built earlier.
        this.binding = new AddTicketBinding(this);
        ((TextView) findViewById(R.id.tv_title)).setText("Add ticket");
        ((ImageView) findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new AddTicketClickListener(this));
        ((ImageView) findViewById(R.id.iv_setting)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_setting)).setImageResource(R.drawable.ic_save_black_24dp);
        ((ImageView) findViewById(R.id.iv_setting)).setOnClickListener(new ScreenClickListener(this));
    }
}
