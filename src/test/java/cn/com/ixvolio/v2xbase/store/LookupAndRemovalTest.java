package cn.com.ixvolio.v2xbase.store;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.ixvolio.v2xbase.Sm2Certs;
import cn.com.ixvolio.v2xbase.V2x;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.entity.vo.CsrVo;
import cn.com.ixvolio.v2xbase.entity.vo.HostcstoreVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** J15: listings and look-ups; J16: the online certificate; J17: removals, updateCrtByCsr, addHostcstoreFromlincense. */
class LookupAndRemovalTest extends StoreTest {

    String stored(String certId) throws Exception {
        return stored(new V2x(certId, false), false);
    }

    @SuppressWarnings("unchecked")
    static Map<String, HostcstoreVo> records(Object page) {
        return ((IPage<HostcstoreVo>) page).getRecords().stream().collect(Collectors.toMap(HostcstoreVo::getSubject, Function.identity()));
    }

    @Test
    void listingsParseTheCertificatesAndHideTheirKeys() throws Exception {
        Sm2Certs x509 = new Sm2Certs("tls"), base64 = new Sm2Certs("tls-2");
        store.createByPem(x509.pem, ImportAndCsrTest.pkcs8Pem(x509), 0);
        store.createByPem(b64(ImportAndCsrTest.der(base64)), null, 0);
        V2x keyed = new V2x("ca-1", true), bare = new V2x("ca-2", false);
        store.createByPem(keyed.base64(), keyed.key.getKeyPem(), keyed.encKey.getKeyPem(), 1);
        store.createByPem(bare.base64(), null, 1);
        store.createHostcstore(Hostcstore.builder().csr(new V2x("csr-1", false).base64()).type(1).certType(1).engine(0).build());

        Map<String, HostcstoreVo> all = records(store.pageListCert(new Page<>(1, 10)).getData());
        assertEquals(List.of("CN=tls", "CN=tls-2", "ca-1", "ca-2"), all.keySet().stream().sorted().collect(Collectors.toList()));
        HostcstoreVo tls = all.get("CN=tls");
        assertEquals(List.of(0, 256, 0), List.of(tls.getKeytype(), tls.getKeysize(), tls.getIsCA()));
        assertTrue(tls.isHasPrivk() && tls.getPrivk().isEmpty());
        assertFalse(all.get("CN=tls-2").isHasPrivk());
        HostcstoreVo ca = all.get("ca-1");
        assertEquals(List.of("ca-1", keyed.idHex(), V2x.CRACA, b64(keyed.key.getPublicKey()), b64(keyed.encKey.getPublicKey())),
                List.of(ca.getCertId(), ca.getThumbnail(), ca.getCracaid(), ca.getPublicKey(), ca.getEncPublicKey()));
        assertTrue(ca.isHasPrivk() && ca.isHasEncPrivk());
        assertEquals("", ca.getPrivk() + ca.getEncPrivk());
        assertFalse(all.get("ca-2").isHasPrivk());

        assertEquals(Set.of("ca-1", "ca-2"), records(store.pageList(new Page<>(1, 10)).getData()).keySet());
        assertEquals(Set.of("ca-1"), records(store.pageListHasPrivk(new Page<>(1, 10)).getData()).keySet());
        List<CsrVo> csrs = store.pageCsr(new Page<>(1, 10), new QueryWrapper<Hostcstore>().eq("type", 1)).getRecords();
        assertEquals(1, csrs.size());
        assertEquals("csr-1 SM2", csrs.get(0).getSubject() + " " + csrs.get(0).getKeytype());
    }

    @Test
    void lookUpsByIdKeyCertificateAndEngineWithTheirCaches() throws Exception {
        V2x crt = new V2x("ca-1", false);
        String id = stored(crt, true), pub = b64(crt.key.getPublicKey());
        assertEquals(id, store.getByPubkey(pub, "ca-1").getId());
        assertNull(store.getByPubkey(pub, "ca-2"));
        assertNull(store.getByCrt("none"));
        HostcstoreVo vo = store.queryHostcstoreVoById(id);
        assertEquals(crt.base64() + crt.key.getKeyPem(), vo.getCrt() + vo.getPrivk());

        assertEquals(crt.key.getKeyPem(), store.queryHostcstoreById(id).getPrivk());
        jdbc.update("UPDATE v2x_hostcstore SET privk = 'changed'");
        assertEquals(crt.key.getKeyPem(), store.queryHostcstoreById(id).getPrivk());

        assertEquals(1, store.getV2XCrt().size());
        store.createHostcstore(Hostcstore.builder().crt(new V2x("ca-2", false).base64()).certType(1).type(0).engine(1).certId("ca-2").build());
        assertEquals(1, store.getV2XCrt().size());
        assertEquals(2, store.getLdapV2XCrt().size());
        stored(new V2x("ca-3", false), false);
        assertEquals(3, store.getV2XCrt().size());
        assertEquals(1, store.getCertIdCountByEngine("ca-2"));
        assertEquals(0, store.getCertIdCountByEngine("ca-1"));
    }

    @Test
    void theOnlineCertificateIsSetReplacedAndReset() throws Exception {
        V2x b = new V2x("b", false);
        String a = stored(new V2x("a", false), true), idB = stored(b, true);
        assertNull(store.getOnline());
        assertTrue(store.updateOnline(a));
        assertEquals("a", store.getOnline().getCertId());
        assertTrue(store.updateOnline(idB));
        HostcstoreVo online = store.getOnline();
        assertEquals(idB + b.key.getKeyPem(), online.getId() + online.getPrivk());
        List<HostcstoreVo> list = store.getOnlineList();
        assertEquals(1, list.size());
        assertEquals("b", list.get(0).getCertId() + list.get(0).getPrivk());
        assertTrue(list.get(0).isHasPrivk());

        assertTrue(store.resetOnline());
        assertNull(store.getOnline());
        assertTrue(store.getOnlineList().isEmpty());
    }

