/*
 * Registers two interceptors from the shared web library for all request paths: UserInterceptor,
 * configured by the enabled property, and then ExceptionPreHandleInterceptor.
 */
package cn.com.ixvolio.v2xbase.config;

import com.springboot.cloud.common.web.interceptor.ExceptionPreHandleInterceptor;
import com.springboot.cloud.common.web.interceptor.UserInterceptor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebServerMvcConfigurerAdapter implements WebMvcConfigurer {

    /**
     * The enabled property defaults to true when it is unset.
     */
    @Value("${enabled:true}")
    public boolean enabled;

    @Bean
    public HandlerInterceptor userInterceptor() {
        return new UserInterceptor(enabled);
    }

    @Bean
    public HandlerInterceptor exceptionPreHandleInterceptor() {
        return new ExceptionPreHandleInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registration order sets call order, so the user interceptor's preHandle runs before the
        // exception one. Because this is a full @Configuration class, calling the @Bean methods
        // here returns the container's singletons rather than new instances.
        registry.addInterceptor(userInterceptor());
        registry.addInterceptor(exceptionPreHandleInterceptor());
    }
}
