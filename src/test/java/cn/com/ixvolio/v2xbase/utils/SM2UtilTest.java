/*
 * Checks that SM2Util.genPkcs10 returns a PEM certificate request first and a PEM private key
 * second. It then checks that the request decodes, names the subject it was given, and carries a
 * signature that verifies under its own public key.
 */
package cn.com.ixvolio.v2xbase.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.spongycastle.util.encoders.Base64;

class SM2UtilTest {

    @Test
    void genPkcs10GivesARequestThatVerifiesAndItsKey() throws Exception {
        List<String> pems = SM2Util.genPkcs10("CN=ee1,O=v2x");
        assertTrue(pems.get(0).startsWith("-----BEGIN CERTIFICATE REQUEST-----"));
        assertTrue(pems.get(1).contains("PRIVATE KEY-----"));
        // Removing each "-----...-----" armour line and all whitespace leaves only the Base64
        // body, which decodes to the DER request.
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(Base64.decode(pems.get(0).replaceAll("-----[^-]*-----|\\s", "")));
        assertEquals("CN=ee1,O=v2x", request.getSubject().toString());
        // "SC" is spongycastle's provider name, and it must already be registered for the verifier
        // to build. The check passes only if the request was signed with the private key that
        // matches the public key it carries.
        assertTrue(request.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("SC")
                .build(new JcaPKCS10CertificationRequest(request).getPublicKey())));
    }
}
