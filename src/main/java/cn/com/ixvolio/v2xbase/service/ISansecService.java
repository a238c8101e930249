/*
 * Declares one call that lists EngineKeyVo entries for a given Engine and may throw Exception.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.entity.vo.EngineKeyVo;

import java.util.List;

public interface ISansecService {

    List<EngineKeyVo> getAllKeyList(Engine engine) throws Exception;

}
