/*
 * Single-method callback that hands a one-time code, as a string, to its implementer.
 */
package sms;

/**
 * Receives the one-time code read from an incoming SMS.
 */
public interface OtpListener {
    void onOtpReceived(String otp);
}
