/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): its V2X
 * helper over the V2X certificate and CRL libraries, following the encoding of
 * ../shared/v2x-standin.md. Signed data: {"signer": Base64(certificate raw), "data":
 * Base64(payload), "sig": Base64(signature over the payload by the signer's key)}.
 */
package com.springboot.cloud.common.web.utils;

import cn.com.ixvolio.ccsa4pandassl.CertIdContext;
import cn.com.ixvolio.ccsa4pandassl.CraCaContext;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaPK;
import cn.com.ixvolio.ccsa4pandassl.exception.V2XException;
import cn.com.ixvolio.v2x.crl.NativeCrl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.springboot.cloud.common.core.entity.vo.V2XResult;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.spongycastle.util.encoders.Hex;

import standin.Sm2;

public class V2xUtils {

    /** 2004-01-01 00:00:00 UTC in Unix seconds. */
    private static final long EPOCH_2004 = 1072886400L;

    /** Whether the key's public part is the certificate's public key. */
    public static boolean checkKeyPair(CcsaCrt crt, CcsaPK key) {
        return checkKeyPair(crt, key, false);
    }

    /** Whether the key's public part is the certificate's public key, its encryption key when enc. */
    public static boolean checkKeyPair(CcsaCrt crt, CcsaPK key, boolean enc) {
        byte[] publicKey = enc ? crt.getTbs().getEncPublicKey() : crt.getTbs().getPublicKey();
        return publicKey != null && Arrays.equals(publicKey, key.getPublicKey());
    }

    /**
     * A CSR of the subject key (and encryption key, may be null), signed by the subject key. Of
     * the attributes only "crlseries" is read. The permissions are lists of JSON-like maps, kept
     * as they are (null: none).
     */
    public static byte[] createV2xCsrWithPermissions(CcsaPK subjectKey, CcsaPK encKey, Map<?, ?> attributes, CertIdContext certId,
                                                     CraCaContext craCa, List<Map<String, Object>> appPermissions,
                                                     List<Map<String, Object>> issuePermissions,
                                                     List<Map<String, Object>> requestPermissions) throws V2XException {
        return create(subjectKey, encKey, attributes, certId, craCa, appPermissions, issuePermissions, requestPermissions);
    }

    /** A self-signed certificate (issuer "self"), the same as createV2xCsrWithPermissions makes. */
    public static byte[] createSelfSignCertWithPermission(CcsaPK subjectKey, CcsaPK encKey, Map<?, ?> attributes, CertIdContext certId,
                                                          CraCaContext craCa, List<Map<String, Object>> appPermissions,
                                                          List<Map<String, Object>> issuePermissions,
                                                          List<Map<String, Object>> requestPermissions) throws V2XException {
        return create(subjectKey, encKey, attributes, certId, craCa, appPermissions, issuePermissions, requestPermissions);
    }

    /** The payload of signed data, unchecked; another status and a message for other bytes. */
    public static V2XResult getSignedDataNoVerify(byte[] oer) {
        try {
            return V2XResult.success(decode(signedData(oer), "data"));
        } catch (V2XException e) {
            return V2XResult.fail(400, e.getMessage());
        }
    }

    /** The payload of signed data whose signature verifies with its signer's key. */
    public static V2XResult verify(byte[] oer) {
        try {
            JSONObject signedData = signedData(oer);
            byte[] data = decode(signedData, "data");
            CcsaCrt signer = CcsaCrt.parseCrtBytes(decode(signedData, "signer"));
            if (!Sm2.verify(signer.getTbs().getPublicKey(), data, decode(signedData, "sig"))) {
                return V2XResult.fail(401, "signature does not verify");
            }
            return V2XResult.success(data);
        } catch (V2XException e) {
            return V2XResult.fail(400, e.getMessage());
        }
    }

    /** The signer certificate of signed data. */
    public static CcsaCrt getCcsaCrtFromSpdu(byte[] oer) throws V2XException {
        return CcsaCrt.parseCrtBytes(decode(signedData(oer), "signer"));
    }

    /**
     * Whether the signer is in the store, or the store holds its issuer and its signature
     * verifies, and the signer's id is not among the CRL's hash entries (crl may be null).
     */
    public static boolean verifyChainAndCrl(CcsaCrt signer, CcsaCrt store, NativeCrl crl) {
        boolean trusted = false;
        for (CcsaCrt crt : store == null ? Collections.<CcsaCrt>emptyList() : store.getCcsaCrts()) {
            trusted |= Arrays.equals(crt.getCrtRaw(), signer.getCrtRaw())
                    || Hex.toHexString(crt.getId()).equalsIgnoreCase(signer.getTbs().getIssuer())
                    && Sm2.verify(crt.getTbs().getPublicKey(), signer.getTbsRaw(), signer.getSig());
        }
        for (int i = 0; trusted && crl != null && i < crl.getHashCrlCount(); i++) {
            trusted = !Arrays.equals(crl.getHashCrl(crl.crlGetType().ordinal(), i).getId(), signer.getId());
        }
        return trusted;
    }

    private static byte[] create(CcsaPK subjectKey, CcsaPK encKey, Map<?, ?> attributes, CertIdContext certId, CraCaContext craCa,
                                 List<Map<String, Object>> appPermissions, List<Map<String, Object>> issuePermissions,
                                 List<Map<String, Object>> requestPermissions) throws V2XException {
        Object crlSeries = attributes == null ? null : attributes.get("crlseries");
        byte[] cracaId = craCa == null ? null : craCa.getCracaId();
        JSONObject tbs = new JSONObject(true);
        tbs.put("certId", certId.getName());
        tbs.put("publicKey", Base64.getEncoder().encodeToString(subjectKey.getPublicKey()));
        if (encKey != null) {
            tbs.put("encPublicKey", Base64.getEncoder().encodeToString(encKey.getPublicKey()));
        }
        tbs.put("cracaId", cracaId == null ? "" : Hex.toHexString(cracaId));
        tbs.put("crlSeries", crlSeries == null || crlSeries.toString().isEmpty() ? 0 : Integer.parseInt(crlSeries.toString()));
        tbs.put("start", System.currentTimeMillis() / 1000 - EPOCH_2004);
        tbs.put("issuer", "self");
        tbs.put("appPermissions", appPermissions == null ? Collections.emptyList() : appPermissions);
        tbs.put("issuePermissions", issuePermissions == null ? Collections.emptyList() : issuePermissions);
        tbs.put("requestPermissions", requestPermissions == null ? Collections.emptyList() : requestPermissions);
        byte[] tbsRaw = tbs.toJSONString().getBytes(StandardCharsets.UTF_8);
        JSONObject crt = new JSONObject(true);
        crt.put("tbs", Base64.getEncoder().encodeToString(tbsRaw));
        crt.put("sig", Base64.getEncoder().encodeToString(subjectKey.sign(tbsRaw)));
        return crt.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject signedData(byte[] oer) throws V2XException {
        try {
            JSONObject signedData = JSON.parseObject(new String(oer, StandardCharsets.UTF_8));
            if (signedData == null || !signedData.containsKey("signer") || !signedData.containsKey("data") || !signedData.containsKey("sig")) {
                throw new V2XException("not signed data");
            }
            return signedData;
        } catch (RuntimeException e) {
            throw new V2XException("not signed data: " + e.getMessage());
        }
    }

    private static byte[] decode(JSONObject object, String name) throws V2XException {
        try {
            return Base64.getDecoder().decode(object.getString(name));
        } catch (RuntimeException e) {
            throw new V2XException("bad " + name + ": " + e.getMessage());
        }
    }
}
