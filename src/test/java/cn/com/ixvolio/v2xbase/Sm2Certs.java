/*
 * Generates an SM2 key pair on curve sm2p256v1 and a self-signed X.509 certificate for it in PEM,
 * and signs strings with SM3withSM2, all through the provider registered under the name SC. The
 * constructor fills keyPair and pem together, so the instance sign method's signatures verify
 * against the public key in pem. The static sign accepts any private key, for signing with a key
 * that does not match a certificate.
 */
package cn.com.ixvolio.v2xbase;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.util.encoders.Base64;

/**
 * X.509 SM2 certificates and SM3withSM2 signatures, as a client of the program makes them.
 */
public final class Sm2Certs {

    static {
        // A static initializer runs once when the class loads, before any getInstance call asks
        // for "SC"; without it those lookups throw NoSuchProviderException.
        Security.addProvider(new BouncyCastleProvider());
    }

    public final KeyPair keyPair;
    public final String pem;

    public Sm2Certs(String cn) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "SC");
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + cn);
        Date now = new Date();
        // Subject and issuer are the same CN, making the certificate self-signed; the serial is
        // the current time in milliseconds, and validity runs from now for 86400000 ms, one day.
        byte[] der = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now.getTime()), now,
                new Date(now.getTime() + 86400000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider("SC").build(keyPair.getPrivate()))
                .getEncoded();
        // The Base64 body sits on a single line between the armour lines, with no wrapping at 64
        // characters.
        pem = "-----BEGIN CERTIFICATE-----\n" + Base64.toBase64String(der) + "\n-----END CERTIFICATE-----";
    }

    public String sign(String data) throws Exception {
        return sign(keyPair.getPrivate(), data);
    }

    public static String sign(PrivateKey key, String data) throws Exception {
        Signature signature = Signature.getInstance("SM3withSM2", "SC");
        signature.initSign(key);
        // The text is signed as its UTF-8 bytes, and the signature is returned in Base64.
        signature.update(data.getBytes("UTF-8"));
        return Base64.toBase64String(signature.sign());
    }
}
