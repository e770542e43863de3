/*
 * Single-method callback taking no arguments, so no payment details travel with it.
 */
package app.payment;

/**
 * Told by PaymentFragment when the payment page reports success.
 */
public interface PaymentResultListener {
    void onPaymentResult();
}
