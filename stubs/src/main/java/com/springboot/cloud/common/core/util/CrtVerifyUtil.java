/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): verifies
 * an SM3withSM2 signature (Base64 of the DER) over a text's UTF-8 bytes against the public key of
 * an X.509 SM2 certificate, given as PEM text or as Base64 of the DER, with spongycastle.
 */
package com.springboot.cloud.common.core.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class CrtVerifyUtil {

    private static final String PROVIDER = "SC";

    static {
        if (Security.getProvider(PROVIDER) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static boolean verifySignature(String crt, String data, String signature) throws Exception {
        // PEM header and footer lines dropped, the rest is the Base64 of the DER either way.
        String base64 = crt.replaceAll("-----[^-]*-----", "");
        byte[] der = Base64.getMimeDecoder().decode(base64);
        CertificateFactory factory = CertificateFactory.getInstance("X.509", PROVIDER);
        X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
        if (cert == null) {
            throw new CertificateException("no certificate in the given text");
        }

        Signature verifier = Signature.getInstance("SM3withSM2", PROVIDER);
        verifier.initVerify(cert.getPublicKey());
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getMimeDecoder().decode(signature));
    }
}
