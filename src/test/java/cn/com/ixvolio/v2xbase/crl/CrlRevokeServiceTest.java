/*
 * Integration tests of the stored-CRL service. Rows are saved directly with createCrlRevoke and
 * read back parsed, through paging, lookups by one id or a list of ids, and the whole-list calls
 * getNativeCrl, getCrls and getSecCrl. parseCrl is checked against the certificate store in
 * several cases: an empty store, a signer outside the trusted chain, a replaced data field,
 * unsigned input, and a signer whose id a stored CRL revokes. A single malformed stored row makes
 * the whole-list calls throw.
 */
package cn.com.ixvolio.v2xbase.crl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.V2x;
import cn.com.ixvolio.v2xbase.entity.po.CrlRevoke;
import cn.com.ixvolio.v2xbase.entity.vo.CrlRevokeVo;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.ICrlRevokeService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;

/** J23: stored CRLs. */
class CrlRevokeServiceTest extends CrlFixture {

    @Autowired
    ICrlRevokeService crlRevokeService;

    private CrlRevoke store(String protocolId, String crl) {
        // Saved as given, and the same object is returned so the test can read the id that the
        // save fills in.
        CrlRevoke row = CrlRevoke.builder().protocolId(protocolId).crl(crl).status(true).verify(false).build();
        crlRevokeService.createCrlRevoke(row);
        return row;
    }

