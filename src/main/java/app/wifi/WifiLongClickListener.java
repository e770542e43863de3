/*
 * Shows a details dialog for the long-pressed Wi-Fi row, titled with the app name, listing the
 * scan result's SSID and BSSID on two lines, with an Okay button.
 */
package app.wifi;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.railtel.railwirewifi.R;

public final class WifiLongClickListener implements View.OnLongClickListener {

    public final WifiListAdapter owner;
    public final int position;

    public WifiLongClickListener(WifiListAdapter wifiListAdapter, int position) {
        this.owner = wifiListAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        MaterialDialog dialog = new MaterialDialog(owner.context, MaterialDialog.getDEFAULT_BEHAVIOR());
        WifiListAdapter wifiListAdapter = owner;
        int itemPosition = position;
        dialog.title(R.string.app_name, null);
        StringBuilder sb = new StringBuilder();
        sb.append("SSID : ");
        // Reads scanResults at the stored position, which must still be a valid index.
        sb.append(wifiListAdapter.scanResults.get(itemPosition).SSID);
        sb.append("\nBSSID: ");
        sb.append(wifiListAdapter.scanResults.get(itemPosition).BSSID);
        dialog.message(null, sb.toString(), null);
        dialog.positiveButton(null, "Okay", null);
        dialog.show();
        // Returning true consumes the long press, so the row's normal click listener does not also
        // fire.
        return true;
    }
}
