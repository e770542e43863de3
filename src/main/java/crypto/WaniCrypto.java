/*
 * Builds a hybrid-encrypted token. The JSON is encrypted with a one-time AES key, and only that
 * 16-byte key is encrypted with the RSA public key, so JSON of any length fits. Each call draws a
 * new key and IV, so the same JSON gives a different token every time.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Seals the hotspot login JSON for the captive portal: a fresh AES-128 key and IV encrypt the
 * JSON, the provider's RSA public key (X.509, Base64) wraps the AES key. The token is
 * Base64(wrapped key) "." Base64(iv) "." Base64(cipher text).
 */
public final class WaniCrypto {
    public WaniCrypto(int version) {
    }

    /** Returns "" when the provider key is missing or bad, so the portal answers handshake failed. */
    public String generateWaniToken(String json, String publicKeyBase64) {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, and a key that is not
            // X.509 makes generatePublic throw a GeneralSecurityException subtype. Both are caught
            // below and turned into "".
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            SecretKey aesKey = keyGenerator.generateKey();
            // CBC needs an IV of exactly one AES block, which is 16 bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            byte[] sealed = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding needs the input to be at least 11 bytes shorter than the
            // modulus. For a 2048-bit key the limit is 256 - 11 = 245 bytes, far above the 16 key
            // bytes.
            byte[] wrappedKey = rsa.doFinal(aesKey.getEncoded());
            // NO_WRAP keeps each part free of line breaks. '.' is not in the standard Base64
            // alphabet, so the two dots are the only separators and splitting on them is
            // unambiguous.
            return Base64.encodeToString(wrappedKey, Base64.NO_WRAP) + "."
                    + Base64.encodeToString(iv, Base64.NO_WRAP) + "."
                    + Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
