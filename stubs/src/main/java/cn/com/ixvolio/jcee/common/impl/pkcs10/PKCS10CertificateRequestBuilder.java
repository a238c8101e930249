/*
 * Stand-in for the jcee helper library (cn.com.ixvolio.jcee), which no registry serves: a PKCS#10
 * request for an SM2 key, signed SM3withSM2 with spongycastle.
 */
package cn.com.ixvolio.jcee.common.impl.pkcs10;

import java.security.SignatureException;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import standin.Sm2;

public class PKCS10CertificateRequestBuilder {

    public static PKCS10CertificationRequest buildPKCS10CertificationRequest(X500Name subject, BCECPublicKey publicKey,
                                                                            BCECPrivateKey privateKey) throws SignatureException {
        try {
            return new JcaPKCS10CertificationRequestBuilder(subject, publicKey)
                    .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(Sm2.PROVIDER).build(privateKey));
        } catch (OperatorCreationException e) {
            throw new SignatureException(e);
        }
    }
}
