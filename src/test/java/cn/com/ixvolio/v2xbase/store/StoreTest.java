package cn.com.ixvolio.v2xbase.store;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.V2x;
import cn.com.ixvolio.v2xbase.entity.po.CertTemplate;
import cn.com.ixvolio.v2xbase.entity.po.Hostcstore;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IHostcstoreService;
import cn.com.ixvolio.v2xbase.service.ITemplateService;
import cn.com.ixvolio.v2xbase.service.impl.HostcstoreServiceImpl;

import com.springboot.cloud.common.core.entity.vo.Result;

import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.mock.web.MockMultipartFile;

/**
 * The certificate store on an empty table, with the fixed-key caches (online certificate, V2X chain) dropped.
 */
abstract class StoreTest extends IntegrationTest {

    @Autowired
    IHostcstoreService store;
    @Autowired
    StringRedisTemplate redis;
    @Autowired
    ITemplateService templates;

    @BeforeEach
    void emptyStore() {
        clear("v2x_hostcstore", "v2x_crt_template", "v2x_engine");
        String system = HostcstoreServiceImpl.getSystem();
        redis.delete(List.of("crtOnline::" + system + "online", "crtChain::" + system + "crtChain"));
    }

    static MockMultipartFile file(byte[] bytes) {
        return new MockMultipartFile("file", bytes);
    }

    static MockMultipartFile file(String text) {
        return file(text.getBytes());
    }

    static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Each result is a failure with the message. */
    static void failed(String message, Result... results) {
        for (Result result : results) {
            assertEquals(message, result.getMesg());
        }
    }

    /** Each call throws a BusinessException with the message. */
    static void refused(String message, Executable... calls) {
        for (Executable call : calls) {
            assertEquals(message, assertThrows(BusinessException.class, call).getMessage());
        }
    }

    int rows() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM v2x_hostcstore", Integer.class);
    }

    /** The stored row whose column has that value (the only one). */
    Hostcstore row(String column, String value) {
        return jdbc.queryForObject("SELECT id, crt, privk, csr, type, cert_type, engine, pub_key, cert_id, enc_privk, enc_pub_key"
                + " FROM v2x_hostcstore WHERE " + column + " = ?", new BeanPropertyRowMapper<>(Hostcstore.class), value);
    }

    /** Imports the V2X certificate (with its key when keyed) and gives its row id. */
    String stored(V2x crt, boolean keyed) throws Exception {
        store.createByPem(crt.base64(), keyed ? crt.key.getKeyPem() : null, 1);
        return store.getByCrt(crt.base64()).getId();
    }

    String template(String attribute) {
        CertTemplate template = CertTemplate.builder().name("t").attribute(attribute).build();
        templates.createCertTemplate(template);
        return template.getId();
    }

    /** A pending CSR row (type 1) for the certificate's key and certId. */
    String pendingCsr(V2x crt, String certId) throws Exception {
        Hostcstore csr = Hostcstore.builder().csr(crt.base64()).privk("csr key").pubKey(b64(crt.key.getPublicKey()))
                .certId(certId).type(1).certType(1).engine(0).build();
        store.createHostcstore(csr);
        return csr.getId();
    }
}
