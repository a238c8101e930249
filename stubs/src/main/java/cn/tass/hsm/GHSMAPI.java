/*
 * Plain stand-in for the TASS cipher machine's SDK (not served by any registry): the machine's
 * API. There is no device; the keys are the SM2 key pairs of standin.MachineKeys.tass, a signing
 * and an encryption key at each index that holds keys.
 */
package cn.tass.hsm;

import cn.tass.exceptions.TAException;

import java.security.KeyPair;
import java.util.Collections;
import java.util.List;

import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.spongycastle.util.Arrays;

import standin.MachineKeys;

public class GHSMAPI {

    private static String configure;

    public static GHSMAPI getInstance(List<Host> hosts, LogConfig logConfig) throws TAException {
        return new GHSMAPI();
    }

    public static boolean updateConfigure(String config) throws TAException {
        configure = config;
        return true;
    }

    public static String getConfigure() {
        return configure;
    }

    /** The indexes that hold keys. */
    public List<Integer> listKeys(int keyType, int keyUse) throws TAException {
        return MachineKeys.indexes(MachineKeys.TASS_KEYS);
    }

    /** The public key at index (use 0 signing, 1 encryption): its raw X||Y. */
    public List<byte[]> getECCorSM2PublicKey(int index, int use) throws TAException {
        KeyPair keyPair;
        try {
            keyPair = MachineKeys.tass(index, use);
        } catch (IllegalArgumentException e) {
            throw new TAException(e.getMessage());
        }
        byte[] point = ((BCECPublicKey) keyPair.getPublic()).getQ().getEncoded(false);
        return Collections.singletonList(Arrays.copyOfRange(point, 1, point.length));
    }
}
