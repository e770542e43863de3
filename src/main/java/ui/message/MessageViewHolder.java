package ui.message;

import android.widget.TextView;

import messaging.MessageOwner;
import kotlin.jvm.internal.Intrinsics;

public final class MessageViewHolder {
    public final MessageOwner owner;
    public final TextView messageView;
    public boolean dismissed;

    /**
     * Only the text view is null-checked; owner is stored as given, null included.
     */
    public MessageViewHolder(MessageOwner owner, TextView messageTextView) {
        Intrinsics.checkNotNullParameter(messageTextView, "messageTextView");
        this.owner = owner;
        this.messageView = messageTextView;
    }
}
