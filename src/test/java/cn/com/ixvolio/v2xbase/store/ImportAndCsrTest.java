package cn.com.ixvolio.v2xbase.store;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCrt;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaCsr;
import cn.com.ixvolio.ccsa4pandassl.entity.CcsaPK;
import cn.com.ixvolio.v2xbase.Sm2Certs;
import cn.com.ixvolio.v2xbase.V2x;
import cn.com.ixvolio.v2xbase.entity.form.V2XCsrForm;
import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IEngineService;

import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.spongycastle.util.encoders.Hex;
import org.springframework.beans.factory.annotation.Autowired;

import standin.MachineKeys;

/** J13: importing X.509 and V2X certificates with their keys; J14: V2X CSRs and self-signed certificates from a template, createCsrFromCsr. */
class ImportAndCsrTest extends StoreTest {

    @Autowired
    IEngineService engines;

    static String pkcs8Pem(Sm2Certs crt) {
        return "-----BEGIN PRIVATE KEY-----\n" + b64(crt.keyPair.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
    }

    static byte[] der(Sm2Certs crt) {
        return Base64.getMimeDecoder().decode(crt.pem.replaceAll("-----[^-]*-----", ""));
    }

    static V2XCsrForm form(String templateId, String certId, String engineId, Integer engineKey) {
        V2XCsrForm form = new V2XCsrForm();
        form.setIkey(0);
        form.setTemplateId(templateId);
        form.setCertId(certId);
        form.setCertType(1);
        form.setEncKey(true);
        form.setEngineId(engineId);
        form.setEngineKey(engineKey);
        return form;
    }

    String engine(String descr) {
        Engine engine = Engine.builder().descr(descr).name(descr).type(1).enabled(true).build();
        engines.createEngine(engine);
        return engine.getId();
    }

    /** The certificate or CSR of the row, checked against the row's key columns. */
    static CcsaCrt.Tbs made(Hostcstore row, String encoded) throws Exception {
        CcsaCrt.Tbs tbs = CcsaCrt.parseCrtBytes(Base64.getDecoder().decode(encoded)).getTbs();
        assertEquals(row.getPubKey(), b64(tbs.getPublicKey()));
        assertEquals(row.getEncPubKey(), b64(tbs.getEncPublicKey()));
        return tbs;
    }

    static byte[] publicKey(String privk) throws Exception {
        return CcsaPK.parseOriginPKBytes(privk.getBytes(), "").getPublicKey();
    }

    @Test
    void importsAV2xCertificateWithItsKeysFromFiles() throws Exception {
        V2x v2x = new V2x("obu-1", true);
        assertTrue(store.createWithEncKey(file(v2x.raw), file(v2x.key.getKeyPem()), null, file(v2x.encKey.getKeyPem()), null, 1).isSuccess());
        Hostcstore row = row("cert_id", "obu-1");
        assertEquals(v2x.base64(), row.getCrt());
        assertEquals(v2x.key.getKeyPem() + v2x.encKey.getKeyPem(), row.getPrivk() + row.getEncPrivk());
        assertEquals(b64(v2x.key.getPublicKey()) + b64(v2x.encKey.getPublicKey()), row.getPubKey() + row.getEncPubKey());
        assertEquals(1, row.getCertType());
    }

    @Test
    void v2xImportsRefuseMismatchedKeysDuplicatesAndJunk() throws Exception {
        V2x crt = new V2x("rsu-1", true);
        V2x other = new V2x("rsu-2", true);
        String key = crt.key.getKeyPem(), encKey = crt.encKey.getKeyPem(), wrong = other.key.getKeyPem();
        refused("Key pair mismatch", () -> store.create(file(crt.raw), file(wrong), "", 1),
                () -> store.createWithEncKey(file(crt.raw), file(wrong), null, null, null, 1),
                () -> store.createByPem(crt.base64(), wrong, 1), () -> store.createByPem(crt.base64(), wrong, null, 1));
        refused("Enc Key pair mismatch", () -> store.createWithEncKey(file(crt.raw), file(key), null, file(wrong), null, 1),
                () -> store.createByPem(crt.base64(), key, key, 1));
        assertEquals(0, rows());

        // a key given as the Base64 of its DER
        String derKey = key.replaceAll("-----[^-]*-----|\\s", "");
        assertTrue(store.createByPem(crt.base64(), derKey, encKey, 1).isSuccess());
        assertEquals(key, row("cert_id", "rsu-1").getPrivk());
        failed("当前证书已经存在，如果更新请删除原有证书", store.create(file(crt.raw), file(key), null, 1),
                store.createWithEncKey(file(crt.raw), null, null, null, null, 1),
                store.createByPem(crt.base64(), null, 1),
                store.createByPem(crt.base64(), null, null, 1));

        String junk = b64("junk".getBytes());
        failed("传入证书格式错误", store.create(file("junk"), null, null, 1),
                store.createWithEncKey(file("junk"), null, null, null, null, 1));
        failed("传入证书或者私钥格式错误", store.createByPem(junk, null, 1),
                store.createByPem(other.base64(), junk, null, 1));
        assertEquals(1, rows());
    }

    @Test
    void aCertificateForAPendingCsrFillsItsRow() throws Exception {
        V2x a = new V2x("a", false), b = new V2x("b", true), c = new V2x("c", true), d = new V2x("d", false);
        String csrA = pendingCsr(a, "a"), csrB = pendingCsr(b, "b"), csrC = pendingCsr(c, "c");
        pendingCsr(d, "another certId");

        assertTrue(store.create(file(a.raw), null, null, 1).isSuccess());
        assertTrue(store.createWithEncKey(file(b.raw), file(b.key.getKeyPem()), null, file(b.encKey.getKeyPem()), null, 1).isSuccess());
        assertTrue(store.createByPem(c.base64(), c.key.getKeyPem(), c.encKey.getKeyPem(), 1).isSuccess());
        assertTrue(store.createByPem(d.base64(), null, null, 1).isSuccess());
        assertEquals(5, rows());

        Hostcstore rowA = row("id", csrA), rowB = row("id", csrB), rowC = row("id", csrC);
        assertEquals(List.of(a.base64(), "csr key", b.base64(), b.key.getKeyPem(), b.encKey.getKeyPem(), c.base64(), c.key.getKeyPem(), c.encKey.getKeyPem()),
                List.of(rowA.getCrt(), rowA.getPrivk(), rowB.getCrt(), rowB.getPrivk(), rowB.getEncPrivk(), rowC.getCrt(), rowC.getPrivk(), rowC.getEncPrivk()));
        assertEquals(d.base64(), row("cert_id", "d").getCrt());
    }

    @Test
    void x509ImportsCheckTheCertificateAndKeyFormats() throws Exception {
        Sm2Certs crt = new Sm2Certs("x");
        String base64 = b64(der(crt)), key = b64(crt.keyPair.getPrivate().getEncoded());
        assertTrue(store.create(file(der(crt)), file(crt.keyPair.getPrivate().getEncoded()), null, 0).isSuccess());
        Hostcstore row = row("cert_type", "0");
        assertTrue(row.getCrt().startsWith("-----BEGIN CERTIFICATE-----") && row.getPrivk().startsWith("-----BEGIN PRIVATE KEY-----"));
        assertEquals(key, row.getPrivk().replaceAll("-----[^-]*-----|\\s", ""));
        failed("传入证书格式错误", store.create(file("no certificate"), null, null, 0),
                store.create(file(new byte[]{1, 2, 3}), null, null, 0),
                store.createWithEncKey(file("no certificate"), null, null, null, null, 0));

        assertTrue(store.createByPem(base64, key, 0).isSuccess());
        assertTrue(store.createByPem(crt.pem, pkcs8Pem(crt), null, 0).isSuccess());
        failed("传入证书私钥错误", store.createByPem(crt.pem, "-----BEGIN PRIVATE KEY-----\nAAEC\n-----END PRIVATE KEY-----", 0),
                store.createByPem(base64, b64("junk".getBytes()), null, 0));
        assertEquals("传入证书格式错误", store.createByPem(b64("junk".getBytes()), null, 0).getMesg());
        assertEquals(3, rows());
    }

    @Test
    void aCsrAndASelfSignedCertificateFromATemplateWithOwnKeys() throws Exception {
        V2x craca = new V2x("craca", false);
        store.createByPem(craca.base64(), null, 1);
        String cracaRow = row("cert_id", "craca").getId();
        assertTrue(store.createv2xCsr(form(template("{\"cracaid\":\"" + cracaRow + "\",\"crlseries\":\"5\"}"), "rsu-1", null, null)).isSuccess());
        assertTrue(store.createSelfCrt(form(template("{\"cracaid\":\"" + cracaRow + "\",\"cracaidType\":1}"), "self-1", null, null)).isSuccess());

        Hostcstore csrRow = row("cert_id", "rsu-1"), crtRow = row("cert_id", "self-1");
        CcsaCrt.Tbs csr = made(csrRow, csrRow.getCsr()), crt = made(crtRow, crtRow.getCrt());
        assertEquals(1, csrRow.getType());
        assertEquals(0, crtRow.getType() + csrRow.getEngine() + crtRow.getEngine());
        assertEquals(5, csr.getCrlSeries());
        assertArrayEquals(publicKey(csrRow.getPrivk()), csr.getPublicKey());
        assertArrayEquals(publicKey(csrRow.getEncPrivk()), csr.getEncPublicKey());
        assertArrayEquals(publicKey(crtRow.getPrivk()), crt.getPublicKey());
        assertArrayEquals(publicKey(crtRow.getEncPrivk()), crt.getEncPublicKey());
        assertEquals(craca.idHex(), Hex.toHexString(csr.getCracaId()));
        assertEquals(craca.idHex(), Hex.toHexString(crt.getCracaId()));
    }

    @Test
    void engineKeysAreTheRequestsAndTheSelfSignedCertificatesKeys() throws Exception {
        String template = template("{\"cracaid\":\"" + V2x.CRACA + "\"}");
        String sansec = engine("sjj1012"), tass = engine("sjj1988");
        assertTrue(store.createv2xCsr(form(template, "s-1", sansec, 2)).isSuccess());
        assertTrue(store.createSelfCrt(form(template, "t-1", tass, 3)).isSuccess());

        Hostcstore csrRow = row("cert_id", "s-1"), crtRow = row("cert_id", "t-1");
        CcsaCrt.Tbs csr = made(csrRow, csrRow.getCsr()), crt = made(crtRow, crtRow.getCrt());
        assertArrayEquals(MachineKeys.sansec(3).getPublic().getEncoded(), csr.getPublicKey());
        assertArrayEquals(MachineKeys.sansec(4).getPublic().getEncoded(), csr.getEncPublicKey());
        assertArrayEquals(MachineKeys.tass(3, 0).getPublic().getEncoded(), crt.getPublicKey());
        assertArrayEquals(MachineKeys.tass(3, 1).getPublic().getEncoded(), crt.getEncPublicKey());
        assertEquals(V2x.CRACA, Hex.toHexString(csr.getCracaId()));
        assertTrue(csrRow.getPrivk().startsWith("<privk><engine>sjj1012</engine><kid>2</kid>"));
        assertEquals(2, csrRow.getEngine() + crtRow.getEngine());
        failed("当前证书id已经存在", store.createv2xCsr(form(template, "t-1", sansec, 1)),
                store.createSelfCrt(form(template, "s-1", tass, 1)));
    }

    @Test
    void refusesMissingIdsEnginesAndKeys() {
        String template = template("{\"cracaid\":\"" + V2x.CRACA + "\"}"), noCraca = template("{\"cracaidType\":1}");
        failed("没有输入certId", store.createv2xCsr(form(template, null, null, null)),
                store.createSelfCrt(form(template, "", null, null)));
        assertEquals("900", store.createv2xCsr(form(noCraca, "x", null, null)).getCode());
        assertEquals("900", store.createSelfCrt(form(noCraca, "x", null, null)).getCode());
        failed("未找到配置的加密引擎项", store.createv2xCsr(form(template, "x", "none", 1)),
                store.createSelfCrt(form(template, "x", "none", 1)));
        String other = engine("sjj0000"), sansec = engine("sjj1012");
        assertThrows(BusinessException.class, () -> store.createv2xCsr(form(template, "x", other, 1)));
        assertThrows(BusinessException.class, () -> store.createSelfCrt(form(template, "x", sansec, 9)));
        assertEquals(0, rows());
    }

    @Test
    void aCsrFromACsrKeepsItsCracaAndEncryptionKeyUnderANewKey() throws Exception {
        V2x source = new V2x("src", true);
        CcsaPK key = new V2x("k", false).key;
        CcsaCsr made = CcsaCsr.parseCrtBytes(store.createCsrFromCsr(CcsaCsr.parseCrtBytes(source.raw), key, null));
        assertArrayEquals(key.getPublicKey(), made.getPublicKey());
        assertArrayEquals(source.encKey.getPublicKey(), made.getEncPublicKey());
        assertEquals(V2x.CRACA, Hex.toHexString(made.getCracaid()));
        assertEquals("src", made.getCertId().getName());

        CcsaCsr drawn = CcsaCsr.parseCrtBytes(store.createCsrFromCsr(CcsaCsr.parseCrtBytes(new V2x("plain", false).raw), key, 16));
        assertTrue(drawn.getCertId().getName().matches("[0-9a-f]{32}"), drawn.getCertId().getName());
        assertNull(drawn.getEncPublicKey());
    }
}
