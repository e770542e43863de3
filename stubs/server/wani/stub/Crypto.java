// Stand-in for the app's back end (test helper, not app code): the provider key pair, the
// opening of the hotspot token and the TOTP check of its code.
package wani.stub;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {
    final KeyPair keys;

    Crypto() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /** X.509 DER of the public key, standard Base64 without line breaks. */
    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Opens Base64(RSA(aesKey)) "." Base64(iv) "." Base64(AES-CBC(json)); throws when it can't. */
    String openToken(String token) throws Exception {
        String[] parts = token.split("\\.");
        if (parts.length != 3) throw new IllegalArgumentException("token has " + parts.length + " parts");
        Base64.Decoder b64 = Base64.getDecoder();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(b64.decode(parts[0]));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(b64.decode(parts[1])));
        return new String(aes.doFinal(b64.decode(parts[2])), StandardCharsets.UTF_8);
    }

    /** RFC 6238 TOTP (HMAC-SHA1, 30 s steps) keyed with the mobile's UTF-8 bytes; windows -1..+1. */
    static boolean totpValid(String mobile, String code) throws Exception {
        if (code.length() != 6) return false;  // the app's OtpGenerator(6, 0)
        long step = System.currentTimeMillis() / 30000;
        for (long counter = step - 1; counter <= step + 1; counter++) {
            if (totp(mobile, counter, 6).equals(code)) return true;
        }
        return false;
    }

    static String totp(String mobile, long counter, int digits) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(mobile.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        int o = h[h.length - 1] & 0xf;
        int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        String s = Integer.toString(bin % (int) Math.pow(10, digits));
        while (s.length() < digits) s = "0" + s;
        return s;
    }
}
