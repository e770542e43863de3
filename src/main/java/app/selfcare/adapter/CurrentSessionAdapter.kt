/*
 * Adapts a list of Session records into list rows, reusing rows through a view holder kept in each
 * row's tag. For each session it fills in the name, duration, net id, rate plan and start time. It
 * scales the total, upload and download byte counts with three copies of one threshold cascade,
 * which share the numberText and unitText variables. formatLabel builds the bold-labelled text
 * used by several rows.
 */
package app.selfcare.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.railtel.railwirewifi.R
import app.models.Session
import net.cachapa.expandablelayout.ExpandableLayout
import java.text.DecimalFormat

class CurrentSessionAdapter(val context: Context) : BaseAdapter() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var sessions: List<Session>? = null

    override fun getCount(): Int {
        val list = this.sessions
        // A null sessions list counts as empty, so getView, which asserts the list is non-null, is
        // reached only after sessions has been set.
        return if (list != null) list.size else 0
    }

    override fun getItem(position: Int): Any? {
        val list = this.sessions
        // As with any List access, a position outside the list throws rather than returning null.
        return if (list != null) list[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: SessionViewHolder
        val view: View
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.adapter_current_session, null)
            holder = SessionViewHolder(view)
            view.tag = holder
        } else {
            // Recycled rows carry the holder stored in their tag when they were first inflated.
            holder = convertView.tag as SessionViewHolder
            view = convertView
        }

        // Position is taken as valid because the list only asks for positions below getCount.
        val session: Session = this.sessions!![position]
        holder.tvServiceName.text = session.serviceName
        holder.tvDuration.text = this.formatLabel(R.string.duration, session.duration)
        // Each byte count is shown in the largest unit whose value exceeds 1
        val totalTb: Double =
            session.total.toLong().toDouble() / 1024.0 / 1024.0 / 1024.0 / 1024.0
        // In the total, upload and download blocks numberText holds the formatted number and
        // unitText the unit text.
        var numberText: String
        var unitText: String
        // Each step divides by 1024 once more, and the test is strictly greater than 1, so exactly
        // one unit falls to the next smaller unit. For example, 1,073,741,824 bytes is exactly 1.0
        // GB, so it is handled by the MB branch and gives 1024.00.
        if (totalTb > 1.0) {
            numberText = DecimalFormat("0.00").format(totalTb)
            unitText = "0 TB"
        } else {
            val totalGb: Double =
                session.total.toLong().toDouble() / 1024.0 / 1024.0 / 1024.0
            if (totalGb > 1.0) {
                numberText = DecimalFormat("0.00").format(totalGb)
                unitText = "0 GB"
            } else {
                // Worked example: 1,572,864 bytes gives about 0.0015 GB and fails the GB test,
                // then 1.5 MB passes, so numberText becomes 1.50. DecimalFormat rounds half-even
                // to two decimals by default.
                val totalMb: Double = session.total.toLong().toDouble() / 1024.0 / 1024.0
                if (totalMb > 1.0) {
                    numberText = DecimalFormat("0.00").format(totalMb)
                    unitText = "0 MB"
                } else {
                    val totalKb: Double = session.total.toLong().toDouble() / 1024.0
                    if (totalKb > 1.0) {
                        numberText = DecimalFormat("0.00").format(totalKb)
                        unitText = "0 KB"
                    } else {
                        // Counts of at most 1024 bytes, including zero, are shown as a plain byte
                        // count with two decimals, so 0 gives 0.00.
                        numberText = DecimalFormat("0.00").format(session.total.toLong().toDouble())
                        unitText = "0 Bytes"
                    }
                }
            }
        }

        holder.tvTotal.text = numberText + unitText
        val uploadTb: Double =
            session.upload.toLong().toDouble() / 1024.0 / 1024.0 / 1024.0 / 1024.0
        // Same thresholds as the total, applied to session.upload.
        if (uploadTb > 1.0) {
            // Every branch assigns both numberText and unitText, so nothing from the total's
            // result carries over into the upload text.
            numberText = DecimalFormat("0.00").format(uploadTb)
            unitText = "0 TB"
        } else {
            val uploadGb: Double =
                session.upload.toLong().toDouble() / 1024.0 / 1024.0 / 1024.0
            if (uploadGb > 1.0) {
                numberText = DecimalFormat("0.00").format(uploadGb)
                unitText = "0 GB"
            } else {
                val uploadMb: Double = session.upload.toLong().toDouble() / 1024.0 / 1024.0
                if (uploadMb > 1.0) {
                    numberText = DecimalFormat("0.00").format(uploadMb)
                    unitText = "0 MB"
                } else {
                    val uploadKb: Double = session.upload.toLong().toDouble() / 1024.0
                    if (uploadKb > 1.0) {
                        numberText = DecimalFormat("0.00").format(uploadKb)
                        unitText = "0 KB"
                    } else {
                        numberText = DecimalFormat("0.00").format(session.upload.toLong().toDouble())
                        unitText = "0 Bytes"
                    }
                }
            }
        }

        // Number first, then the unit text, as for the total.
        holder.tvUpload.text = numberText + unitText

        // Download is scaled independently of the other two values, so one row can mix units, for
        // example a total in GB next to an upload in MB.
        val downloadTb: Double =
            session.download.toLong().toDouble() / 1024.0 / 1024.0 / 1024.0 / 1024.0
        // Same thresholds again for session.download.
        if (downloadTb > 1.0) {
            numberText = DecimalFormat("0.00").format(downloadTb)
            unitText = "0 TB"
        } else {
            val downloadGb: Double =
                session.download.toLong().toDouble() / 1024.0 / 1024.0 / 1024.0
            if (downloadGb > 1.0) {
                numberText = DecimalFormat("0.00").format(downloadGb)
                unitText = "0 GB"
            } else {
                val downloadMb: Double = session.download.toLong().toDouble() / 1024.0 / 1024.0
                if (downloadMb > 1.0) {
                    numberText = DecimalFormat("0.00").format(downloadMb)
                    unitText = "0 MB"
                } else {
                    val downloadKb: Double = session.download.toLong().toDouble() / 1024.0
                    if (downloadKb > 1.0) {
                        numberText = DecimalFormat("0.00").format(downloadKb)
                        unitText = "0 KB"
                    } else {
                        numberText = DecimalFormat("0.00").format(session.download.toLong().toDouble())
                        unitText = "0 Bytes"
                    }
                }
            }
        }

        holder.tvDownload.text = numberText + unitText
        // A null net id or start time appears after the bold label as the text null.
        holder.tvNetId.text = this.formatLabel(R.string.net_id_, session.netId)
        holder.tvRatePlain.text = session.ratePlain
        holder.tvStartTime.text =
            formatLabel(R.string.start_date_mysession, session.startTime)
        return view
    }

    /**
     * Caches the row's eight text views, found once when the row is inflated.
     */
    class SessionViewHolder(view: View) {
        var tvDownload: TextView
        var tvUpload: TextView
        var tvTotal: TextView
        var tvStartTime: TextView
        var tvDuration: TextView
        var tvNetId: TextView
        var tvRatePlain: TextView
        var tvServiceName: TextView

        init {
            tvDownload = view.findViewById<TextView>(R.id.tv_download)
            tvUpload = view.findViewById<TextView>(R.id.tv_upload)
            tvTotal = view.findViewById<TextView>(R.id.tv_total)
            tvStartTime = view.findViewById<TextView>(R.id.tv_start_time)
            tvDuration = view.findViewById<TextView>(R.id.tv_duration)
            tvNetId = view.findViewById<TextView>(R.id.tv_net_id)
            tvRatePlain = view.findViewById<TextView>(R.id.tv_rate_plain)
            tvServiceName = view.findViewById<TextView>(R.id.tv_service_name)
            view.findViewById<View>(R.id.folding_cell)
            view.findViewById<View>(R.id.expandable_layout) as ExpandableLayout
        }
    }

    /** Builds "label: value" with the label part in bold. */
    fun formatLabel(labelId: Int, value: String?): SpannableString {
        // The bold span runs from 0 to the label length, exclusive. With an 8-character label,
        // only indexes 0 to 7 are bold, and the colon and value stay plain.
        val label: String = context.getString(labelId)
        val spannable = SpannableString("$label: $value")
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            label.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
