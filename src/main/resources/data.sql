-- 代码依赖的角色：init将type 1映射为101、type 4映射为104，login比较type与角色编码
INSERT IGNORE INTO v2x_roles (id, role, name) VALUES
    ('101', 1, 'SUPER_ADMIN'),
    ('102', 2, 'ADMIN'),
    ('103', 3, 'CLOUD'),
    ('104', 4, 'SUPER_AUDIT'),
    ('105', 5, 'AUDIT');
