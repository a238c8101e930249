/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): verifies
 * an SM3withSM2 signature (Base64 of the DER) over a text's UTF-8 bytes against the public key of
 * an X.509 SM2 certificate, given as PEM text or as Base64 of the DER, with spongycastle.
 */
package com.springboot.cloud.common.core.util;

import cn.com.ixvolio.jcee.common.impl.utils.CertificateConverter;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;

import standin.Sm2;

public class CrtVerifyUtil {

    public static boolean verifySignature(String crt, String data, String signature) throws Exception {
        // PEM header and footer lines dropped, the rest is the Base64 of the DER either way.
        X509Certificate cert = CertificateConverter.fromBinary(Sm2.fromPem(crt));
        Signature verifier = Signature.getInstance("SM3withSM2", Sm2.PROVIDER);
        verifier.initVerify(cert.getPublicKey());
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getMimeDecoder().decode(signature));
    }
}
