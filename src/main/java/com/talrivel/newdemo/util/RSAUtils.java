package com.talrivel.newdemo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password with the one-time public key the server hands out (getRsaSgin).
 */
public class RSAUtils {

    /**
     * @param publicKey Base64 X.509 (SubjectPublicKeyInfo) key; PEM header lines and line breaks
     *                  are ignored
     * @return Base64 (no line breaks) of RSA/ECB/PKCS1Padding over the UTF-8 bytes of plain
     */
    public static String encodePwd(String plain, String publicKey) throws Exception {
        String body = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
        // On Android a bare "RSA" means no padding, so the padding is named.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
