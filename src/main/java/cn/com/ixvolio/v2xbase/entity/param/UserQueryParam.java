/*
 * Query argument typed to User through BaseParam, holding text filters and sets of ids; Lombok
 * builds accessors and both constructors.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.User;

import com.springboot.cloud.common.web.entity.param.BaseParam;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Set;

/**
 * callSuper = false means equals and hashCode ignore any fields inherited from BaseParam.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class UserQueryParam extends BaseParam<User> {
    private String name;
    private String crt;
    private String contact;
    private String citiid;
    private Set<String> roleIds;
    private Set<String> parentRoleIds;
    private Set<String> groupIds;
}
