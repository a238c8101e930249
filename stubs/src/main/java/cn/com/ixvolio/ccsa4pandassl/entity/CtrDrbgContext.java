/*
 * Stand-in for the V2X certificate library (cn.com.ixvolio.ccsa4pandassl), which no registry serves: the random source keys are made from (a SecureRandom; the personalization text is not
 * used). free() releases nothing.
 */
package cn.com.ixvolio.ccsa4pandassl.entity;

import java.security.SecureRandom;

import lombok.Getter;

@Getter
public class CtrDrbgContext {

    private final SecureRandom random = new SecureRandom();

    public CtrDrbgContext(String personalization) {
    }

    public void free() {
    }
}
