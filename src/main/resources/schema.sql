-- 数据库表结构，启动时执行，可重复执行

CREATE TABLE IF NOT EXISTS v2x_users (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    descr VARCHAR(255),
    crt TEXT,
    contact VARCHAR(255),
    citiid VARCHAR(255),
    enabled TINYINT(1) DEFAULT 1,
    account_non_expired TINYINT(1) DEFAULT 1,
    credentials_non_expired TINYINT(1) DEFAULT 1,
    account_non_locked TINYINT(1) DEFAULT 1,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_roles (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    role INT,
    name VARCHAR(255),
    parent_id VARCHAR(64),
    descr VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_user_role_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id VARCHAR(64),
    role_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_user_group_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_id VARCHAR(64),
    group_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_groups (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    descr VARCHAR(255),
    enabled TINYINT(1),
    parent_id VARCHAR(64),
    deleted CHAR(1) DEFAULT 'N',
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_group_role_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    group_id VARCHAR(64),
    role_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_group_resource_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    group_id VARCHAR(64),
    resource_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_resource (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    code VARCHAR(255),
    url VARCHAR(255),
    descr VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_role_resource_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    role_id VARCHAR(64),
    resource_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_menus (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    parent_id VARCHAR(64),
    name VARCHAR(255),
    href VARCHAR(255),
    order_num INT,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_role_menu_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    menu_id VARCHAR(64),
    role_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_hostcstore (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    crt TEXT,
    privk TEXT,
    csr TEXT,
    type INT,
    cert_type INT,
    enabled TINYINT(1),
    engine INT,
    pub_key TEXT,
    cert_id VARCHAR(255),
    enc_privk TEXT,
    enc_pub_key TEXT,
    online TINYINT(1) DEFAULT 0,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_engine (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    descr VARCHAR(255),
    address VARCHAR(255),
    port INT,
    timeout INT,
    password VARCHAR(255),
    mark VARCHAR(255),
    pool_size INT,
    log_level INT,
    config_file_path VARCHAR(255),
    log_file_path VARCHAR(255),
    enabled TINYINT(1),
    name VARCHAR(255),
    type INT,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_crl_protocol (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    protocol VARCHAR(255),
    predefined_source INT,
    address VARCHAR(255),
    port VARCHAR(255),
    base_dn VARCHAR(255),
    user_dn VARCHAR(255),
    password VARCHAR(255),
    filter VARCHAR(255),
    crl_attribute_name VARCHAR(255),
    update_period INT,
    retry_interval INT,
    verify TINYINT(1),
    descr VARCHAR(255),
    disable_crl_update TINYINT(1),
    verify_connection TINYINT(1),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_crl_revoke (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    protocol_id VARCHAR(64),
    crl TEXT,
    last_update DATETIME,
    next_update DATETIME,
    owner VARCHAR(255),
    status TINYINT(1),
    verify TINYINT(1),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_crl_config (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    enable TINYINT(1),
    log_level INT,
    cpu_limit TINYINT(1),
    orphan VARCHAR(255),
    protocol_ids VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_ldap_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    last_update DATETIME,
    next_update DATETIME,
    record TEXT,
    status TINYINT(1),
    protocol_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_global_config (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    init_time DATETIME,
    unit VARCHAR(255),
    j INT,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_crt_template (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    attribute TEXT,
    mark VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_crt_template_application_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    template_id VARCHAR(64),
    app_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_crt_template_issue_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    template_id VARCHAR(64),
    group_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_crt_template_request_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    template_id VARCHAR(64),
    group_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_application (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    psid VARCHAR(255),
    descr VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_application_type (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    descr VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_application_type_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    app_id VARCHAR(64),
    type_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_application_group (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    descr VARCHAR(255),
    type INT,
    min_chain_length INT,
    chain_length_range INT,
    ee_type INT,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_application_group_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    group_id VARCHAR(64),
    app_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_application_ssp (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    type INT,
    descr VARCHAR(255),
    crl_series VARCHAR(255),
    crl_type INT,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_application_ssp_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    ssp_id VARCHAR(64),
    app_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_psid_ssp (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    app_id VARCHAR(64),
    ssp_id VARCHAR(64),
    descr VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_psid_ssp_range (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    app_id VARCHAR(64),
    range_id VARCHAR(64),
    descr VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_ssp_range (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    type INT,
    ssp VARCHAR(255),
    descr VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_base_type (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    value VARCHAR(255),
    display_content VARCHAR(255),
    descr VARCHAR(255),
    is_default TINYINT(1),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_data_type (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    reference_name VARCHAR(255),
    base_type VARCHAR(255),
    tips VARCHAR(255),
    descr VARCHAR(255),
    type INT,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_data_base_type_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    data_id VARCHAR(64),
    type_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_ca (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(255),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_ca_crt_template_relation (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    ca_id VARCHAR(64),
    template_id VARCHAR(64),
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_action_log (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    source_ip VARCHAR(255),
    username VARCHAR(255),
    action_time DATETIME,
    method_name VARCHAR(255),
    request_path VARCHAR(255),
    req_body TEXT,
    resp_body TEXT,
    signature TEXT,
    created_by VARCHAR(100),
    updated_by VARCHAR(100),
    created_time DATETIME,
    updated_time DATETIME
);

CREATE TABLE IF NOT EXISTS v2x_ldap_job (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    protocol_id VARCHAR(64),
    job_name VARCHAR(255),
    next_job_name VARCHAR(255),
    next_time DATETIME,
    status INT,
    created_by VARCHAR(100),
    created_time DATETIME,
    updated_by VARCHAR(100),
    updated_time DATETIME
);
