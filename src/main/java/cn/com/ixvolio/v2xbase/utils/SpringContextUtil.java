/*
 * When Spring creates this component it calls setApplicationContext, which stores the context in a
 * static field; static getBean then looks beans up by name from code Spring did not build.
 */
package cn.com.ixvolio.v2xbase.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 供非Spring创建的对象(如定时任务)按名称获取Bean
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        SpringContextUtil.applicationContext = context;
    }

    /**
     * Before Spring has injected the context the field is null and this throws
     * NullPointerException; an unknown name makes getBean throw a BeansException.
     */
    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
