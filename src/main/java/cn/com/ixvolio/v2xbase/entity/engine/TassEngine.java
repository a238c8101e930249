/*
 * Wraps a GHSMAPI client for a network HSM. config creates the client from the Engine's address,
 * port and timeout. The key methods then read SM2 public key coordinates from it and DER-encode
 * them, and the listing also turns them into PEM. api stays null until config runs, so the key
 * methods fail if they are called before it.
 */
package cn.com.ixvolio.v2xbase.entity.engine;

import cn.com.ixvolio.jcee.utils.codec.binary.Base64;
import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.vo.EngineKeyVo;
import cn.com.ixvolio.v2xbase.utils.PublicKeyPEMUtils;
import cn.tass.exceptions.TAException;
import cn.tass.hsm.GHSMAPI;
import cn.tass.hsm.Host;
import cn.tass.hsm.LogConfig;
import cn.tass.kits.Forms;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TassEngine implements IBaseEngineService {

    private GHSMAPI api;

    @Override
    public void config(Engine engine) throws Exception {
        // Only the first call connects; later calls keep the existing client even if the Engine
        // differs.
        if (api ==null) {
            Host host1 = new Host("GHSM", 0, engine.getAddress(), engine.getPort(), engine.getTimeout());
            List<Host> hosts = new ArrayList<Host>() {{
                add(host1);
            }};
            LogConfig logConfig = new LogConfig();
            api=GHSMAPI.getInstance(hosts,logConfig);
        }
    }

    public void updateConfig(String config) throws Exception {
        // Has no effect until config has created the client.
        if(api!=null){
            GHSMAPI.updateConfigure(config);
        }
    }

    @Override
    public byte[] getPublicKey(int keyNum, int encNo) throws Exception {
        // encNo is shifted to zero-based, so 1 passes 0 and 2 passes 1. listKeys reads 0 as the
        // signing key and 1 as the encryption key.
        List<byte[]> keyInfo = api.getECCorSM2PublicKey(keyNum, encNo - 1);
        byte[] xy = keyInfo.get(0);
        return Forms.eccPublicKeyDerEncod(xy);
    }

    @Override
    public List<EngineKeyVo> getAllKeyList() throws Exception {
        List<EngineKeyVo> engineKeyVoList = Lists.newArrayList();
        listKeys(engineKeyVoList);
        return engineKeyVoList;
    }

    public void listKeys(List<EngineKeyVo> engineKeyVoList) throws TAException {
        List<Integer> keys = api.listKeys(2,1);
        // Each listed index adds two entries, signing first and then encryption. The signing entry
        // is always flagged as having a paired encryption key.
        for(Integer keyIndex:keys){
            System.out.println("keyIndex:"+keyIndex);
            List<byte[]> keyInfoSign = api.getECCorSM2PublicKey(keyIndex,0);
            List<byte[]> keyInfoEnc = api.getECCorSM2PublicKey(keyIndex, 1);
            byte[] pubkeySign = Forms.eccPublicKeyDerEncod(keyInfoSign.get(0));
            byte[] pubkeyEnc = Forms.eccPublicKeyDerEncod(keyInfoEnc.get(0));
            engineKeyVoList.add(new EngineKeyVo(keyIndex,"SM2", PublicKeyPEMUtils.toPEMString(Base64.encodeBase64String(pubkeySign)),256,false,true));
            engineKeyVoList.add(new EngineKeyVo(keyIndex,"SM2",PublicKeyPEMUtils.toPEMString(Base64.encodeBase64String(pubkeyEnc)),256,true,false));
        }
    }

    public GHSMAPI getApi() {
        return api;
    }
}
