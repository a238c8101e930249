/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry
 * serves: an SM2 key, following the encoding of ../shared/v2x-standin.md. A private key reads and
 * writes as PKCS#8 PEM (or DER); the engine form <privk><engine>E</engine><kid>N</kid><evp>..</evp>
 * </privk> names a key kept in a cipher machine, and signing then uses the machine stand-in's key
 * (standin.MachineKeys) whose public key is the one in evp. free() releases nothing.
 */
package cn.com.ixvolio.ccsa4pandassl.entity;

import cn.com.ixvolio.ccsa4pandassl.exception.V2XException;
import cn.com.ixvolio.ccsa4pandassl.model.EcpGroupId;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.MachineKeys;
import standin.Sm2;

public class CcsaPK {

    private static final Pattern ENGINE_FORM = Pattern.compile(
            "\\s*<privk><engine>(.*)</engine><kid>(\\d+)</kid><evp>(.*)</evp></privk>\\s*", Pattern.DOTALL);

    private final PublicKey publicKey;
    /** null for a public key only. */
    private final PrivateKey privateKey;
    /** The PEM, or the engine form of a key kept in a machine. */
    private final String keyPem;

    private CcsaPK(PublicKey publicKey, PrivateKey privateKey, String keyPem) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.keyPem = keyPem;
    }

    public static CcsaPK genrateSubjectKey(EcpGroupId groupId, CtrDrbgContext ctrDrbg) {
        KeyPair keyPair = Sm2.generate(ctrDrbg.getRandom());
        return new CcsaPK(keyPair.getPublic(), keyPair.getPrivate(), Sm2.toPem("PRIVATE KEY", keyPair.getPrivate().getEncoded()));
    }

    /** A private key from its PKCS#8 PEM or DER (password not used: keys are not encrypted). */
    public static CcsaPK parseOriginPKBytes(byte[] bytes, String password) throws V2XException {
        try {
            String text = new String(bytes, StandardCharsets.US_ASCII);
            PrivateKey key = Sm2.privateKey(text.contains("-----BEGIN") ? Sm2.fromPem(text) : bytes);
            return new CcsaPK(Sm2.publicKeyOf(key), key, Sm2.toPem("PRIVATE KEY", key.getEncoded()));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new V2XException("bad private key: " + e.getMessage());
        }
    }

    /** A private key as parseOriginPKBytes reads it, or in the engine form. */
    public static CcsaPK parsePKBytes(byte[] bytes, String password) throws V2XException {
        String text = new String(bytes, StandardCharsets.UTF_8);
        Matcher engineForm = ENGINE_FORM.matcher(text);
        if (!engineForm.matches()) {
            return parseOriginPKBytes(bytes, password);
        }
        String engine = engineForm.group(1);
        int kid = Integer.parseInt(engineForm.group(2));
        byte[] evp;
        try {
            evp = Sm2.fromPem(new String(Base64.getMimeDecoder().decode(engineForm.group(3)), StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            throw new V2XException("bad engine key: " + e.getMessage());
        }
        // sjj1012 (Sansec) holds key pair n at 2n-1 (signing) and 2n (encryption); sjj1988 (TASS) at n
        List<Supplier<KeyPair>> slots = "sjj1012".equals(engine)
                ? List.of(() -> MachineKeys.sansec(2 * kid - 1), () -> MachineKeys.sansec(2 * kid))
                : "sjj1988".equals(engine) ? List.of(() -> MachineKeys.tass(kid, 0), () -> MachineKeys.tass(kid, 1)) : List.of();
        for (Supplier<KeyPair> slot : slots) {
            try {
                KeyPair keyPair = slot.get();
                if (Arrays.equals(keyPair.getPublic().getEncoded(), evp)) {
                    return new CcsaPK(keyPair.getPublic(), keyPair.getPrivate(), text);
                }
            } catch (IllegalArgumentException e) {
                // no key at that index
            }
        }
        throw new V2XException("no key " + kid + " in engine " + engine + " with that public key");
    }

    /** A public key only, from its DER SubjectPublicKeyInfo. */
    public static CcsaPK parsePublicPKBytes(byte[] spki) throws V2XException {
        try {
            return new CcsaPK(Sm2.publicKey(spki), null, null);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new V2XException("bad public key: " + e.getMessage());
        }
    }

    /** The PEM of the private key (the engine form for a key kept in a machine), null for a public key only. */
    public String getKeyPem() {
        return keyPem;
    }

    /** The DER SubjectPublicKeyInfo. */
    public byte[] getPublicKey() {
        return publicKey.getEncoded();
    }

    /** The SM3withSM2 DER signature over data. */
    public byte[] sign(byte[] data) throws V2XException {
        if (privateKey == null) {
            throw new V2XException("no private key");
        }
        try {
            return Sm2.sign(privateKey, data);
        } catch (GeneralSecurityException e) {
            throw new V2XException("signing failed: " + e.getMessage());
        }
    }

    public void free() {
    }
}
