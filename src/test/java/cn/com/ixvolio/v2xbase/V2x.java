/*
 * Builds V2X test material with the ccsa4pandassl library: each instance generates an SM2 signing
 * key, an optional SM2 encryption key, and a certificate whose bytes are JSON. Every certificate
 * starts as self-signed; when an issuer is given, its tbs JSON is decoded, given the issuer's hex
 * id and re-signed with the issuer's key. sign wraps a payload with this certificate as signer,
 * hashCrl builds an unsigned full hash CRL payload, and bundle packs several payloads under crls,
 * all with binary fields as Base64 inside JSON.
 */
package cn.com.ixvolio.v2xbase;

import cn.com.ixvolio.ccsa4pandassl.CertIdContext;
import cn.com.ixvolio.ccsa4pandassl.CraCaContext;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaPK;
import cn.com.ixvolio.ccsa4pandassl.entity.CtrDrbgContext;
import cn.com.ixvolio.ccsa4pandassl.model.EcpGroupId;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.springboot.cloud.common.web.utils.V2xUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import org.spongycastle.util.encoders.Hex;

/**
 * V2X certificates, keys, signed data and CRLs in the encoding of ../shared/v2x-standin.md, as a
 * CA that feeds the program would make them.
 */
public final class V2x {

    /**
     * Hex text, decoded into each certificate's CraCaContext and copied as text into each CRL's
     * cracaid field.
     */
    public static final String CRACA = "0102030405060708";

    public final CcsaPK key;
    public final CcsaPK encKey;
    /**
     * Encoded certificate: the self-signed bytes, or for an issued certificate a JSON object with
     * Base64 tbs and sig.
     */
    public final byte[] raw;

    /** A self-signed certificate, with an encryption key when enc. */
    public V2x(String certId, boolean enc) throws Exception {
        this(certId, enc, null);
    }

    /** A certificate signed by issuer (self-signed when issuer is null). */
    public V2x(String certId, boolean enc, V2x issuer) throws Exception {
        key = CcsaPK.genrateSubjectKey(EcpGroupId.MBEDTLS_ECP_DP_SM2, new CtrDrbgContext("test"));
        encKey = enc ? CcsaPK.genrateSubjectKey(EcpGroupId.MBEDTLS_ECP_DP_SM2, new CtrDrbgContext("test")) : null;
        CertIdContext id = new CertIdContext();
        id.setCertidByName(certId);
        CraCaContext craca = new CraCaContext();
        craca.setCracrtId(Hex.decode(CRACA));
        // The empty map and null arguments give no permissions. This runs for issued certificates
        // as well, because the issuer branch starts from this certificate's tbs.
        byte[] self = V2xUtils.createSelfSignCertWithPermission(key, encKey, new HashMap<>(), id, craca, null, null, null);
        if (issuer == null) {
            raw = self;
        } else {
            // Parses the outer JSON, Base64-decodes its tbs field and parses that as JSON, so the
            // issuer can be set on the inner object.
            JSONObject tbs = JSON.parseObject(new String(Base64.getDecoder().decode(JSON.parseObject(new String(self, StandardCharsets.UTF_8)).getString("tbs")), StandardCharsets.UTF_8));
            tbs.put("issuer", issuer.idHex());
            byte[] tbsRaw = tbs.toJSONString().getBytes(StandardCharsets.UTF_8);
            // Only tbs and sig go into the new outer object, and the signature covers exactly the
            // re-serialised tbs bytes that are stored.
            raw = json("tbs", tbsRaw, "sig", issuer.key.sign(tbsRaw));
        }
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(raw);
    }

    public String idHex() throws Exception {
        // Parses raw through CcsaCrt and hex-encodes its id, the form used for the issuer field
        // and for revoked ids in hashCrl.
        return Hex.toHexString(CcsaCrt.parseCrtBytes(raw).getId());
    }

    /** Signed data of the payload by this certificate's key. */
    public byte[] sign(byte[] payload) throws Exception {
        // The result is JSON with signer, data and sig, each in Base64; the signature covers the
        // payload alone, not the signer certificate.
        return json("signer", raw, "data", payload, "sig", key.sign(payload));
    }

    /** A full hash CRL payload revoking the certificates of the given hex ids. */
    public static byte[] hashCrl(long serial, long nextCrl, String... revoked) {
        // new JSONObject(true) keeps insertion order, so the fields serialise in the order they
        // are put.
        JSONObject crl = new JSONObject(true);
        crl.put("type", "FULLHASHCRL");
        crl.put("serial", serial);
        crl.put("series", 7);
        crl.put("cracaid", CRACA);
        crl.put("issueDate", now());
        crl.put("nextCrl", nextCrl);
        JSONObject[] entries = new JSONObject[revoked.length];
        for (int i = 0; i < revoked.length; i++) {
            entries[i] = new JSONObject();
            entries[i].put("id", revoked[i]);
            // Each revoked entry expires 86400 seconds, one day, after now(), counted on the same
            // epoch.
            entries[i].put("expiry", now() + 86400);
        }
        crl.put("hashCrls", entries);
        // The returned payload carries no signature.
        return crl.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** Seconds since 2004-01-01 00:00:00 UTC. */
    public static long now() {
        // Example: a clock reading of 1072886400 seconds since 1970 maps to 0 here.
        return System.currentTimeMillis() / 1000 - 1072886400L;
    }

    /**
     * Returns a JSON object whose crls array holds each payload in Base64, in argument order; no
     * payloads gives an empty array.
     */
    public static byte[] bundle(byte[]... payloads) {
        String[] crls = new String[payloads.length];
        for (int i = 0; i < payloads.length; i++) {
            crls[i] = Base64.getEncoder().encodeToString(payloads[i]);
        }
        JSONObject bundle = new JSONObject();
        bundle.put("crls", crls);
        return bundle.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Expects alternating String keys and byte[] values, which it stores as Base64 in order; an
     * odd count throws ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
     */
    private static byte[] json(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], Base64.getEncoder().encodeToString((byte[]) pairs[i + 1]));
        }
        return object.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
