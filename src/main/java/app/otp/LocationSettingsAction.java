/*
 * Dialog action that closes the given dialog and opens the system location settings screen on top
 * of the scanner activity.
 */
package app.otp;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class LocationSettingsAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final MaterialDialog dialog;
    public final WIFIScannerActivity activity;

    public LocationSettingsAction(MaterialDialog dialog, WIFIScannerActivity activity) {
        super(1);
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        // The dialog is dismissed first, so it is gone when the user comes back from settings. The
        // argument it must be non-null but is otherwise unused.
        this.dialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        return Unit.INSTANCE;
    }
}
