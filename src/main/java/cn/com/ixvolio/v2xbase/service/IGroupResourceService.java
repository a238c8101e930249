package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.Resource;
import cn.com.ixvolio.v2xbase.entity.po.RoleResource;

import java.util.List;
import java.util.Set;

/**
 * <p>
 * 组-资源表 服务类
 * </p>
 */
public interface IGroupResourceService {
    /**
     * 保存批量组资源
     * @param groupId
     * @param resourceIds
     * @return
     */
    boolean saveBatch(String groupId, Set<String> resourceIds);

    /**
     * 根据组Id删除
     * @param groupId
     * @return
     */
    boolean removeByGroupId(String groupId);

    /**
     * 根据组Id查询
     * @param groupId
     * @return
     */
    Set<String> queryByGroupId(String groupId);

    /**
     * 根据组ids查询
     * @param groupIds
     * @return
     */
    List<RoleResource> queryByGroupIds(Set<String> groupIds);

    /**
     * 根据userId查询数据
     * @param userId
     * @return
     */
    List<Resource> queryResourceByUserId(String userId);


}
