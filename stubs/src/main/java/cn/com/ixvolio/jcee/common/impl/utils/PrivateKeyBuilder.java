/*
 * Stand-in for the jcee helper library (cn.com.ixvolio.jcee), which no registry serves: an EC
 * private key from the Base64 of its DER PKCS#8 PrivateKeyInfo.
 */
package cn.com.ixvolio.jcee.common.impl.utils;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import cn.com.ixvolio.jcee.utils.codec.binary.Base64;
import standin.Sm2;

public class PrivateKeyBuilder {

    public static PrivateKey buildSparkECPrivateKey(String base64) throws InvalidKeyException {
        try {
            return KeyFactory.getInstance("EC", Sm2.PROVIDER).generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(base64)));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new InvalidKeyException("bad EC private key", e);
        }
    }
}
