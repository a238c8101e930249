/*
 * Manages cipher machine records and pushes their connection settings to two places: an swsds.ini
 * file in the engine's configuration directory and, for one specific description value, the live
 * TassEngine connection. Reads, creation and removal are inherited CRUD calls. modifyEngine writes
 * the ini file, updates the database row, and then may reconfigure the running engine.
 * isEngineCardHas checks the local /dev directory for an swcsm device.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.EngineMapper;
import cn.com.ixvolio.v2xbase.entity.engine.TassEngine;
import cn.com.ixvolio.v2xbase.entity.po.Engine;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.service.IEngineService;
import cn.tass.exceptions.TAException;
import cn.tass.hsm.GHSMAPI;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.springboot.cloud.common.core.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 密码机Service实现类
 *
 */
@Service
public class EngineServiceImpl extends ServiceImpl<EngineMapper, Engine> implements IEngineService {

    private static final Logger log = LoggerFactory.getLogger(EngineServiceImpl.class);

    /**
     * Holds the live engine API handle; only modifyEngine uses it.
     */
    @Autowired
    private TassEngine tassEngine;

    /**
     * 根据密码机ID获取密码机信息
     *
     * @param id 参数ID
     * @return
     */
    @Override
    public Engine getEngineById(String id) {
        return getById(id);
    }

    /**
     * 根据密码机条件获取密码机信息
     *
     * @param page 分页条件
     * @param queryWrapper 获取条件
     * @return
     */
    @Override
    public IPage<Engine> getEngineByCondition(IPage<Engine> page, QueryWrapper<Engine> queryWrapper) {
        return this.page(page, queryWrapper);
    }

    /**
     * 获取所有密码机信息
     *
     * @param page  分页条件
     * @return
     */
    @Override
    public IPage<Engine> getEngineAll(IPage<Engine> page) {
        return this.page(page);
    }

    /**
     * 创建密码机
     *
     * @param engine 加密机
     * @return
     */
    @Override
    public boolean createEngine(Engine engine) {
        // Only inserts the row; no configuration file is written on creation.
        return save(engine);
    }

    /**
     * Rebuilds swsds.ini from scratch under the engine's configFilePath, deleting any existing
     * file first so no old keys survive. The passwd and logfile lines are left out when their
     * values are null or empty, and maxsize is fixed at 20. The method always returns true, so
     * failures show up only as exceptions from the file calls.
     */
    private boolean saveConfigFile(Engine engine) {
        String path = engine.getConfigFilePath();
        String fileName = "swsds.ini";
        //在配置目录下生成swsds.ini,并写入内容
        File file = new File(path + "/" + fileName);
        if (file.exists()) {
            file.delete();
        }
        // Sections are written in the order HSM1, ErrorLog, Timeout, ConnectionPool. The single
        // timeout value feeds both connect and service, so a timeout of 30 yields connect=30 and
        // service=30.
        StringBuilder sb = new StringBuilder();
        sb.append("[HSM1]\n");
        sb.append("ip=" + engine.getAddress() + "\n");
        sb.append("port=" + engine.getPort() + "\n");
        if (engine.getPassword() != null && !engine.getPassword().equals("")) {
            sb.append("passwd=" + engine.getPassword() + "\n");
        }
        sb.append("[ErrorLog]\n");
        sb.append("level=" + engine.getLogLevel() + "\n");
        if (engine.getLogFilePath() != null && !engine.getLogFilePath().equals("")) {
            sb.append("logfile=" + engine.getLogFilePath() + "\n");
        }
        sb.append("maxsize=20\n");
        sb.append("[Timeout]\n");
        sb.append("connect=" + engine.getTimeout() + "\n");
        sb.append("service=" + engine.getTimeout() + "\n");
        sb.append("[ConnectionPool]\n");
        sb.append("poolsize=" + engine.getPoolSize() + "\n");
        FileUtil.getFileByBytes(sb.toString().getBytes(), path, fileName);
        return true;

    }


    /**
     * 修改密码机
     *
     * @param engine 加密机
     * @return
     */
    @Override
    public boolean modifyEngine(Engine engine, UpdateWrapper<Engine> updateWrapper) {
        // The file is written before the database update and regardless of its outcome, so a
        // failed update still leaves the new file on disk.
        saveConfigFile(engine);

        if (!update(engine, updateWrapper)) {
            return false;
        }

        //仅当描述为指定值时才动态更新加密机配置
        if ("sjj1988".equals(engine.getDescr())) {
            // Reached only when the description equals the fixed literal checked above. If the
            // engine API is not yet initialised, the live push is skipped and true is still
            // returned.
            try {
                if (tassEngine.getApi() != null) {
                    // Example: port 8008 and timeout 30 give a string ending in
                    // ;linkNum=-3;port=8008;connTimeout=30; with the engine address as host.
                    String config = "{[HOST 1];hsmModel= GHSM;host=" + engine.getAddress()
                            + ";linkNum=-3;port=" + engine.getPort() + ";connTimeout=" + engine.getTimeout() + ";";

                    log.info("config is {}", config);

                    // The result of the static GHSMAPI update is only logged;
                    // tassEngine.updateConfig runs afterwards either way.
                    boolean updateres = GHSMAPI.updateConfigure(config);

                    log.info("updateres is {}", updateres+"");

                    tassEngine.updateConfig(config);
                }
                return true;
            } catch (TAException e) {
                // Both catch branches turn any failure into the same BusinessException without
                // attaching the cause. The method has no transaction, so the database row updated
                // above keeps its new values.
                throw new BusinessException("加密机更新失败");
            } catch (Exception e) {
                throw new BusinessException("加密机更新失败");
            }
        } else {
            // Other descriptions change only the file and the row.
            return true;
        }

    }

    /**
     * 删除密码机信息
     *
     * @param id 参数ID
     * @return
     */
    @Override
    public boolean removeEngine(String id) {
        return removeById(id);
    }

    /**
     * 批量删除密码机
     *
     * @param idList 加密机ID
     * @return
     */
    @Override
    public boolean batchRemoveEngine(List<String> idList) {
        return removeByIds(idList);
    }

    /**
     * Detects a local cipher card by listing /dev for any entry whose name starts with swcsm.
     * File.list returns null when /dev cannot be read or is not a directory; that case reports
     * false, as does finding no match.
     */
    @Override
    public boolean isEngineCardHas() {
        //读取/dev目录下所有设备文件
        File f = new File("/dev");

        //看中有没有以swcsm*开头的设备文件
        String[] files = f.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("swcsm");
            }
        });
        if (null != files && files.length > 0)
        {
            return true;
        } else {
            return false;
        }
    }
}
