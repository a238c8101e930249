/*
 * Generates a new SM2 key pair and a PKCS#10 certificate request for the given X.500 subject,
 * signed with the new private key. Both the request and the private key are returned as PEM text.
 */
package cn.com.ixvolio.v2xbase.utils;

import cn.com.ixvolio.jcee.common.impl.asn1.SM2BCPrivateKey;
import cn.com.ixvolio.jcee.common.impl.pkcs10.PKCS10CertificateRequestBuilder;
import cn.com.ixvolio.jcee.common.impl.security.SM2BCKeyPair;
import cn.com.ixvolio.jcee.common.impl.security.SM2BCKeyPairGenerator;
import cn.com.ixvolio.jcee.utils.StringFormatHelper;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Security;
import java.security.SignatureException;
import java.util.List;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.pkcs.PKCS10CertificationRequest;

public class SM2Util {
    /**
     * Returns the request PEM at index 0 and the private key PEM at index 1, and callers read them
     * by position. A new key pair is made on each call, so the returned string is the only copy of
     * the private key.
     */
    public static List<String> genPkcs10(String subject) throws SignatureException, InvalidKeyException, IOException {

        // The JDK ignores a provider with the same name that is already installed, so repeated
        // calls do not add duplicates.
        Security.addProvider(new BouncyCastleProvider());

        SM2BCKeyPair sm2BCKeyPair = SM2BCKeyPairGenerator.generateKeyPair();

        BCECPublicKey bcecPublicKey = sm2BCKeyPair.getBCECPublicKey();
        BCECPrivateKey bcecPrivateKey = sm2BCKeyPair.getBCECPrivateKey();
        // Built from both halves of the pair; only its encoding is used, for the second PEM
        // string.
        SM2BCPrivateKey sm2PrivateKey = new SM2BCPrivateKey(bcecPrivateKey, bcecPublicKey);


        // 生成PKCS10请求，并与私钥一起输出为PEM
        X500Name x500Name = new X500Name(subject);
        PKCS10CertificationRequest pkcs10 = PKCS10CertificateRequestBuilder
                .buildPKCS10CertificationRequest(x500Name, bcecPublicKey, bcecPrivateKey);
        String pem = StringFormatHelper.toPEMString(pkcs10.getEncoded(), 0);
        String privk = StringFormatHelper.toPEMString(sm2PrivateKey.getEncoded(), 5);
        return Lists.newArrayList(pem,privk);
    }
}
