/*
 * Stand-in for the jcee helper library (cn.com.ixvolio.jcee), which no registry serves: a new
 * random SM2 key pair on sm2p256v1.
 */
package cn.com.ixvolio.jcee.common.impl.security;

import java.security.KeyPair;
import java.security.SecureRandom;

import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;

import standin.Sm2;

public class SM2BCKeyPairGenerator {

    public static SM2BCKeyPair generateKeyPair() {
        KeyPair keyPair = Sm2.generate(new SecureRandom());
        return new SM2BCKeyPair((BCECPublicKey) keyPair.getPublic(), (BCECPrivateKey) keyPair.getPrivate());
    }
}
