/*
 * Starts the Spring Boot application, registers the MyBatis mapper interfaces found in the dao
 * package, and turns on JetCache's annotation-driven caches for this package tree.
 */
package cn.com.ixvolio.v2xbase;

import com.alicp.jetcache.anno.config.EnableCreateCacheAnnotation;
import com.alicp.jetcache.anno.config.EnableMethodCache;
import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
@MapperScan("cn.com.ixvolio.v2xbase.dao")
@EnableCreateCacheAnnotation
@EnableMethodCache(basePackages = "cn.com.ixvolio.v2xbase")
public class V2xBaseApplication {

    public static void main(String[] args) {
        SpringApplication.run(V2xBaseApplication.class, args);
    }

    /**
     * 分页插件：服务通过IPage分页并读取总数
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Paged service calls go through this interceptor. It adds a MariaDB-dialect LIMIT clause
        // and runs a separate count query, which fills in the page total.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
