/*
 * Plain stand-in for the Sansec cipher machine's SDK (not served by any registry): the device
 * factory. There is no device; it only keeps the settings it was (re)made with. The machine's keys
 * are in standin.MachineKeys.
 */
package com.sansec.device;

import com.sansec.device.bean.config.userConfig;

import lombok.Getter;

@Getter
public class SDSFactory {

    private static SDSFactory instance;

    private final userConfig config;

    private SDSFactory(userConfig config) {
        this.config = config;
    }

    public static synchronized SDSFactory getInstance() {
        if (instance == null) {
            instance = new SDSFactory(new userConfig());
        }
        return instance;
    }

    public static synchronized SDSFactory reGetInstance(userConfig config) {
        instance = new SDSFactory(config);
        return instance;
    }
}
