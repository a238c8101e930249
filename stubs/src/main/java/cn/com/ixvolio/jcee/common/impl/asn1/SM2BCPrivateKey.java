/*
 * Stand-in for the jcee helper library (cn.com.ixvolio.jcee), which no registry serves: an SM2
 * private key with its public key; getEncoded() is its DER PKCS#8 PrivateKeyInfo.
 */
package cn.com.ixvolio.jcee.common.impl.asn1;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;

@Getter
@AllArgsConstructor
public class SM2BCPrivateKey {

    private final BCECPrivateKey privateKey;
    private final BCECPublicKey publicKey;

    public byte[] getEncoded() {
        return privateKey.getEncoded();
    }
}