    /** A full linked CRL with two la groups, the first of two imax groups. */
    private static String linkedCrl(V2x signer) throws Exception {
        // Starts from a hash CRL with serial 3 and a next time one minute ahead, then changes its
        // type and adds the linked groups.
        JSONObject crl = JSON.parseObject(new String(V2x.hashCrl(3, V2x.now() + 60), StandardCharsets.UTF_8));
        crl.put("type", "FULLLINKEDCRL");
        crl.put("linkedCrls", JSON.parse("[{\"laGroups\":[{\"la1Id\":\"L1\",\"la2Id\":\"L2\",\"imaxGroups\":[{\"lsGroups\":"
                + "[{\"ls1\":\"s1\",\"ls2\":\"s2\"}]},{\"lsGroups\":[{\"ls1\":\"s3\",\"ls2\":\"s4\"}]}]},"
                + "{\"la1Id\":\"L3\",\"la2Id\":\"L4\",\"imaxGroups\":[{\"lsGroups\":[{\"ls1\":\"s5\",\"ls2\":\"s6\"}]}]}]}]"));
        // Signed after the changes, so the signature covers the linked groups.
        return Base64.getEncoder().encodeToString(signer.sign(crl.toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String message(Executable call) {
        return assertThrows(BusinessException.class, call).getMessage();
    }

    @Test
    void storedCrlsReadBackParsedPagedByIdByIdsAndAsAWhole() throws Exception {
        trust(ca);
        long next = V2x.now() + 3600;
        // Revokes two ids and stays current for an hour.
        String hash = crl(ca, 5, next, "0a0b0c0d0e0f1011", "1112131415161718");
        CrlRevoke h = store("p1", hash);
        CrlRevoke l = store("p2", linkedCrl(ca));

        List<CrlRevokeVo> page = crlRevokeService.getCrlRevoke(new Page<>(1, 10), new QueryWrapper<CrlRevoke>().eq("protocol_id", "p1")).getRecords();
        assertEquals(1, page.size());
        CrlRevokeVo vo = page.get(0);
        // Expects serial 5, series 7, the CRACA id, type 0 and a next update of date(next).
        assertEquals(Arrays.asList(5, 7L, V2x.CRACA, 0, date(next).getTime()),
                Arrays.asList(vo.getSerial(), vo.getSeries(), vo.getCracaid(), vo.getType(), vo.getNextUpdate().getTime()));
        assertEquals(List.of("0a0b0c0d0e0f1011", "1112131415161718"), vo.getCrtList().stream().map(c -> c.getCrtId()).collect(Collectors.toList()));
        // The hash row parses as type 0 and the linked row as type 1.
        assertEquals(Set.of(0, 1), crlRevokeService.getCrlsByIds(List.of(h.getId(), l.getId())).stream().map(CrlRevokeVo::getType).collect(Collectors.toSet()));
        // Each la group keeps its own view, its ids in hex ("L1" is 4c31).
        for (CrlRevokeVo linked : List.of(crlRevokeService.getCrlById(l.getId()), crlRevokeService.getCrlsByIds(List.of(l.getId())).get(0),
                crlRevokeService.getCrlRevoke(new Page<>(1, 10), new QueryWrapper<CrlRevoke>().eq("protocol_id", "p2")).getRecords().get(0))) {
            // For each la group this gives la1, la2, the first ls1 and the last ls2. The first
            // group, for example, yields L1, L2, s1 and s4.
            assertEquals(List.of("4c31 4c32 7331 7334", "4c33 4c34 7335 7336"), linked.getLinkedCrlVos().stream().map(g -> g.getLaId1() + " " + g.getLaId2()
                    + " " + g.getLsVoList().get(0).getLsId1() + " " + g.getLsVoList().get(g.getLsVoList().size() - 1).getLsId2()).collect(Collectors.toList()));
        }

        // The count is 2 while both rows are stored, and 0 once only the linked CRL remains, so
        // the linked row adds nothing to it.
        assertEquals(2, crlRevokeService.getNativeCrl(false).getHashCrlCount());
        assertEquals(2, crlRevokeService.getCrls(false).size());
        // getSecCrl returns decoded bytes, so it is compared with the Base64-decoded stored text.
        assertTrue(crlRevokeService.getSecCrl().stream().anyMatch(b -> Arrays.equals(b, Base64.getDecoder().decode(hash))));

        crlRevokeService.removeCrl(h.getId());
        assertNull(crlRevokeService.getCrlById(h.getId()));
        assertEquals(0, crlRevokeService.getNativeCrl(false).getHashCrlCount());
        crlRevokeService.removeCrls(List.of(l.getId()));
        // With no stored rows left, getNativeCrl returns null rather than an empty result.
        assertNull(crlRevokeService.getNativeCrl(false));
    }

    @Test
    void parseCrlTrustsOnlyTheStoreAndRefusesRevokedSigners() throws Exception {
        // A certificate issued by ca; its CRLs can only be checked once ca is in the store.
        V2x sub = new V2x("sub", false, ca);
        String subCrl = crl(sub, 1, V2x.now() + 60);
        // The store is still empty here, so parsing fails even before the signer is looked at.
        assertEquals("有效证书库中没有证书，无法验证", message(() -> crlRevokeService.parseCrl(hostcstoreService.getV2XCrt(), subCrl, false)));
        trust(ca);
        // parseCrl returns the decoded data field of the signed envelope.
        assertArrayEquals(Base64.getDecoder().decode(JSON.parseObject(new String(Base64.getDecoder().decode(subCrl))).getString("data")),
                crlRevokeService.parseCrl(hostcstoreService.getV2XCrt(), subCrl, true));

        V2x rogue = new V2x("rogue", false);
        String rogueCrl = crl(rogue, 1, V2x.now() + 60);
        assertEquals("证书链验证失败", message(() -> crlRevokeService.parseCrl(hostcstoreService.getV2XCrt(), rogueCrl, true)));
        JSONObject forged = JSON.parseObject(new String(Base64.getDecoder().decode(subCrl)));
        // Replaces the data field with another CRL while keeping the original signature, which
        // gives a different parse error from a wrong signer.
        forged.put("data", Base64.getEncoder().encodeToString(V2x.hashCrl(2, 0)));
        String forgedCrl = Base64.getEncoder().encodeToString(forged.toJSONString().getBytes(StandardCharsets.UTF_8));
        assertEquals("CRL解析失败", message(() -> crlRevokeService.parseCrl(hostcstoreService.getV2XCrt(), forgedCrl, true)));
        // This fixed Base64 input is refused even with verification off.
        assertThrows(BusinessException.class, () -> crlRevokeService.parseCrl(hostcstoreService.getV2XCrt(), "bm90IHNpZ25lZA==", false));

        // The first CRL revokes an unrelated id, and the second revokes sub's own id.
        store("p", crl(ca, 9, V2x.now() + 60, "00112233445566ff"));
        store("p", crl(ca, 10, V2x.now() + 60, sub.idHex()));
        // Once a stored CRL revokes sub, its CRL fails chain verification.
        assertEquals("证书链验证失败", message(() -> crlRevokeService.parseCrl(hostcstoreService.getV2XCrt(), subCrl, true)));
        // With verification off the same CRL still parses without throwing.
        crlRevokeService.parseCrl(hostcstoreService.getV2XCrt(), subCrl, false);
    }

    @Test
    void wholeListsRefuseAMalformedRow() {
        // A row whose crl is not a valid signed CRL.
        store("p", "bm90IHNpZ25lZA==");
        // One bad row makes both whole-list calls throw the format error instead of skipping it.
        assertEquals("crl 格式错误", message(() -> crlRevokeService.getNativeCrl(false)));
        assertEquals("crl 格式错误", message(() -> crlRevokeService.getCrls(false)));
    }
}
