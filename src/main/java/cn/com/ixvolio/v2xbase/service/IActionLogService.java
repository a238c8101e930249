/*
 * Action log service built on MyBatis-Plus IService<ActionLog>. It adds batch recording, paged
 * lookup filtered by a QueryWrapper the caller builds, an export selected by type and username
 * into a named file, and lookup by id.
 */
package cn.com.ixvolio.v2xbase.service;

import cn.com.ixvolio.v2xbase.entity.po.ActionLog;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 系统日志 服务类
 * </p>
 */
public interface IActionLogService extends IService<ActionLog> {
    /**
     * 记录操作日志
     * @param actionLogs
     */
    void batchInsert(List<ActionLog> actionLogs);

    /**
     * 日志审计
     * @param page
     * @param wrapper
     * @return
     */
    public IPage<ActionLog> getActionLogByCondition(IPage<ActionLog> page, QueryWrapper<ActionLog> wrapper);

    /**
     * 导出日志审计
     *
     * @return
     */
    public boolean auditLog(String type, String username, String fileName) throws Exception;

    /**
     * Unlike IService's getById, this declares a checked Exception that callers must handle or
     * rethrow.
     */
    ActionLog getActionLogById(String id) throws Exception;
}
