package app.wifi;

import android.view.View;

import com.karumi.dexter.R;

public final class WifiLongClickListener implements View.OnLongClickListener {

    public final WifiListAdapter owner;
    public final int position;

    public WifiLongClickListener(WifiListAdapter wifiListAdapter, int i) {
        this.owner = wifiListAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        j1.d_2 dialog = new j1.d_2(owner.context, null, 2);
        WifiListAdapter wifiListAdapter = owner;
        int i = position;
        j1.d_2.d(dialog, R.string.app_name, null, 2);
        StringBuilder sb = new StringBuilder();
        sb.append("SSID : ");
        sb.append(wifiListAdapter.scanResults.get(i).SSID);
        sb.append("\nBSSID: ");
        sb.append(wifiListAdapter.scanResults.get(i).BSSID);
        j1.d_2.b(dialog, null, sb.toString(), null, 5);
        j1.d_2.c(dialog, null, "Okay", null, 5);
        dialog.show();
        return true;
    }
}