    @Test
    void removesCertificatesButNotTheOnlineOneOrATemplatesCraca() throws Exception {
        String online = stored("online"), craca = stored("craca"), free = stored("free"), other = stored("other");
        store.updateOnline(online);
        template("{\"cracaid\":\"" + craca + "\"}");

        refused("通讯证书无法删除！", () -> store.removeHostcstore(online), () -> store.batchRemoveHostcstore(List.of(free, online)));
        refused("证书模板中craca证书 使用了这张证书，无法删除", () -> store.removeHostcstore(craca),
                () -> store.batchRemoveHostcstore(List.of(free, craca)));
        assertEquals(4, rows());

        assertTrue(store.removeHostcstore(free));
        assertTrue(store.batchRemoveHostcstore(List.of(other)));
        assertEquals(2, rows());
        assertEquals(2, rows());
    }

    @Test
    void removedAndCompletedCertificatesAreNotServedFromTheCache() throws Exception {
        String free = stored("free"), other = stored("other");
        V2x a = new V2x("a", false), b = new V2x("b", false), c = new V2x("c", false);
        String byFile = pendingCsr(a, "a"), byEncFile = pendingCsr(b, "b"), byPem = pendingCsr(c, "c"), byUpdate = pendingCsr(new V2x("d", false), "d");
        List.of(free, byFile, byUpdate).forEach(store::queryHostcstoreById);

        store.removeHostcstore(free);
        assertNull(store.queryHostcstoreById(free));
        store.updateCrtByCsr(Hostcstore.builder().crt("new").build(), byUpdate);
        assertEquals("new", store.queryHostcstoreById(byUpdate).getCrt());
        store.create(file(a.raw), null, null, 1);
        assertEquals(a.base64(), store.queryHostcstoreById(byFile).getCrt());
        store.queryHostcstoreById(byEncFile);
        store.createWithEncKey(file(b.raw), null, null, null, null, 1);
        assertEquals(b.base64(), store.queryHostcstoreById(byEncFile).getCrt());
        store.queryHostcstoreById(byPem);
        store.createByPem(c.base64(), null, null, 1);
        assertEquals(c.base64(), store.queryHostcstoreById(byPem).getCrt());
        V2x e = new V2x("e", false);
        String byLicence = pendingCsr(e, "e");
        store.queryHostcstoreById(byLicence);
        store.addHostcstoreFromlincense(e.base64());
        assertEquals(e.base64(), store.queryHostcstoreById(byLicence).getCrt());
        store.queryHostcstoreById(other);
        store.batchRemoveHostcstore(List.of(other));
        assertNull(store.queryHostcstoreById(other));
    }

    @Test
    void removingACsrDropsACsrOnlyRowAndClearsItFromACertificate() throws Exception {
        V2x a = new V2x("a", false), b = new V2x("b", false), c = new V2x("c", false), d = new V2x("d", false);
        String csrOnly = pendingCsr(a, "a"), withCrt = pendingCsr(b, "b"), csrOnly2 = pendingCsr(c, "c"), withCrt2 = pendingCsr(d, "d");
        store.create(file(b.raw), null, null, 1);
        store.create(file(d.raw), null, null, 1);

        assertEquals(b.base64(), store.queryHostcstoreById(withCrt).getCsr());
        assertTrue(store.removeHostcstoreCsr(csrOnly));
        assertTrue(store.removeHostcstoreCsr(withCrt));
        Hostcstore kept = store.queryHostcstoreById(withCrt);
        assertEquals("0" + b.base64(), kept.getCsr() + kept.getType() + kept.getCrt());

        assertTrue(store.batchRemoveHostcstoreCsr(List.of(csrOnly2, withCrt2)));
        assertEquals(List.of(withCrt, withCrt2), jdbc.queryForList("SELECT id FROM v2x_hostcstore WHERE csr = '' AND type = 0 ORDER BY id", String.class));
        assertEquals(2, rows());
    }

    @Test
    void licenceCertificatesAreAddedOnceOrCompleteAPendingCsr() throws Exception {
        V2x licence = new V2x("licence", false), pending = new V2x("pending", false);
        Hostcstore added = store.addHostcstoreFromlincense(licence.base64());
        Hostcstore row = row("id", added.getId());
        assertEquals(licence.base64() + " licence 10", row.getCrt() + " " + row.getCertId() + " " + row.getCertType() + row.getType());
        assertEquals(added.getId(), store.addHostcstoreFromlincense(licence.base64()).getId());

        String csr = pendingCsr(pending, "pending");
        assertEquals(csr, store.addHostcstoreFromlincense(pending.base64()).getId());
        assertEquals(pending.base64(), row("id", csr).getCrt());
        assertEquals(2, rows());
        assertThrows(BusinessException.class, () -> store.addHostcstoreFromlincense(b64("junk".getBytes())));

        assertTrue(store.updateCrtByCsr(Hostcstore.builder().crt("new").privk("key").build(), csr));
        assertEquals("new", row("id", csr).getCrt());
        assertEquals("key", row("id", csr).getPrivk());
    }
}
