/*
 * The keys held by the stand-ins for the two cipher machines' SDKs (Sansec, TASS), which no
 * registry serves. One SM2 key pair per slot, made on first use and kept for the run, shared by
 * the machine stand-ins and by the V2X stand-in (which signs with them for engine keys).
 * Which indexes hold keys is set by the system properties standin.sansec.keys and
 * standin.tass.keys (comma-separated indexes, default 1,2,3,4).
 */
package standin;

import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class MachineKeys {

    public static final String SANSEC_KEYS = "standin.sansec.keys";
    public static final String TASS_KEYS = "standin.tass.keys";
    private static final String DEFAULT_KEYS = "1,2,3,4";
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    private MachineKeys() {
    }

    /** The indexes that hold keys, as the property lists them. */
    public static List<Integer> indexes(String property) {
        return Arrays.stream(System.getProperty(property, DEFAULT_KEYS).split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).map(Integer::valueOf).collect(Collectors.toList());
    }

    /** The Sansec key at index (2n-1 signing, 2n encryption of key pair n). */
    public static KeyPair sansec(int index) {
        return get(SANSEC_KEYS, index, "sansec/" + index);
    }

    /** The TASS key at index: use 0 signing, 1 encryption. */
    public static KeyPair tass(int index, int use) {
        if (use != 0 && use != 1) {
            throw new IllegalArgumentException("bad key use " + use);
        }
        return get(TASS_KEYS, index, "tass/" + index + "/" + use);
    }

    private static KeyPair get(String property, int index, String slot) {
        if (!indexes(property).contains(index)) {
            throw new IllegalArgumentException("no key at index " + index);
        }
        return KEYS.computeIfAbsent(slot, s -> Sm2.generate(new SecureRandom()));
    }
}
