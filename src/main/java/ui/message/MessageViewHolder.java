/*
 * Pairs a dialog with the TextView showing its message, plus a mutable dismissed flag; the text
 * view must be non-null, while owner is stored without a check.
 */
package ui.message;

import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;

public final class MessageViewHolder {
    public final MaterialDialog owner;
    public final TextView messageView;
    public boolean dismissed;

    public MessageViewHolder(MaterialDialog owner, TextView messageTextView) {
        Intrinsics.checkNotNullParameter(messageTextView, "messageTextView");
        this.owner = owner;
        this.messageView = messageTextView;
    }
}
