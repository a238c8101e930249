/*
 * Plain stand-in for the TASS cipher machine's SDK (not served by any registry): the encoding
 * helpers.
 */
package cn.tass.kits;

import java.security.GeneralSecurityException;

import org.spongycastle.util.Arrays;

import standin.Sm2;

public class Forms {

    /** The DER SubjectPublicKeyInfo of the SM2 public key whose raw X||Y is xy. */
    public static byte[] eccPublicKeyDerEncod(byte[] xy) {
        try {
            return Sm2.publicKey(Sm2.CURVE.getCurve().decodePoint(Arrays.prepend(xy, (byte) 0x04))).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
