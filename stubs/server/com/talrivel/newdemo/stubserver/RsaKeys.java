// Stand-in for the app's back end: the RSA key pairs handed out by getRsaSgin (one per sign id);
// passwords arrive as Base64 RSA/ECB/PKCS1Padding ciphertext and are decrypted with the pair's
// private key.
package com.talrivel.newdemo.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public final class RsaKeys {

    private final Map<String, KeyPair> pairs = new HashMap<>();

    /** Makes a key pair; returns {sign id, Base64 X.509 public key}. */
    public String[] create() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String id = UUID.randomUUID().toString().replace("-", "");
        pairs.put(id, pair);
        return new String[]{id, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())};
    }

    /** The plain text, or null when the sign id is unknown or the text does not decrypt. */
    public String decrypt(String signId, String base64) {
        KeyPair pair = signId == null ? null : pairs.get(signId);
        if (pair == null || base64 == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
