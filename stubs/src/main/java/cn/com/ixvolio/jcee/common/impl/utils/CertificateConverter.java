/*
 * Stand-in for the jcee helper library (cn.com.ixvolio.jcee), which no registry serves: X.509
 * certificates from and to DER, Base64 and PEM (spongycastle's certificate factory, so SM2 keys
 * are understood).
 */
package cn.com.ixvolio.jcee.common.impl.utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import cn.com.ixvolio.jcee.utils.codec.binary.Base64;
import standin.Sm2;

public class CertificateConverter {

    public static X509Certificate fromBinary(byte[] der) throws CertificateException {
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509", Sm2.PROVIDER)
                    .generateCertificate(new ByteArrayInputStream(der));
            if (certificate == null) {
                throw new CertificateException("no certificate");
            }
            return certificate;
        } catch (CertificateException e) {
            throw e;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new CertificateException(e);
        }
    }

    public static X509Certificate fromPEMString(String pem) throws CertificateException {
        return fromBinary(pem.getBytes(StandardCharsets.US_ASCII));
    }

    public static X509Certificate fromBase64(String base64) throws CertificateException {
        try {
            return fromBinary(Base64.decodeBase64(base64));
        } catch (IllegalArgumentException e) {
            throw new CertificateException(e);
        }
    }

    public static String toPEMString(X509Certificate certificate) throws CertificateException {
        return Sm2.toPem("CERTIFICATE", certificate.getEncoded());
    }
}
