/*
 * Binds a list of NavItem to drawer rows. Each row shows its icon and title, and only the row at
 * selectedIndex has its selected state set. Both fields are final, so showing a different
 * selection means building a new adapter.
 */
package navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.railtel.railwirewifi.R;

import java.util.List;

/**
 * Drawer rows (layout nav_item_row: icon nav_item_icon, title nav_item_title); the row at
 * selectedIndex is shown selected.
 */
public final class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder> {
    public final List<NavItem> items;
    public final int selectedIndex;

    public NavigationAdapter(List<NavItem> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot must be false because RecyclerView adds the row view to the parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NavItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.title);
        // Set on every bind, to false as well as true, because a recycled row keeps the selected
        // state of the position it showed before.
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        // items is the caller's list, not a copy, so changes to it show only after one of the
        // adapter's notify calls.
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            // Both views are looked up once per row here rather than on every bind.
            icon = itemView.findViewById(R.id.nav_item_icon);
            title = itemView.findViewById(R.id.nav_item_title);
        }
    }
}
