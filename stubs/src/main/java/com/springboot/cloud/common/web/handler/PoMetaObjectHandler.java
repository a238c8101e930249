/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the
 * MyBatis-Plus handler that fills a row's audit columns, the user from getCurrentUsername() and
 * the time now; a column the row lacks is left alone.
 */
package com.springboot.cloud.common.web.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;

public class PoMetaObjectHandler implements MetaObjectHandler {

    public String getCurrentUsername() {
        return "system";
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        String username = getCurrentUsername();
        Date now = new Date();
        // setFieldValByName only sets a field the row has a setter for.
        setFieldValByName("createdBy", username, metaObject);
        setFieldValByName("updatedBy", username, metaObject);
        setFieldValByName("createdTime", now, metaObject);
        setFieldValByName("updatedTime", now, metaObject);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        setFieldValByName("updatedBy", getCurrentUsername(), metaObject);
        setFieldValByName("updatedTime", new Date(), metaObject);
    }
}
