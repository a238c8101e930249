/*
 * Contract for crypto-engine back ends. config connects to the device first, and after that public
 * keys can be read by index or listed.
 */
package cn.com.ixvolio.v2xbase.entity.engine;

import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.vo.EngineKeyVo;

import java.util.List;

/**
 * 加密引擎服务
 */
public interface IBaseEngineService {

    void config(Engine engine)throws Exception;

    byte[] getPublicKey(int keyNum,int enc) throws Exception;

    List<EngineKeyVo> getAllKeyList() throws Exception;
}
