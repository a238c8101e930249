/*
 * Declares SspRange maintenance over the MyBatis-Plus IService. It covers add, paged listing
 * filtered by SspRangeQueryParam, and lookup by id. It also covers modification and removal by one
 * id or an id set, and each write returns a success flag.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.param.SspRangeQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.SspRange;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Set;

/**
 * <p>
 * 服务类
 * </p>
 *
 */
public interface ISspRangeSerivce extends IService<SspRange> {

    boolean add(SspRange sspRange);

    IPage<SspRange> pageSspRange(IPage<SspRange> page, SspRangeQueryParam sspRangeQueryParam);

    SspRange getSspRangeById(String id);

    boolean removeSspRange(String id);

    boolean batchRemoveSspRange(Set<String> idList);

    boolean modifySspRange(SspRange sspRange);
}
