/*
 * Maps a tapped position in the scanner screen's menu to a screen. Position 0 opens the user
 * profile, 2 device registration and 5 database sync. Positions 1, 3, 4 and 6 open CommonWebView
 * with a fixed page address and title; positions outside 0 to 6 open nothing. After every tap,
 * matched or not, a WifiScannerAction with code 19 runs 200 ms later.
 */
package app.otp;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.listener.ItemClickListener;
import net.fennenex.wani.ui.activity.CommonWebView;
import net.fennenex.wani.ui.activity.RegisterDevice;
import net.fennenex.wani.ui.activity.SyncDatabase;
import net.fennenex.wani.ui.activity.UserProfileActivity;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class MenuItemClickListener implements ItemClickListener {

    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        String title;
        switch (position) {
            case 0:
                intent = new Intent(activity, UserProfileActivity.class);
                activity.startActivity(intent);
                break;
            case 1:
                // CommonWebView receives two extras: the page address under web_url and the
                // heading under title.
                intent = new Intent(activity, CommonWebView.class).putExtra("web_url", "https://www.acme.example/profile/about-us.html");
                title = "About Acme WiFi";
                activity.startActivity(intent.putExtra("title", title));
                break;
            case 2:
                intent = new Intent(activity, RegisterDevice.class);
                activity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(activity, CommonWebView.class).putExtra("web_url", "https://www.acmenet.example/faq");
                title = "FAQs";
                activity.startActivity(intent.putExtra("title", title));
                break;
            case 4:
                intent = new Intent(activity, CommonWebView.class).putExtra("web_url", "https://www.acmenet.example/customercaremenu");
                title = "Support";
                activity.startActivity(intent.putExtra("title", title));
                break;
            case 5:
                intent = new Intent(activity, SyncDatabase.class);
                activity.startActivity(intent);
                break;
            case 6:
                intent = new Intent(activity, CommonWebView.class).putExtra("web_url", "https://www.vendor.example/legal/Vendor-EULA-20210924-Non-Signature-Version.html");
                title = "Legal";
                activity.startActivity(intent.putExtra("title", title));
                break;
            default:
                break;
        }
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread that delivers clicks.
        new Handler().postDelayed(new WifiScannerAction(activity, 19), 200);
    }
    /**
     * Starts each screen and is handed to the delayed action.
     */
    public final WIFIScannerActivity activity;
    public MenuItemClickListener(WIFIScannerActivity scannerActivity) {
         this.activity = scannerActivity;
    }
}
