/*
 * Shows an ArrayList of Ticket rows in adapter_ticket views, keeping the looked-up views in a
 * ViewHolder on each recycled row's tag. getView writes the ticket's number and subject, username,
 * email, date and status. It then hooks the edit and details icons to listeners built with this
 * adapter.
 */
package app.selfcare.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.billing.responses.ScreenClickListener
import app.tickets.Ticket
import com.railtel.railwirewifi.R

/**
 * list is a public var, and changing or replacing it shows up only after notifyDataSetChanged
 * runs.
 */
class TicketListAdapter(val context: Context, var list: ArrayList<Ticket>) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any? {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_ticket, null)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val ticket = list[position]
        // E.g. number 42 with subject Login displays as "#42 Login".
        holder.subjectText.text = "#" + ticket.number + " " + ticket.subject
        holder.usernameText.text = ticket.username
        holder.emailText.text = ticket.email
        holder.dateText.text = ticket.date
        holder.statusText.text = ticket.status
        // The edit listener receives this row's ticket, while the details listener receives only
        // the adapter.
        holder.editIcon.setOnClickListener(EditClickListener(ticket, this))
        holder.detailsIcon.setOnClickListener(ScreenClickListener(this))
        return convertView!!
    }

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    internal class ViewHolder(view: View) {
        var subjectText: TextView = view.findViewById(R.id.ticket_subject_tv)
        var usernameText: TextView = view.findViewById(R.id.username_ticket_tv)
        var emailText: TextView = view.findViewById(R.id.user_email_ticket_tv)
        var dateText: TextView = view.findViewById(R.id.ticket_data_tv)
        var statusText: TextView = view.findViewById(R.id.ticket_status_tv)
        var editIcon: AppCompatImageView = view.findViewById(R.id.edit_iv)
        var detailsIcon: AppCompatImageView = view.findViewById(R.id.details_iv)
    }

}
