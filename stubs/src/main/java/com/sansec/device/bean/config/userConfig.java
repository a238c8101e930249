/*
 * Plain stand-in for the Sansec cipher machine's SDK (not served by any registry): the connection
 * settings, kept as they are set.
 */
package com.sansec.device.bean.config;

import lombok.Data;

@Data
public class userConfig {

    private String ipAddress;
    private String port;
    private String passwrod;
    private String poolSize;
    private String connect;
    private String service;
    private String logLevel;
}
