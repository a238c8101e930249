/*
 * Shared SM2 work of the stand-ins for the libraries no registry serves (the common framework,
 * the V2X certificate library, the jcee helpers, the Sansec and TASS cipher machines' SDKs): keys on sm2p256v1,
 * SM3withSM2 DER signatures, SM3 and PEM, all through the spongycastle provider "SC".
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.jce.spec.ECNamedCurveParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;
import org.spongycastle.math.ec.ECPoint;

public final class Sm2 {

    public static final String PROVIDER = "SC";
    public static final ECNamedCurveParameterSpec CURVE = ECNamedCurveTable.getParameterSpec("sm2p256v1");

    static {
        if (Security.getProvider(PROVIDER) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private Sm2() {
    }

    public static KeyPair generate(SecureRandom random) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", PROVIDER);
            generator.initialize(new ECGenParameterSpec("sm2p256v1"), random);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key of a DER SubjectPublicKeyInfo. */
    public static PublicKey publicKey(byte[] spki) throws GeneralSecurityException {
        return KeyFactory.getInstance("EC", PROVIDER).generatePublic(new X509EncodedKeySpec(spki));
    }

    public static PublicKey publicKey(ECPoint q) throws GeneralSecurityException {
        return KeyFactory.getInstance("EC", PROVIDER).generatePublic(new ECPublicKeySpec(q, CURVE));
    }

    /** The public part of an SM2 private key: G·d. */
    public static PublicKey publicKeyOf(PrivateKey key) throws GeneralSecurityException {
        return publicKey(CURVE.getG().multiply(((ECPrivateKey) key).getS()).normalize());
    }

    /** The key of a DER PKCS#8 PrivateKeyInfo, refused when it is not on sm2p256v1. */
    public static PrivateKey privateKey(byte[] pkcs8) throws GeneralSecurityException {
        PrivateKey key = KeyFactory.getInstance("EC", PROVIDER).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        if (!(key instanceof BCECPrivateKey) || !CURVE.getCurve().equals(((BCECPrivateKey) key).getParameters().getCurve())) {
            throw new GeneralSecurityException("not an SM2 key");
        }
        return key;
    }

    public static byte[] sign(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SM3withSM2", PROVIDER);
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    /** Whether sig is the SM3withSM2 signature over data by the key of the SubjectPublicKeyInfo spki. */
    public static boolean verify(byte[] spki, byte[] data, byte[] sig) {
        try {
            Signature signature = Signature.getInstance("SM3withSM2", PROVIDER);
            signature.initVerify(publicKey(spki));
            signature.update(data);
            return signature.verify(sig);
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    public static byte[] sm3(byte[] data) {
        try {
            return MessageDigest.getInstance("SM3", PROVIDER).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toPem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    /** The bytes of a PEM text's body (the text without its BEGIN/END lines). */
    public static byte[] fromPem(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]*-----", "").getBytes(StandardCharsets.US_ASCII));
    }
}
