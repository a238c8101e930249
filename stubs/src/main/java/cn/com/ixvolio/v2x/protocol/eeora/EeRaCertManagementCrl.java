/*
 * Stand-in for the V2X protocol library (cn.com.ixvolio.v2x.protocol), which no registry serves:
 * a CRL bundle, following the encoding of ../shared/v2x-standin.md: {"crls": [Base64(CRL
 * payload), ...]}; other bytes throw NativeProtocolException. free() releases nothing.
 */
package cn.com.ixvolio.v2x.protocol.eeora;

import cn.com.ixvolio.v2x.protocol.NativeProtocolException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class EeRaCertManagementCrl {

    private final List<byte[]> crls = new ArrayList<>();

    public EeRaCertManagementCrl(byte[] oer) throws NativeProtocolException {
        try {
            JSONArray list = JSON.parseObject(new String(oer, StandardCharsets.UTF_8)).getJSONArray("crls");
            for (int i = 0; i < list.size(); i++) {
                crls.add(Base64.getDecoder().decode(list.getString(i)));
            }
        } catch (RuntimeException e) {
            throw new NativeProtocolException("not a CRL bundle: " + e.getMessage());
        }
    }

    public int getCrlCnt() {
        return crls.size();
    }

    public byte[] getCrlOerByIndex(int index) {
        return crls.get(index);
    }

    public void free() {
    }
}
