/*
 * Feeds an array of strings to a spinner, one row per entry, using the position as the row id.
 * getView reuses recycled rows by storing an ItemHolder in each row's tag, so findViewById runs
 * only when a row is first inflated.
 */
package app.wifi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.railtel.railwirewifi.R

class StringSpinnerAdapter(context: Context, dataSource: Array<String>) : BaseAdapter() {
    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Can be reassigned; getCount and getView read whichever array is current.
     */
    var items: Array<String> = dataSource

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        // A position outside 0 until items.size throws.
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        var convertView = view
        var holder: ItemHolder? = null
        if (convertView == null) {
            // Inflate a new view and setup the view holder for future use
            convertView = inflater.inflate(R.layout.custom_spinner_item, parent, false)

            holder = ItemHolder(convertView)

            convertView!!.tag = holder
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = convertView.tag as ItemHolder?
        }


        holder!!.label.text = items[position]
        return convertView
    }

    class ItemHolder(row: View) {
        val label: TextView = row.findViewById<View?>(R.id.textSpinner) as TextView
    }
}
