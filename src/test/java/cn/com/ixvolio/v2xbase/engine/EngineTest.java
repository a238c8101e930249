/*
 * Checks encryption engine records through the services: creating and modifying one rewrites
 * swsds.ini in its config directory and the GHSMAPI configuration. Key listing is chosen by the
 * engine's description. "sjj1988" answers from the Tass engine, "sjj1012" from the Sansec engine,
 * and any other description is refused.
 */
package cn.com.ixvolio.v2xbase.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.entity.engine.SansecEngine;
import cn.com.ixvolio.v2xbase.entity.engine.TassEngine;
import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.vo.EngineKeyVo;
import cn.com.ixvolio.v2xbase.service.IEngineService;
import cn.com.ixvolio.v2xbase.service.ISansecService;
import cn.com.ixvolio.v2xbase.utils.PublicKeyPEMUtils;

import cn.tass.hsm.GHSMAPI;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

class EngineTest extends IntegrationTest {

    @Autowired
    IEngineService engineService;
    @Autowired
    ISansecService sansecService;
    @Autowired
    TassEngine tassEngine;
    @Autowired
    SansecEngine sansecEngine;

    /**
     * The config directory is a JUnit temp dir, so each test writes its own swsds.ini.
     */
    private Engine engine(String descr, Path dir) {
        return Engine.builder().descr(descr).address("127.0.0.1").port(8018).timeout(5).poolSize(2).logLevel(3)
                .password("pw").configFilePath(dir.toString()).build();
    }

    @Test
    void engineRecordsWriteSwsdsIniAndUpdateTheTassConfiguration(@TempDir Path dir) throws Exception {
        // Emptied so the total from getEngineAll below is exactly 1.
        clear("v2x_engine");
        Engine engine = engine("sjj1988", dir);
        assertTrue(engineService.createEngine(engine));
        // Called between create and modify; its result is not checked in this test.
        sansecService.getAllKeyList(engine);
        engine.setPort(9000);
        assertTrue(engineService.modifyEngine(engine, new UpdateWrapper<Engine>().eq("id", engine.getId())));
        String ini = Files.readString(dir.resolve("swsds.ini"));
        // The HSM1 section must list ip, port and passwd in that order, with the modified port.
        assertTrue(ini.contains("[HSM1]\nip=127.0.0.1\nport=9000\npasswd=pw\n") && ini.contains("poolsize=2"), ini);
        // The Tass API's configuration follows the same port change.
        assertTrue(GHSMAPI.getConfigure().contains("port=9000"));
        assertEquals(9000, engineService.getEngineById(engine.getId()).getPort());
        assertEquals(1, engineService.getEngineByCondition(new Page<>(1, 10), new QueryWrapper<Engine>().eq("descr", "sjj1988")).getTotal());
        assertEquals(1, engineService.getEngineAll(new Page<>(1, 10)).getTotal());
        // Expected false while this sjj1988 record is stored.
        assertFalse(engineService.isEngineCardHas());
        assertTrue(engineService.batchRemoveEngine(List.of(engine.getId())));
    }

    @Test
    void keysAreListedFromBothMachinesAndOtherEnginesRefused(@TempDir Path dir) throws Exception {
        List<EngineKeyVo> tass = sansecService.getAllKeyList(engine("sjj1988", dir));
        // Eight entries from Tass: entry 0 holds the key for arguments (1, 1) in PEM form, and
        // entry 1 is flagged as an encryption key.
        assertEquals(8, tass.size());
        assertEquals(pem(tassEngine.getPublicKey(1, 1)), tass.get(0).getPublicKey());
        assertTrue(tass.get(1).isEncKey());

        List<EngineKeyVo> sansec = sansecService.getAllKeyList(engine("sjj1012", dir));
        // Four entries from Sansec; its first entry carries the encryption-key flag through
        // isHasEnckey.
        assertEquals(4, sansec.size());
        assertTrue(sansec.get(0).isHasEnckey());
        assertEquals(pem(sansecEngine.getPublicKey(1, 1)), sansec.get(0).getPublicKey());

        Exception refused = assertThrows(Exception.class, () -> sansecService.getAllKeyList(engine("other", dir)));
        // The refusal message is compared verbatim, so changing its text in the service breaks
        // this test.
        assertEquals("不支持的加密引擎", refused.getMessage());
    }

    /**
     * Turns raw key bytes into Base64 and then PEM, the form the key list entries carry.
     */
    private static String pem(byte[] der) {
        return PublicKeyPEMUtils.toPEMString(Base64.getEncoder().encodeToString(der));
    }
}
