package cn.com.ixvolio.v2xbase.service;

import java.util.Set;

/**
 * <p>
 * 组-角色表 服务类
 * </p>
 */
public interface IGroupRoleService  {
    /**
     * 保存组角色
     * @param orgId
     * @param roleIds
     * @return
     */
    boolean saveBatch(String orgId, Set<String> roleIds);

    /**
     * 根据组Id删除组角色
     * @param orgId
     * @return
     */
    boolean removeByGroupId(String orgId);

    /**
     * 查询组角色
     * @param groupId
     * @return
     */
    Set<String> queryByGroupId(String groupId);
}
