/*
 * Launches the ticket edit screen from a list row, carrying that row's ticket as an extra.
 */
package app.selfcare.adapter

import android.content.Intent
import android.view.View
import app.tickets.Ticket
import net.fennenex.wani.selfcare.activities.EditTicketActivity

/** Opens the edit screen for the ticket of the row whose edit icon was clicked. */
class EditClickListener(val ticket: Ticket, val adapter: TicketListAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Ticket is Serializable, so this resolves to putExtra(String, Serializable). The
        // adapter's context starts the activity.
        adapter.context.startActivity(Intent(adapter.context, EditTicketActivity::class.java).putExtra("ticket", ticket))
    }
}
