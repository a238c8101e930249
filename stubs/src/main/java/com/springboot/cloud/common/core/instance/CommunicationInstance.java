/*
 * Stand-in for the com.springboot.cloud.common framework (not served by any registry): holds the
 * communication state shared by the V2X calls; destoryHolder() drops it.
 */
package com.springboot.cloud.common.core.instance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommunicationInstance {

    private static final Map<String, Object> HOLDER = new ConcurrentHashMap<>();

    public static void destoryHolder() {
        HOLDER.clear();
    }
}
