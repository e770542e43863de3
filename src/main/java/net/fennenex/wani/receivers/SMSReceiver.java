/*
 * Receives SMS broadcasts and forwards a four-digit code through the static otpListener, which a
 * screen sets while it waits for one.
 */
package net.fennenex.wani.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sms.OtpListener;

/**
 * Reads incoming SMS and hands the first 4-digit code to the screen waiting for it.
 */
public class SMSReceiver extends BroadcastReceiver {
    public static OtpListener otpListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // \b on both sides limits the match to a standalone four-digit number. "12345" gives
            // no match, while "code 4821." gives 4821.
            Matcher matcher = Pattern.compile("\\b(\\d{4})\\b").matcher(String.valueOf(message.getMessageBody()));
            if (matcher.find() && otpListener != null) {
                otpListener.onOtpReceived(matcher.group(1));
                // Stops after the first message that yields a code. With no listener set, nothing
                // is delivered and the later parts are still scanned.
                return;
            }
        }
    }
}
