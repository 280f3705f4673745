/*
 * Checks RSAUtils.encodePwd against a freshly generated 1024-bit key pair. The private key must
 * recover the text whether the public key comes as bare Base64 or as a PEM block.
 */
package com.talrivel.newdemo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;


import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    /**
     * Undoes encodePwd the way the test expects it to work: Base64 text of an RSA PKCS#1 v1.5
     * ciphertext whose plain bytes are UTF-8.
     */
    private static String decrypt(KeyPair pair, String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }

    @Test
    public void privateKeyRecoversThePasswordAndEachCipherTextDiffers() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        // The Chinese characters take several bytes each in UTF-8, so the round trip also checks
        // the encoding.
        String first = RSAUtils.encodePwd("pass密码123", publicKey);
        String second = RSAUtils.encodePwd("pass密码123", publicKey);
        assertEquals("pass密码123", decrypt(pair, first));
        assertEquals("pass密码123", decrypt(pair, second));
        // PKCS#1 v1.5 padding adds random bytes, so the same text encrypted twice gives different
        // results.
        assertNotEquals(first, second);

        // The MIME encoder breaks lines with CRLF every 76 characters. So encodePwd must accept
        // header lines and line breaks around the key.
        String pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
        assertEquals("abc", decrypt(pair, RSAUtils.encodePwd("abc", pem)));
    }
}
