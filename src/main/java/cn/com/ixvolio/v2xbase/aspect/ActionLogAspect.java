/*
 * Around advice that writes an audit record for each call to a method annotated with ActionLog.
 * Before the call it gathers the current user name, the client IP, the request URL, the method
 * name and the arguments as JSON. If the target returns, its result is serialized. If the target
 * throws a RuntimeException, a failure Result built from that exception is serialized instead.
 * Either way one ActionLog entity is saved through IActionLogService. The original return value is
 * passed back unchanged, and the RuntimeException is rethrown once the entry is saved.
 */
package cn.com.ixvolio.v2xbase.aspect;

import cn.com.ixvolio.v2xbase.config.MyMetaObjectHandler;
import cn.com.ixvolio.v2xbase.service.IActionLogService;
import cn.com.ixvolio.v2xbase.utils.DateUtil;
import cn.com.ixvolio.v2xbase.utils.IPUtil;

import com.google.gson.Gson;
import com.springboot.cloud.common.core.entity.vo.Result;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * 指定业务切面
 */
@Component
@Scope
@Aspect
@Order(1)
public class ActionLogAspect {

    private static final Logger log = LoggerFactory.getLogger(ActionLogAspect.class);

    /**
     * Supplies the current user name, which falls back to "system" when no user can be resolved.
     */
    @Autowired
    MyMetaObjectHandler myMetaObjectHandler;


    // 注入Service
    @Autowired
    private IActionLogService actionLogService;

    // 切面
    @Pointcut("@annotation(cn.com.ixvolio.v2xbase.aspect.ActionLog)")
    public void service() {
    }

    @Around("service()") // 指定切入点表达式
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {

        String currentUser = myMetaObjectHandler.getCurrentUsername();
        // 从获取RequestAttributes中获取HttpServletRequest的信息

        ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Assumes the advised method runs on a request thread. Outside one, getRequestAttributes
        // returns null and this line throws before the target is invoked.
        HttpServletRequest request = sra.getRequest();
        // 请求源 IP
        String from = IPUtil.getIpAddress(request);
        // 路径
        String requestPath = request.getRequestURL().toString();
        String methodName = joinPoint.getSignature().getName();


        Object[] args = joinPoint.getArgs();
        Gson gson = new Gson();
        List<Object> argsList = new ArrayList<>();
        // Uploaded files and raw servlet request and response objects are left out of the JSON, so
        // only plain arguments are recorded. For example, arguments (form, file) give a
        // one-element array [form].
        for (Object arg : args) {
            if (arg instanceof MultipartFile || arg instanceof ServletRequest
                    || arg instanceof ServletResponse) {
                continue;
            }
            argsList.add(arg);
        }
        //将参数所在的数组转换成json
        String reqBody = gson.toJson(argsList);


            //obj是请求结果
        try {
            // The arguments were serialized before this call, so the logged request shows the
            // values as passed in, not any changes the target makes to them.
            Object obj = joinPoint.proceed();

            String respBody = "";
            // A method named pageListActionLog, matched in any case, stores a fixed label instead
            // of its result, so a log listing is not copied into new log rows.
            if (methodName.equalsIgnoreCase("pageListActionLog")) {
                respBody = "审计员查询日志";
            } else {
                respBody = gson.toJson(obj);

            }

            // The timestamp is taken after the target has returned; the last constructor argument
            // is passed as null.
            cn.com.ixvolio.v2xbase.entity.po.ActionLog al = new cn.com.ixvolio.v2xbase.entity.po.ActionLog(from,
                    currentUser,
                    DateUtil.localDateTime2Timestamp(LocalDateTime.now()),
                    methodName, requestPath, reqBody, respBody, null
            );
            String msg = new Gson().toJson(al);
            log.debug("mq 待发送消息是 {}", msg);

            actionLogService.save(al);

            // The target's result is returned untouched; logging never alters it.
            return obj;
        }catch (RuntimeException e){

            // A RuntimeException is recorded as a JSON failure Result with code "-1" and the
            // exception's message. Checked exceptions bypass this branch and leave no log entry.
            String respBody = gson.toJson(Result.fail("-1",e.getMessage()));

            cn.com.ixvolio.v2xbase.entity.po.ActionLog al = new cn.com.ixvolio.v2xbase.entity.po.ActionLog(from,
                    currentUser,
                    DateUtil.localDateTime2Timestamp(LocalDateTime.now()),
                    methodName, requestPath, reqBody, respBody, null
            );
            actionLogService.save(al);
            // Rethrown after saving, so the caller still sees the original exception.
            throw e;
        }


    }
}
