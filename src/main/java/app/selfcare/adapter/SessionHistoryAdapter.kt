/*
 * Shows a list of SessionRecord entries as rows with service name, duration, data amounts and
 * connection details. getView reuses rows through a holder kept in each row's tag and converts the
 * total, bytesIn and bytesOut counts. Each count becomes a two-decimal figure in the largest unit
 * whose quotient is above 1, using the same threshold chain three times over. The remaining fields
 * are labelled through formatField. The public sessions field is set from outside and must hold a
 * non-null record at every counted position.
 */
package app.selfcare.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.models.SessionRecord
import com.railtel.railwirewifi.R
import java.text.DecimalFormat
import net.cachapa.expandablelayout.ExpandableLayout

class SessionHistoryAdapter(private val context: Context) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField
    var sessions: List<SessionRecord>? = null

    /**
     * A null list counts as zero rows.
     */
    override fun getCount(): Int {
        return sessions?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return sessions?.get(position)
    }

    /**
     * The position doubles as the id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: SessionHistoryViewHolder
        val sessionView: View

        // The holder is stored in the tag so recycled rows skip the view lookups.
        if (convertView == null) {
            sessionView = inflater.inflate(R.layout.adapter_session_history, null)
            viewHolder = SessionHistoryViewHolder(sessionView)
            sessionView.tag = viewHolder
        } else {
            sessionView = convertView
            viewHolder = convertView.tag as SessionHistoryViewHolder
        }

        // session!! throws if the list or this element is null.
        val session = sessions?.get(position)
        viewHolder.serviceNameText.text = session!!.actName
        viewHolder.durationText.text = session.duration

        // The count passes through Long before becoming a Double, so the conversions below work on
        // a whole number.
        var totalBytes = session.total.toLong().toDouble()
        // Tests units from TB down, dividing by 1024 at each step, and the first quotient strictly
        // above 1.0 wins. For example, 5,242,880 bytes gives quotients below 1 for TB and GB and
        // exactly 5.0 for MB, so it is formatted as "5.00". A quotient of exactly 1.0 does not
        // count: 1024 bytes falls through to the Bytes branch as "1024.00".
        val (formattedData, dataUnit) = when {
            (totalBytes / 1024 / 1024 / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((totalBytes / 1024 / 1024 / 1024 / 1024).toDouble()),
                    "0 TB"
                )
            }

            (totalBytes / 1024 / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((totalBytes / 1024 / 1024 / 1024).toDouble()),
                    "0 GB"
                )
            }

            (totalBytes / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((totalBytes / 1024 / 1024).toDouble()),
                    "0 MB"
                )
            }

            (totalBytes / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((totalBytes / 1024).toDouble()),
                    "0 KB"
                )
            }

            else -> {
                Pair(
                    DecimalFormat("0.00").format(totalBytes.toDouble()),
                    "0 Bytes"
                )
            }
        }
        // The formatted number is followed directly by the chosen branch's unit text, with no
        // separator added here.
        viewHolder.totalText.text = formattedData + dataUnit

        // Each detail shows as "name: value" with the name in bold.
        viewHolder.ipAddressText.text = formatField(R.string.id_address, session.ipAddress)
        viewHolder.dateText.text = formatField(R.string.date_session_history, session.startDate)
        viewHolder.macAddressText.text = formatField(R.string.mac_address, session.macAddress)

        // Handling Upload
        var uploadBytes = session.bytesIn.toLong().toDouble()
        val (formattedUploadData, uploadDataUnit) = when {
            (uploadBytes / 1024 / 1024 / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((uploadBytes / 1024 / 1024 / 1024 / 1024).toDouble()),
                    "0 TB"
                )
            }

            (uploadBytes / 1024 / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((uploadBytes / 1024 / 1024 / 1024).toDouble()),
                    "0 GB"
                )
            }

            (uploadBytes / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((uploadBytes / 1024 / 1024).toDouble()),
                    "0 MB"
                )
            }

            (uploadBytes / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((uploadBytes / 1024).toDouble()),
                    "0 KB"
                )
            }

            else -> {
                Pair(
                    DecimalFormat("0.00").format(uploadBytes.toDouble()),
                    "0 Bytes"
                )
            }
        }
        viewHolder.uploadText.text = formattedUploadData + uploadDataUnit

        // Handling Download
        var downloadBytes = session.bytesOut.toLong().toDouble()
        val (downloadFormattedData, downloadDataUnit) = when {
            (downloadBytes / 1024 / 1024 / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((downloadBytes / 1024 / 1024 / 1024 / 1024).toDouble()),
                    "0 TB"
                )
            }

            (downloadBytes / 1024 / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((downloadBytes / 1024 / 1024 / 1024).toDouble()),
                    "0 GB"
                )
            }

            (downloadBytes / 1024 / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((downloadBytes / 1024 / 1024).toDouble()),
                    "0 MB"
                )
            }

            (downloadBytes / 1024).toDouble() > 1.0 -> {
                Pair(
                    DecimalFormat("0.00").format((downloadBytes / 1024).toDouble()),
                    "0 KB"
                )
            }

            else -> {
                Pair(
                    DecimalFormat("0.00").format(downloadBytes.toDouble()),
                    "0 Bytes"
                )
            }
        }
        viewHolder.downloadText.text = downloadFormattedData + downloadDataUnit
        viewHolder.closeReasonText.text = formatField(R.string.close_reason, session.closeReason)

        return sessionView
    }

    /**
     * The bold span covers only the resource text, leaving the colon and value plain; a six-letter
     * name bolds characters 0 to 6.
     */
    private fun formatField(resourceId: Int, fieldValue: String): SpannableString {
        val fieldName = context.getString(resourceId)

        val formattedField = SpannableString("$fieldName: $fieldValue")
        formattedField.setSpan(StyleSpan(Typeface.BOLD), 0, fieldName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return formattedField
    }

    /**
     * Public holder whose lookups all run at construction in declaration order, including the
     * folding_cell lookup in the init block.
     */
    class SessionHistoryViewHolder(view: View) {
        val serviceNameText: TextView = view.findViewById(R.id.tv_service_name)
        val durationText: TextView = view.findViewById(R.id.tv_duration)
        val totalText: TextView = view.findViewById(R.id.tv_total)
        val ipAddressText: TextView = view.findViewById(R.id.tv_ip_address)
        val dateText: TextView = view.findViewById(R.id.tv_date)
        val macAddressText: TextView = view.findViewById(R.id.tv_mac_address)
        val uploadText: TextView = view.findViewById(R.id.tv_upload)
        val downloadText: TextView = view.findViewById(R.id.tv_download)
        val closeReasonText: TextView = view.findViewById(R.id.tv_close_reason)

        // Looked up but not used
        init {
            view.findViewById<View>(R.id.folding_cell)
        }

        val expandableLayout: ExpandableLayout = view.findViewById(R.id.expandable_layout)
    }
}
