/*
 * Registers two extra beans in the application context when a test imports this configuration.
 * Audited has @ActionLog methods, one returning normally and one throwing BusinessException. Probe
 * maps GET and POST endpoints under /probe that return the current username, throw
 * BusinessException, or throw UserNotFoundException, so each outcome reaches the web layer's
 * handling.
 */
package cn.com.ixvolio.v2xbase;

import cn.com.ixvolio.v2xbase.aspect.ActionLog;
import cn.com.ixvolio.v2xbase.exception.BusinessException;
import cn.com.ixvolio.v2xbase.exception.UserNotFoundException;

import com.springboot.cloud.common.core.util.UserContextHolder;

import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * What the web layer that loads this service layer adds: an audited bean and a controller.
 */
@TestConfiguration
public class TestBeans {

    /**
     * Plain class with no stereotype annotation; it enters the context only through the audited
     * bean method below.
     */
    public static class Audited {
        @ActionLog
        public String echo(String text) {
            return "ok:" + text;
        }

        @ActionLog
        public String fail() {
            throw new BusinessException("boom");
        }
    }

    @RequestMapping("/probe")
    @ResponseBody
    public static class Probe {
        @GetMapping("/user")
        public String user() {
            // Returns whatever username UserContextHolder holds when the request reaches this
            // method.
            return UserContextHolder.getInstance().getUsername();
        }

        @PostMapping("/fail")
        public String fail() {
            throw new BusinessException("boom");
        }

        @GetMapping("/missing")
        public String missing() {
            throw new UserNotFoundException("nobody");
        }
    }

    @Bean
    public Audited audited() {
        return new Audited();
    }

    @Bean
    public Probe probe() {
        return new Probe();
    }
}
