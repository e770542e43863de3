/*
 * Self-rescheduling task that updates the Wi-Fi scanner screen's connection panel once a second.
 * While the screen has a non-empty connected network name, each run computes non-mobile traffic
 * since the screen's stored baseline byte counts. It then shows the network name and the received,
 * sent and total usage, reinstalls the disconnect and switch-to-paid listeners, and shows an
 * hh:mm:ss connection time. That time is kept in three shared Ref.IntRef counters, which the task
 * advances itself. Every run posts the task again on the screen's main handler one second later.
 * An uninitialized screen property throws UninitializedPropertyAccessException.
 */
package app.otp;

import android.graphics.Typeface;
import android.net.TrafficStats;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.railtel.railwirewifi.R;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import net.fennenex.wani.widget.CustomFontTextView;

public final class WifiStatusUpdater implements Runnable {
  public final WIFIScannerActivity activity;
  public final Ref.IntRef hours;
  public final Ref.IntRef minutes;
  public final Ref.IntRef seconds;

  public WifiStatusUpdater(final WIFIScannerActivity scannerActivity, final Ref.IntRef hours, final Ref.IntRef minutes, final Ref.IntRef seconds) {
    this.activity = scannerActivity;
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
  }

  @Override
  public void run() {
    String wifiName = activity.connectedWifiName;
    if (wifiName == null) {
      Intrinsics.throwUninitializedPropertyAccessException("connectedWifiName");
      throw null;
    }
    if (wifiName.length() > 0) {
      String connectedSsid = activity.connectedWifiName;
      if (connectedSsid == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectedWifiName");
        throw null;
      }
      // Non-mobile traffic is the total counter minus the mobile counter; for example, total rx
      // 5,000,000 and mobile rx 1,000,000 give 4,000,000.
      long totalRxBytes = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
      long totalTxBytes = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
      // Subtracting the screen's stored baseline gives usage since it was taken; for example,
      // 4,000,000 now minus 3,500,000 at the baseline gives 500,000 bytes, which formatBytes turns
      // into text.
      long usedRxBytes = totalRxBytes - activity.totalRxBytes;
      long usedTxBytes = totalTxBytes - activity.totalTxBytes;
      String rxUsedText = activity.formatBytes(usedRxBytes);
      String txUsedText = activity.formatBytes(usedTxBytes);
      String totalUsedText = activity.formatBytes(usedRxBytes + usedTxBytes);
      Intrinsics.stringPlus("Data Used: ", totalUsedText);
      Intrinsics.stringPlus("Connect to ", connectedSsid);
      View infoView = activity.connectionInfoView;
      if (infoView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
        throw null;
      }
      TextView selectedWifiName = (CustomFontTextView) infoView.findViewById(R.id.tvSelectedWifiName);
      String selectedSsid = activity.connectedWifiName;
      if (selectedSsid == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectedWifiName");
        throw null;
      }
      selectedWifiName.setText(selectedSsid);
      infoView = activity.connectionInfoView;
      if (infoView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
        throw null;
      }
      ((CustomFontTextView) infoView.findViewById(R.id.tvDataUsed)).setText("Rx: " + rxUsedText + ", Tx: " + txUsedText);
      infoView = activity.connectionInfoView;
      if (infoView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
        throw null;
      }
      ((CustomFontTextView) infoView.findViewById(R.id.tvDataUsed2)).setText(totalUsedText);
      Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/arial.ttf");
      infoView = activity.connectionInfoView;
      if (infoView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
        throw null;
      }
      ((Button) infoView.findViewById(R.id.btnDisconnectWifi)).setTypeface(typeface);
      infoView = activity.connectionInfoView;
      if (infoView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
        throw null;
      }
      // Both listeners are reinstalled on each run: mode 0 verifies the session for a disconnect,
      // mode 1 for a switch to paid.
      Button btnDisconnectWifi = infoView.findViewById(R.id.btnDisconnectWifi);
      btnDisconnectWifi.setOnClickListener(new ScannerButtonListener(activity, 0));
      infoView = activity.connectionInfoView;
      if (infoView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
        throw null;
      }
      Button btnSwitchToPaid = infoView.findViewById(R.id.btnSwitchToPaid);
      btnSwitchToPaid.setOnClickListener(new ScannerButtonListener(activity, 1));
      // Formatted before the carry check, so this text is shown unless seconds reached exactly 60.
      String hoursText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours.element)}, 1));
      Intrinsics.checkNotNullExpressionValue(hoursText, "java.lang.String.format(format, *args)");
      String minutesText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes.element)}, 1));
      Intrinsics.checkNotNullExpressionValue(minutesText, "java.lang.String.format(format, *args)");
      String secondsText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(seconds.element)}, 1));
      Intrinsics.checkNotNullExpressionValue(secondsText, "java.lang.String.format(format, *args)");
      String duration = hoursText + ":" + minutesText + ":" + secondsText;
      int secondCount = seconds.element;
      // Seconds are shown and then incremented, so the display counts 00 to 59 and carries when
      // the counter hits 60; for example, 00:00:60 becomes 00:01:00.
      if (secondCount == 60) {
        // Carry full minutes and hours over.
        int minuteCount = minutes.element;
        minutes.element = secondCount / 60 + minuteCount;
        seconds.element %= 60;
        int hourCount = hours.element;
        // Hours gain minutes/60 before minutes are reset; for example, 00:59:60 gives minutes 60,
        // seconds 0 and hours 1, then the check below sets minutes to 0, shown as 01:00:00.
        hours.element = minutes.element / 60 + hourCount;
        int carriedMinutes = minutes.element;
        if (carriedMinutes == 60) {
          minutes.element = carriedMinutes % 60;
        }
        String carriedHoursText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours.element)}, 1));
        Intrinsics.checkNotNullExpressionValue(carriedHoursText, "java.lang.String.format(format, *args)");
        String carriedMinutesText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes.element)}, 1));
        Intrinsics.checkNotNullExpressionValue(carriedMinutesText, "java.lang.String.format(format, *args)");
        String carriedSecondsText = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(seconds.element)}, 1));
        Intrinsics.checkNotNullExpressionValue(carriedSecondsText, "java.lang.String.format(format, *args)");
        duration = carriedHoursText + ":" + carriedMinutesText + ":" + carriedSecondsText;
      }
      // The increment follows the display, so the next run shows one second more; the counters
      // live in the shared refs, so elapsed time carries over between runs.
      seconds.element++;
      infoView = activity.connectionInfoView;
      if (infoView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
        throw null;
      }
      ((CustomFontTextView) infoView.findViewById(R.id.tvTimeDuration)).setText(duration);
    }
    Handler handler = activity.mainHandler;
    if (handler == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mainHandler");
      throw null;
    }
    // Rescheduling happens even when no network name is set, so the panel fills in as soon as a
    // name appears; the loop continues until the callback is removed from the handler.
    handler.postDelayed(this, 1000L);
  }

}
