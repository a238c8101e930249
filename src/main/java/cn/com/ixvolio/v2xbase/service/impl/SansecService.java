/*
 * Chooses one of two injected key engines from the Engine's descriptor, "sjj1012" for SansecEngine
 * and "sjj1988" for TassEngine. It configures the chosen engine with that Engine and then asks it
 * for keys; any other descriptor raises an exception. It also wraps a public key as PEM inside a
 * small XML string.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.entity.engine.SansecEngine;
import cn.com.ixvolio.v2xbase.entity.engine.TassEngine;
import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.vo.EngineKeyVo;
import cn.com.ixvolio.v2xbase.service.ISansecService;
import cn.com.ixvolio.v2xbase.utils.PublicKeyPEMUtils;

import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SansecService implements ISansecService {
    private static final Logger log = LoggerFactory.getLogger(SansecService.class);

    @Autowired
    private TassEngine tassEngine;

    @Autowired
    private SansecEngine sansecEngine;

    @Override
    public List<EngineKeyVo> getAllKeyList(Engine engine) throws Exception {


        if (engine.getDescr().equals("sjj1012")) {
            // config must run before the engine is queried, because the engine is set up from the
            // Engine passed in on each call.
            sansecEngine.config(engine);
            return sansecEngine.getAllKeyList();
        } else if (engine.getDescr().equals("sjj1988")) {
            tassEngine.config(engine);
            return tassEngine.getAllKeyList();
        } else {
            throw new Exception("不支持的加密引擎");
        }
    }

    public String createXmlPrivkey(String engineName, int keyNum, byte[] publicKey) {
        // The key is Base64-encoded for the PEM body, and the whole PEM text is Base64-encoded
        // again with the platform default charset to form the evp value. For keyNum 3 the result
        // reads <privk><engine>name</engine><kid>3</kid><evp>…</evp></privk>.
        String pemKey = PublicKeyPEMUtils.toPEMString(Base64.encodeBase64String(publicKey));
        String evp = Base64.encodeBase64String(pemKey.getBytes());
        StringBuilder sb = new StringBuilder();
        sb.append("<privk>").append("<engine>").append(engineName).append("</engine>")
                .append("<kid>").append(keyNum).append("</kid>").append("<evp>").append(evp).append("</evp>")
                .append("</privk>");
        String pk = sb.toString();
        log.info("Privkey:{}", pk);
        return pk;
    }


    public byte[] genrateKeyPairFromEngine(Engine engine, int keyNum, int type) throws Exception {
        // A null engine gets its own message instead of failing on getDescr().
        if (engine == null) {
            throw new Exception("未找到配置的加密引擎项");
        } else if (engine.getDescr().equals("sjj1012")) {
            sansecEngine.config(engine);
            return sansecEngine.getPublicKey(keyNum, type);
        } else if (engine.getDescr().equals("sjj1988")) {
            tassEngine.config(engine);
            return tassEngine.getPublicKey(keyNum, type);

        } else {
            throw new Exception("不支持的加密引擎");
        }
    }


}
