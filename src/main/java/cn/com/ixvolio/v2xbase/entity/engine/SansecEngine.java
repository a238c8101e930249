/*
 * Registers the SwxaJCE provider for a hardware crypto device and reads the SM2 key pairs stored
 * at its numbered indexes. config must run first, since the key methods reach the device only
 * through that provider, by way of genInternalKey. Each key number n owns two device indexes: 2n-1
 * and 2n.
 */
package cn.com.ixvolio.v2xbase.entity.engine;

import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.vo.EngineKeyVo;
import cn.com.ixvolio.v2xbase.exception.SansecException;
import cn.com.ixvolio.v2xbase.utils.PublicKeyPEMUtils;

import com.google.common.collect.Lists;
import com.sansec.device.SDSFactory;
import com.sansec.device.bean.config.userConfig;
import com.sansec.jce.provider.SwxaProvider;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 三未信安加密机引擎
 */
@Service
public class SansecEngine implements IBaseEngineService{

    @Override
    public void config(Engine engine) throws Exception {
        try {
            // Type 1 registers the provider with its default settings and uses no address. Any
            // other type builds an explicit connection config from the Engine. A failure in either
            // branch is rethrown as a SansecException with a fixed message, and the cause is
            // dropped.
            if(engine.getType() == 1){
                Security.addProvider(new SwxaProvider());
                SDSFactory.getInstance();
            }else{
                userConfig myconfig = new userConfig();
                myconfig.setIpAddress(engine.getAddress());
                myconfig.setPort(String.valueOf(engine.getPort()));
                if(!StringUtils.isEmpty(engine.getPassword())){
                    myconfig.setPasswrod(engine.getPassword());
                }
                // A zero pool size or timeout, or an empty password, leaves that setting at the
                // provider default. A nonzero timeout sets both the connect and the service
                // timeouts.
                if(engine.getPoolSize()!=0){
                    myconfig.setPoolSize(String.valueOf(engine.getPoolSize()));
                }
                if(engine.getTimeout() != 0){
                    myconfig.setConnect(String.valueOf(engine.getTimeout()));
                    myconfig.setService(String.valueOf(engine.getTimeout()));
                }
                myconfig.setLogLevel("0");
                Security.addProvider(new SwxaProvider(myconfig));
                SDSFactory.reGetInstance(myconfig);
            }
        }catch (Exception e){
            throw new SansecException("加密引擎连接失败");
        }
    }

    @Override
    public byte[] getPublicKey(int keyNum, int enc) throws Exception {
        int kid;
        // enc 1 picks the odd index and any other value picks the even one; for example, keyNum 3
        // gives index 5 or index 6.
        if(enc ==1){
            kid = keyNum * 2 -1;
        }else{
            kid=keyNum * 2;
        }
        KeyPair keyPair = genInternalKey(kid, "SM2");
        // A null here means genInternalKey could not obtain a pair at that index.
        if (keyPair == null) {
            throw new SansecException("该索引无可用密钥");
        }
        return keyPair.getPublic().getEncoded();
    }

    @Override
    public List<EngineKeyVo> getAllKeyList() throws Exception {
        List<EngineKeyVo> engineKeyVoList = Lists.newArrayList();
        // Probes key numbers 1 to 50, which means device indexes 1 to 100, with two lookups per
        // number.
        for(int i=0;i<50;i++){
            int keyNum = i + 1;
            //从1开始，[2n-1,2n]两个索引为一组如1，2;3，4
            int enckeyNum=2*keyNum;
            int signKeyNum=enckeyNum-1;
            boolean signKeyhasEnckey=false;
            KeyPair encSm2keyPair = genInternalKey(enckeyNum, "SM2");
            KeyPair signSm2keyPair = genInternalKey(signKeyNum, "SM2");
            // A pair at the odd index becomes an entry flagged as not an encryption key, and it
            // records whether the even index also holds a pair. The key size is always reported as
            // 256.
            if(signSm2keyPair != null){
                if(encSm2keyPair!=null){
                    signKeyhasEnckey = true;
                }
                //不是加密私钥
                engineKeyVoList.add(new EngineKeyVo(keyNum,"SM2", PublicKeyPEMUtils.toPEMString(Base64.encodeBase64String(signSm2keyPair.getPublic().getEncoded())),256,false,signKeyhasEnckey));
            }
            // An even-index entry is flagged as an encryption key, and its has-encryption-key flag
            // is always false.
            if(encSm2keyPair!=null){
                //是加密私钥
                engineKeyVoList.add(new EngineKeyVo(keyNum,"SM2", PublicKeyPEMUtils.toPEMString(Base64.encodeBase64String(encSm2keyPair.getPublic().getEncoded())),256,true,false));
            }
        }
        return engineKeyVoList;
    }


    private KeyPair genInternalKey(int keyNum, String alg) {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(alg, "SwxaJCE");
            // The index goes into the upper 16 bits of the size argument; for example, index 3
            // becomes 196608.
            kpg.initialize(keyNum << 16);
            return kpg.genKeyPair();
        }catch (Exception e){
            //该索引无可用密钥时返回null
        }
        // Any exception, including a provider that was never registered, ends here as null, so
        // callers see it the same as an empty index.
        return null;
    }
}
