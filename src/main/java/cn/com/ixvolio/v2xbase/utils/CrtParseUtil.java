/*
 * Fills the display fields of HostcstoreVo and CsrVo by parsing stored certificates and CSRs.
 * parseCrt uses certType to choose between the X.509 parser and the V2X parser. X.509 values come
 * from the JCA certificate and its key. V2X values come from the CCSA certificate's to-be-signed
 * part, whose start time is converted from the V2X epoch to Unix time.
 */
package cn.com.ixvolio.v2xbase.utils;

import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCsr;
import cn.com.ixvolio.ccsa4pandassl.exception.V2XException;
import cn.com.ixvolio.jcee.common.impl.utils.CertificateConverter;
import cn.com.ixvolio.v2xbase.entity.vo.CsrVo;
import cn.com.ixvolio.v2xbase.entity.vo.HostcstoreVo;

import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.sql.Timestamp;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.util.TextUtils;
import org.spongycastle.asn1.gm.GMObjectIdentifiers;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.util.encoders.Base64;
import org.spongycastle.util.encoders.Hex;

/**
 * 证书和CSR解析工具类，填充列表展示字段
 */
public class CrtParseUtil {

    /**
     * V2X时间起点 2004-01-01 00:00:00 UTC 的Unix秒数
     */
    private static final long V2X_EPOCH = 1072886400L;

    /**
     * Integer codes for the key type, stored in keytype. The X.509 path sets one only for EC keys
     * it recognises, so RSA keys and other curves leave keytype unset.
     */
    static final int KEY_SM2 = 0;
    static final int KEY_ECC_256 = 1;
    static final int KEY_ECC_384 = 2;

    /**
     * 按证书类型解析存储的证书：0 为X.509（PEM或Base64），1 为V2X（Base64），没有证书的记录不处理
     */
    public static void parseCrt(HostcstoreVo hv) throws CertificateException, V2XException {
        // An empty certificate or a null type returns with the vo untouched; types other than 0
        // and 1 are also ignored.
        if (TextUtils.isEmpty(hv.getCrt()) || hv.getCertType() == null) {
            return;
        }
        if (hv.getCertType() == 0) {
            parseX509(hv);
        } else if (hv.getCertType() == 1) {
            parseV2x(hv);
        }
    }

    /**
     * 解析V2X CSR
     */
    public static void parseCsr(CsrVo cv) throws V2XException {
        if (TextUtils.isEmpty(cv.getCsr())) {
            return;
        }
        CcsaCsr ccsaCsr = CcsaCsr.parseCrtBytes(Base64.decode(cv.getCsr()));
        try {
            // Size and type are fixed values, not read from the CSR, and keytype here is the
            // string SM2 rather than a numeric code.
            cv.setKeysize(256);
            cv.setKeytype("SM2");
            cv.setSubject(ccsaCsr.getCertId().getName());
            cv.setCertId(ccsaCsr.getCertId().getName());
        } finally {
            ccsaCsr.free();
        }
    }

    /**
     * PEM文本的Base64内容（去掉首尾行和换行）
     */
    public static String fromPEMString(String pem) {
        // Removes every five-dash marker with its text, then all whitespace. For example, lines AB
        // and CD between BEGIN and END markers become ABCD.
        return pem.replaceAll("-----[^-]*-----", "").replaceAll("\\s", "");
    }

    private static void parseX509(HostcstoreVo hv) throws CertificateException {
        // Text that contains -----BEGIN is treated as PEM; anything else is treated as bare Base64
        // DER.
        X509Certificate crt = hv.getCrt().contains("-----BEGIN") ? CertificateConverter.fromPEMString(hv.getCrt())
                : CertificateConverter.fromBase64(hv.getCrt());
        PublicKey publicKey = crt.getPublicKey();
        // The serial is written as lowercase BigInteger hex without leading zeros, so serial 255
        // gives ff.
        hv.setSerial(crt.getSerialNumber().toString(16));
        hv.setIssuer(crt.getIssuerX500Principal().getName());
        hv.setSubject(crt.getSubjectX500Principal().getName());
        hv.setNotBefore(new Timestamp(crt.getNotBefore().getTime()));
        hv.setNotAfter(new Timestamp(crt.getNotAfter().getTime()));
        hv.setThumbnail(DigestUtils.sha1Hex(crt.getEncoded()));
        // getBasicConstraints returns -1 for a non-CA certificate and the path length (0 or more)
        // for a CA.
        hv.setIsCA(crt.getBasicConstraints() >= 0 ? 1 : 0);
        hv.setPublicKey(Base64.toBase64String(publicKey.getEncoded()));
        hv.setAlgo(crt.getSigAlgName());
        if (publicKey instanceof ECPublicKey) {
            int size = ((ECPublicKey) publicKey).getParams().getCurve().getField().getFieldSize();
            // SM2 is recognised by its curve OID and tested first, because its 256-bit field would
            // otherwise be labelled ECC 256. Other sizes, such as 521, get a keysize but no
            // keytype.
            boolean sm2 = GMObjectIdentifiers.sm2p256v1.equals(
                    SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()).getAlgorithm().getParameters());
            hv.setKeysize(size);
            if (sm2) {
                hv.setKeytype(KEY_SM2);
            } else if (size == 256) {
                hv.setKeytype(KEY_ECC_256);
            } else if (size == 384) {
                hv.setKeytype(KEY_ECC_384);
            }
        } else if (publicKey instanceof RSAPublicKey) {
            hv.setKeysize(((RSAPublicKey) publicKey).getModulus().bitLength());
        }
    }

    private static void parseV2x(HostcstoreVo hv) throws V2XException {
        CcsaCrt ccsaCrt = CcsaCrt.parseCrtBytes(Base64.decode(hv.getCrt()));
        try {
            CcsaCrt.Tbs tbs = ccsaCrt.getTbs();
            hv.setCertId(tbs.getCertId().getName());
            hv.setSubject(tbs.getCertId().getName());
            hv.setIssuer(tbs.getIssuer());
            hv.setThumbnail(Hex.toHexString(ccsaCrt.getId()));
            // start counts seconds from the V2X epoch, so start 100 gives (100 + 1072886400) *
            // 1000 = 1072886500000 ms.
            hv.setNotBefore(new Timestamp((tbs.getStart() + V2X_EPOCH) * 1000));
            hv.setKeysize(256);
            hv.setKeytype(KEY_SM2);
            // Any issue permission marks the certificate as a CA.
            hv.setIsCA(tbs.getIssuePermissions().isEmpty() ? 0 : 1);
            hv.setPublicKey(Base64.toBase64String(tbs.getPublicKey()));
            // The encryption key is optional; without it, the field keeps whatever value it held
            // before.
            if (tbs.getEncPublicKey() != null) {
                hv.setEncPublicKey(Base64.toBase64String(tbs.getEncPublicKey()));
            }
            hv.setAlgo("SM3withSM2");
            hv.setCracaid(Hex.toHexString(tbs.getCracaId()));
            hv.setCrlSeries(tbs.getCrlSeries());
        } finally {
            ccsaCrt.free();
        }
    }
}
