/*
 * Marker for methods whose calls ActionLogAspect intercepts and records. It is retained at runtime
 * so the pointcut expression can match it.
 */
package cn.com.ixvolio.v2xbase.aspect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionLog {
}
