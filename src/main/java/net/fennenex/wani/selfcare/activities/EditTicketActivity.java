/*
 * Sets up the edit-ticket screen. It reads the Ticket passed as a Serializable extra and gives the
 * shared header a back icon handled by EditTicketClickListener and a save icon handled by
 * ScreenClickListener. It then fills the title and description inputs from the ticket.
 */
package net.fennenex.wani.selfcare.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.responses.EditTicketClickListener;
import app.billing.responses.ScreenClickListener;
import app.tickets.Ticket;

import com.google.android.material.textfield.TextInputEditText;
import com.railtel.railwirewifi.R;

/** Edits the ticket passed as the extra "ticket": the header's save icon sends the change. */
public final class EditTicketActivity extends AppCompatActivity {
    public Ticket ticket;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_ticket);
        // A missing extra gives null, which the cast lets through, so the fields stay empty. An
        // extra of another type would throw ClassCastException.
        this.ticket = (Ticket) getIntent().getSerializableExtra("ticket");
        ((TextView) findViewById(R.id.tv_title)).setText("Edit ticket");
        ((ImageView) findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new EditTicketClickListener(this));
        ((ImageView) findViewById(R.id.iv_setting)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_setting)).setImageResource(R.drawable.ic_save_black_24dp);
        ((ImageView) findViewById(R.id.iv_setting)).setOnClickListener(new ScreenClickListener(this));
        // Only filling the form is skipped when ticket is null. The listeners are still attached
        // and receive the activity with a null ticket.
        if (this.ticket != null) {
            ((TextInputEditText) findViewById(R.id.edit_ticket_title_tie)).setText(this.ticket.subject);
            ((TextInputEditText) findViewById(R.id.edit_ticket_desc_tie)).setText(this.ticket.descr);
        }
    }
}
