/*
 * Computes a code from the current time and the stored mobile number. The count of 30 s steps,
 * shifted by offset, is hashed with HMAC-SHA1 and cut down to digits decimal places by dynamic
 * truncation.
 */
package otp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import prefs.PreferenceStore;

/**
 * Time-based one-time code (RFC 6238: HMAC-SHA1, 30 s steps) keyed with the stored mobile number;
 * offset moves the step counter, digits is the zero-padded length of the code.
 */
public final class OtpGenerator {
    public final int digits;
    public final int offset;

    public OtpGenerator(int digits, int offset) {
        this.digits = digits;
        this.offset = offset;
    }

    public String code() {
        String mobile = PreferenceStore.getString("key_user_mobile");
        // For example, with offset -1 the counter is the previous step, so the code matches one
        // made up to 30 s earlier.
        long counter = System.currentTimeMillis() / 30000 + offset;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(mobile.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            // The low four bits of the last byte pick a start index from 0 to 15. HMAC-SHA1 gives
            // 20 bytes, so index + 3 is at most 18 and stays in range.
            int byteOffset = hash[hash.length - 1] & 0xf;
            // & 0x7f clears the top bit, so binary is never negative.
            int binary = ((hash[byteOffset] & 0x7f) << 24) | ((hash[byteOffset + 1] & 0xff) << 16)
                    | ((hash[byteOffset + 2] & 0xff) << 8) | (hash[byteOffset + 3] & 0xff);
            // For example, digits 6 and binary 1234 give "1234", which is padded to "001234".
            StringBuilder code = new StringBuilder(Integer.toString(binary % (int) Math.pow(10, digits)));
            while (code.length() < digits) code.insert(0, '0');
            return code.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
