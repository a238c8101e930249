/*
 * Plain stand-in for the TASS cipher machine's SDK (not served by any registry): the logging
 * settings (the defaults; nothing is set on it).
 */
package cn.tass.hsm;

public class LogConfig {
}
