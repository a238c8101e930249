/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry
 * serves: a V2X certificate, following the encoding of ../shared/v2x-standin.md:
 * {"tbs": Base64(tbs JSON), "sig": Base64(signature over the tbs bytes)}. A handle may hold more
 * certificates (setCcsaCrt), as a certificate store. free() releases nothing.
 */
package cn.com.ixvolio.ccsa4pandassl.entity;

import cn.com.ixvolio.ccsa4pandassl.CertIdContext;
import cn.com.ixvolio.ccsa4pandassl.exception.V2XException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import org.spongycastle.util.encoders.Hex;

import standin.Sm2;

@Getter
public class CcsaCrt {

    private final byte[] crtRaw;
    private final byte[] tbsRaw;
    private final byte[] sig;
    private final Tbs tbs;
    /** The handle's certificates: this one, then those added by setCcsaCrt. */
    private final List<CcsaCrt> ccsaCrts = new ArrayList<>();

    private CcsaCrt(byte[] crtRaw, byte[] tbsRaw, byte[] sig, Tbs tbs) {
        this.crtRaw = crtRaw;
        this.tbsRaw = tbsRaw;
        this.sig = sig;
        this.tbs = tbs;
        ccsaCrts.add(this);
    }

    public static CcsaCrt parseCrtBytes(byte[] raw) throws V2XException {
        try {
            JSONObject crt = JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
            byte[] tbsRaw = Base64.getDecoder().decode(crt.getString("tbs"));
            return new CcsaCrt(raw, tbsRaw, Base64.getDecoder().decode(crt.getString("sig")),
                    new Tbs(JSON.parseObject(new String(tbsRaw, StandardCharsets.UTF_8))));
        } catch (RuntimeException e) {
            throw new V2XException("not a V2X certificate: " + e.getMessage());
        }
    }

    /** Adds another certificate to this handle. */
    public void setCcsaCrt(byte[] raw) throws V2XException {
        ccsaCrts.add(parseCrtBytes(raw));
    }

    /** The certificate's id: the first 8 bytes of SM3 over its raw bytes. */
    public byte[] getId() {
        return Arrays.copyOf(Sm2.sm3(crtRaw), 8);
    }

    public void free() {
    }

    @Getter
    public static class Tbs {

        private final CertIdContext certId = new CertIdContext();
        /** DER SubjectPublicKeyInfo of the signing key. */
        private final byte[] publicKey;
        /** DER SubjectPublicKeyInfo of the encryption key, null when none. */
        private final byte[] encPublicKey;
        private final byte[] cracaId;
        private final int crlSeries;
        /** Seconds since 2004-01-01 00:00:00 UTC. */
        private final long start;
        /** "self", or the hex id of the issuing certificate. */
        private final String issuer;
        private final List<Map<String, Object>> appPermissions;
        private final List<Map<String, Object>> issuePermissions;
        private final List<Map<String, Object>> requestPermissions;

        Tbs(JSONObject tbs) {
            certId.setCertidByName(tbs.getString("certId"));
            publicKey = Base64.getDecoder().decode(tbs.getString("publicKey"));
            encPublicKey = tbs.containsKey("encPublicKey") ? Base64.getDecoder().decode(tbs.getString("encPublicKey")) : null;
            cracaId = Hex.decode(tbs.getString("cracaId"));
            crlSeries = tbs.getIntValue("crlSeries");
            start = tbs.getLongValue("start");
            issuer = tbs.getString("issuer");
            appPermissions = permissions(tbs, "appPermissions");
            issuePermissions = permissions(tbs, "issuePermissions");
            requestPermissions = permissions(tbs, "requestPermissions");
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static List<Map<String, Object>> permissions(JSONObject tbs, String name) {
            JSONArray list = tbs.getJSONArray(name);
            return list == null ? Collections.emptyList() : (List) list;
        }
    }
}
