/*
 * Turns on Spring caching for this service and reuses RedisConfig's setup unchanged.
 */
package cn.com.ixvolio.v2xbase.config;

import com.springboot.cloud.common.web.redis.RedisConfig;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableCaching
public class MyRedisConfig extends RedisConfig {
}
