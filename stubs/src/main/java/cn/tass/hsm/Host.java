/*
 * Plain stand-in for the TASS cipher machine's SDK (not served by any registry): one machine to
 * connect to.
 */
package cn.tass.hsm;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class Host {

    private final String hsmModel;
    private final int linkNum;
    private final String host;
    private final int port;
    private final int connTimeout;
}
