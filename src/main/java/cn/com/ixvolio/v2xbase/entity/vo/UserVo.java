/*
 * View of a User that also holds role, group, resource and menu data. The constructor that takes a
 * User copies the matching properties and leaves the other fields for callers to fill.
 */
package cn.com.ixvolio.v2xbase.entity.vo;

import cn.com.ixvolio.v2xbase.entity.po.Group;
import cn.com.ixvolio.v2xbase.entity.po.Menu;
import cn.com.ixvolio.v2xbase.entity.po.Resource;
import cn.com.ixvolio.v2xbase.entity.po.User;

import com.springboot.cloud.common.web.entity.vo.BaseVo;

import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * 用户信息，由User生成，缓存于jetcache
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class UserVo extends BaseVo<User> {
    private String name;
    private String descr;
    private String crt;
    private String contact;
    private String citiid;
    private Boolean enabled;
    private Boolean accountNonExpired;
    private Boolean credentialsNonExpired;
    private Boolean accountNonLocked;
    private Set<String> roleIds;
    private Set<String> groupIds;
    private List<Group> groups;
    private List<Resource> resources;
    private List<Menu> menus;
    private Date createdTime;
    private Date updatedTime;

    public UserVo(User user) {
        // copyProperties copies only properties that have the same name and an assignable type, so
        // any field with no such counterpart on User stays null, just as every field does after
        // the no-args constructor.
        BeanUtils.copyProperties(user, this);
    }
}
