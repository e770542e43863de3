/*
 * Looks up the two inputs in the constructor, so it must be built after the activity's
 * setContentView. Otherwise both final fields hold null for good.
 */
package o5;

import android.app.Activity;

import com.google.android.material.textfield.TextInputEditText;
import com.railtel.railwirewifi.R;

/** The add-ticket screen's two inputs, looked up once (written by hand: no view-binding generator). */
public final class AddTicketBinding {
    public final TextInputEditText titleInput;
    public final TextInputEditText descriptionInput;

    public AddTicketBinding(Activity activity) {
        this.titleInput = activity.findViewById(R.id.add_ticket_title_tie);
        this.descriptionInput = activity.findViewById(R.id.add_ticket_desc_tie);
    }
}
