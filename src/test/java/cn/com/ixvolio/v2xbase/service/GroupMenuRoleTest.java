/*
 * Tests groups, menus, roles and the relation tables that join them to users, roles and resources.
 * setUp empties those tables but keeps roles 101 to 105, which the tests use as fixed ids. Role
 * and resource id sets given on add land in relation tables and come back from the query methods.
 * Reads by id are served from a cache that direct SQL does not reach, while updates through the
 * service do.
 */
package cn.com.ixvolio.v2xbase.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.ixvolio.v2xbase.IntegrationTest;
import cn.com.ixvolio.v2xbase.entity.param.GroupQueryParam;
import cn.com.ixvolio.v2xbase.entity.param.MenuQueryParam;
import cn.com.ixvolio.v2xbase.entity.param.RoleQueryParam;
import cn.com.ixvolio.v2xbase.entity.po.Group;
import cn.com.ixvolio.v2xbase.entity.po.Menu;
import cn.com.ixvolio.v2xbase.entity.po.Role;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class GroupMenuRoleTest extends IntegrationTest {

    @Autowired
    IGroupService groupService;
    @Autowired
    IGroupRoleService groupRoleService;
    @Autowired
    IGroupResourceService groupResourceService;
    @Autowired
    IUserGroupService userGroupService;
    @Autowired
    IMenuService menuService;
    @Autowired
    IRoleMenuService roleMenuService;
    @Autowired
    IRoleService roleService;
    @Autowired
    IUserRoleService userRoleService;

    @BeforeEach
    void setUp() {
        clear("v2x_groups", "v2x_group_role_relation", "v2x_group_resource_relation", "v2x_resource", "v2x_user_group_relation",
                "v2x_menus", "v2x_role_menu_relation", "v2x_user_role_relation");
        // Keeps the five roles the tests rely on, e.g. role 101 with number 1 and 104 with number
        // 4 as checked in rolesAndUserRoles.
        jdbc.update("DELETE FROM v2x_roles WHERE id NOT IN ('101', '102', '103', '104', '105')");
    }

    @Test
    void groupsKeepTheirRolesResourcesAndMembers() {
        // Inserted directly so the user's resource lookup has a name to return.
        jdbc.update("INSERT INTO v2x_resource (id, name) VALUES ('r1', 'crl')");
        Group group = Group.builder().name("ops").enabled(true).deleted("N")
                .roleIds(Set.of("102", "103")).resourceIds(Set.of("r1")).build();
        assertTrue(groupService.add(group));
        // An empty role set saves nothing and returns false.
        assertFalse(groupRoleService.saveBatch(group.getId(), Collections.emptySet()));

        GroupQueryParam byName = new GroupQueryParam("ops", null);
        assertEquals(1, groupService.query(new Page<>(1, 10), byName).getTotal());
        // An empty filter counts every group, here just the one.
        assertEquals(1, groupService.query(new Page<>(1, 10), new GroupQueryParam()).getTotal());
        GroupQueryParam byRole = new GroupQueryParam(null, Set.of("102", "103"));
        IPage<Group> withRoles = groupService.queryByRole(new Page<>(1, 10), byRole);
        // Compares total, current page and first id together: one hit on page 1 and it is this
        // group.
        assertEquals(List.of(1L, 1L, group.getId()), List.of(withRoles.getTotal(), withRoles.getCurrent(), withRoles.getRecords().get(0).getId()));

        userGroupService.saveBatch("u1", Set.of(group.getId()));
        assertEquals(Set.of(group.getId()), userGroupService.queryByUserId("u1"));
        assertEquals("ops", userGroupService.queryGroupByUserId("u1").get(0).getName());
        // Resources are reached from the user through its group.
        assertEquals("crl", groupResourceService.queryResourceByUserId("u1").get(0).getName());

        assertEquals("ops", groupService.get(group.getId()).getName());
        jdbc.update("UPDATE v2x_groups SET name = 'changed' WHERE id = ?", group.getId());
        // Still "ops" after the direct SQL rename, because get is served from the cache.
        assertEquals("ops", groupService.get(group.getId()).getName());
        group.setName("ops2");
        groupService.update(group);
        // Updating through the service refreshes what get returns.
        assertEquals("ops2", groupService.get(group.getId()).getName());

        groupService.delete(group.getId());
        assertNull(groupService.get(group.getId()));
        assertTrue(groupRoleService.queryByGroupId(group.getId()).isEmpty());
        // Deleting the group drops its role links and the resources its members reached through
        // it.
        assertTrue(groupResourceService.queryResourceByUserId("u1").isEmpty());
    }

    @Test
    void groupsAnswerTheirRoleAndResourceIds() {
        // r1 and r2 are absent from v2x_resource, yet their ids are still stored and returned.
        Group group = Group.builder().name("ops").enabled(true).deleted("N")
                .roleIds(Set.of("102", "103")).resourceIds(Set.of("r1", "r2")).build();
        groupService.add(group);
        assertEquals(Set.of("102", "103"), groupRoleService.queryByGroupId(group.getId()));
        assertEquals(Set.of("r1", "r2"), groupResourceService.queryByGroupId(group.getId()));
        // An unknown group yields an empty set, not null.
        assertTrue(groupRoleService.queryByGroupId("unknown").isEmpty());
        assertTrue(groupResourceService.queryByGroupId("unknown").isEmpty());
    }

    @Test
    void aMenuMovesUnderANewParent() {
        // A null parent id makes a top-level menu; a null role set gives it no role links.
        Menu home = new Menu(null, "home", "/home", 1, null);
        menuService.add(home);
        Menu other = new Menu(null, "other", "/other", 2, null);
        menuService.add(other);
        Menu child = new Menu(home.getId(), "child", "/home/child", 3, null);
        menuService.add(child);
        assertEquals(home.getId(), menuService.get(child.getId()).getParentId());

        // Moves the child from home to other, and queries by either parent reflect the move.
        assertTrue(menuService.update(child.getId(), other.getId()));
        assertEquals("child", menuService.queryByParentId(other.getId()).get(0).getName());
        assertTrue(menuService.queryByParentId(home.getId()).isEmpty());
        assertEquals(other.getId(), menuService.get(child.getId()).getParentId());
    }

    @Test
    void menusFollowTheirRoles() {
        Menu home = new Menu(null, "home", "/home", 1, Set.of("101", "102"));
        menuService.add(home);
        Menu child = new Menu(home.getId(), "child", "/home/child", 2, null);
        menuService.add(child);
        assertEquals(Set.of("101", "102"), menuService.get(home.getId()).getRoleIds());
        // The child gets no role links from its parent; roles are not inherited.
        assertTrue(roleMenuService.queryRoleIdsByMenuId(child.getId()).isEmpty());
        assertEquals("home", menuService.queryByRoleIds(Set.of("102")).get(0).getName());
        assertTrue(menuService.queryByRoleIds(Set.of("105")).isEmpty());
        // Both an unknown role and an empty role set give an empty list.
        assertTrue(menuService.queryByRoleIds(Set.of()).isEmpty());
        assertEquals(Set.of("101", "102"), menuService.query(new MenuQueryParam()).stream()
                .filter(m -> m.getId().equals(home.getId())).findFirst().get().getRoleIds());
        assertEquals("child", menuService.queryByParentId(home.getId()).get(0).getName());

        home.setName("start");
        home.setRoleIds(Set.of("103"));
        menuService.update(home);
        Menu updated = menuService.get(home.getId());
        assertEquals("start", updated.getName());
        // Updating replaces the role set; 101 and 102 are dropped for 103.
        assertEquals(Set.of("103"), updated.getRoleIds());

        assertEquals("child", menuService.get(child.getId()).getName());
        menuService.deleteIds(Set.of(child.getId()));
        assertNull(menuService.get(child.getId()));
        menuService.delete(home.getId());
        assertNull(menuService.get(home.getId()));
        // Deleting a menu also removes its role links.
        assertTrue(roleMenuService.queryRoleIdsByMenuId(home.getId()).isEmpty());
    }

    @Test
    void rolesAndUserRoles() {
        // At least the five kept roles are present.
        assertTrue(roleService.getAll().size() >= 5);
        Role role = new Role(7, "operator", "101", null);
        roleService.add(role);
        assertEquals(7, roleService.get(role.getId()).getRole());
        assertEquals(1, roleService.query(new Page<>(1, 10), new RoleQueryParam("operator", null)).getTotal());
        // Finding the new role by id set {101} relies on the "101" passed to its constructor.
        assertEquals(role.getId(), roleService.queryByRole(new RoleQueryParam(null, Set.of("101"))).get(0).getId());
        role.setName("operator2");
        roleService.update(role);
        assertEquals("operator2", roleService.get(role.getId()).getName());
        roleService.delete(role.getId());
        assertNull(roleService.get(role.getId()));

        userRoleService.saveBatch("u1", Set.of("101", "104"));
        // Roles 101 and 104 map to role numbers 1 and 4.
        assertEquals(Set.of(1, 4), roleService.query("u1").stream().map(Role::getRole).collect(Collectors.toSet()));
        assertEquals(Set.of("101", "104"), userRoleService.queryByUserId("u1"));
        assertEquals("u1", userRoleService.queryByRoleIds(Set.of("104")).get(0).getUserId());
        userRoleService.removeByUserId("u1");
        // After removeByUserId the user holds no roles.
        assertTrue(roleService.query("u1").isEmpty());
    }
}
