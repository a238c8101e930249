/*
 * Stores and pages action-log rows through the MyBatis-Plus base service and lets a user
 * countersign one log entry. auditLog loads the user through IUserService and the log through this
 * service. It then checks the supplied signature against the user's certificate over the log id
 * joined to its request body, and only after that writes the signature back. A missing user raises
 * UserNotFoundException, a missing log a NullPointerException, and a failed check a plain
 * Exception, so nothing is updated in any of those cases.
 */
package cn.com.ixvolio.v2xbase.service.impl;

import cn.com.ixvolio.v2xbase.dao.ActionLogMapper;
import cn.com.ixvolio.v2xbase.entity.po.ActionLog;
import cn.com.ixvolio.v2xbase.entity.po.User;
import cn.com.ixvolio.v2xbase.exception.UserNotFoundException;
import cn.com.ixvolio.v2xbase.service.IActionLogService;
import cn.com.ixvolio.v2xbase.service.IUserService;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.springboot.cloud.common.core.util.CrtVerifyUtil;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class ActionLogServiceImpl extends ServiceImpl<ActionLogMapper, ActionLog> implements IActionLogService {

	@Autowired
	private IUserService userService;
	
    @Override
    public void batchInsert(List<ActionLog> list) {
        saveBatch(list);
    }

    @Override
    public IPage<ActionLog> getActionLogByCondition(IPage<ActionLog> page, QueryWrapper<ActionLog> queryWrapper) {
        return page(page, queryWrapper);
    }

    @Override
    public boolean auditLog(String userId, String logId, String signature) throws Exception {
    	
    	//user
    	User user = this.userService.getById(userId);
    	
    	if(Objects.isNull(user)) {
    		throw new UserNotFoundException("user not found");
    	}
    	
    	//log
    	ActionLog log = this.getById(logId);
    	
    	if(Objects.isNull(log)) {
    		throw new NullPointerException("log not found");
    	}
    	
    	// The signed text is the id followed directly by the request body with no separator. For
    	// example, id 7 and body {"a":1} give 7{"a":1}, and a null body adds the text null.
    	String plain = log.getId() + log.getReqBody();
    	//verify
    	if(!verifySignature(user.getCrt(), plain, signature)) {
    		 throw new Exception("审计签名验证不通过");
    	}
    	
    	//update
    	log = new ActionLog();
    	log.setId(logId);
    	log.setSignature(signature);
    	return updateById(log);
    }

    private boolean verifySignature(String cert, String plain, String signature) throws Exception {
		return CrtVerifyUtil.verifySignature(cert, plain, signature);
	}

	/**
	 * Same not-found rule as auditLog: a missing id raises NullPointerException instead of
	 * returning null.
	 */
	@Override
	public ActionLog getActionLogById(String id) throws Exception {
		ActionLog log = this.getById(id);
    	if(Objects.isNull(log)) {
    		throw new NullPointerException("log not found");
    	}
		return log;
	}
}
