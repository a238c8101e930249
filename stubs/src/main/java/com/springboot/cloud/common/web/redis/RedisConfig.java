/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): the Spring
 * Cache manager on Redis behind the services' @Cacheable/@CacheEvict, string keys and JDK
 * serialized values.
 */
package com.springboot.cloud.common.web.redis;

import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.serializer.RedisSerializationContext.SerializationPair;
import org.springframework.data.redis.serializer.RedisSerializer;

public class RedisConfig {

    @Bean
    public RedisCacheManager cacheManager(RedisConnectionFactory connectionFactory) {
        RedisCacheConfiguration config = RedisCacheConfiguration.defaultCacheConfig()
                .serializeKeysWith(SerializationPair.fromSerializer(RedisSerializer.string()))
                .serializeValuesWith(SerializationPair.fromSerializer(RedisSerializer.java()));
        return RedisCacheManager.builder(connectionFactory).cacheDefaults(config).build();
    }
}
