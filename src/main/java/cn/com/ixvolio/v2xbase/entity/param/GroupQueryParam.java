/*
 * Query parameter for groups that adds a name and a set of role IDs to BaseParam. Lombok supplies
 * the accessors, both constructors and equality based on these fields only.
 */
package cn.com.ixvolio.v2xbase.entity.param;

import cn.com.ixvolio.v2xbase.entity.po.Group;

import com.springboot.cloud.common.web.entity.param.BaseParam;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GroupQueryParam extends BaseParam<Group> {
    private String name;
    private Set<String> roleIds;
}
