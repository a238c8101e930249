/*
 * Stand-in for the V2X CRL library (cn.com.ixvolio.v2x.crl), which no registry serves: a CRL
 * payload, following the encoding of ../shared/v2x-standin.md: {"type", "serial", "series",
 * "cracaid" (hex), "issueDate", "nextCrl", "hashCrls": [{"id" (hex), "expiry"}], "linkedCrls":
 * [{"laGroups": [{"la1Id", "la2Id", "imaxGroups": [{"lsGroups": [{"ls1", "ls2"}]}]}]}]}.
 * setOER adds another payload's entries. free() releases nothing.
 */
package cn.com.ixvolio.v2x.crl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import org.spongycastle.util.encoders.Hex;

public class NativeCrl {

    private final CrlType type;
    @Getter
    private final int serial;
    @Getter
    private final long series;
    @Getter
    private final byte[] cracaid;
    /** Seconds since 2004-01-01 00:00:00 UTC. */
    @Getter
    private final long issueDate;
    @Getter
    private final long nextCrl;
    private final List<HashCrl> hashCrls = new ArrayList<>();
    private final List<LinkedCrl> linkedCrls = new ArrayList<>();

    public NativeCrl(byte[] oer) throws NativeCRLException {
        JSONObject crl = parse(oer);
        try {
            type = CrlType.valueOf("MBEDTLS_CCSA_CRL_TYPE_" + crl.getString("type"));
            serial = crl.getIntValue("serial");
            series = crl.getLongValue("series");
            cracaid = Hex.decode(crl.getString("cracaid"));
            issueDate = crl.getLongValue("issueDate");
            nextCrl = crl.getLongValue("nextCrl");
        } catch (RuntimeException e) {
            throw new NativeCRLException("not a CRL: " + e.getMessage());
        }
        addEntries(crl);
    }

    /** Adds the entries of another CRL payload. */
    public void setOER(byte[] oer) throws NativeCRLException {
        addEntries(parse(oer));
    }

    public CrlType crlGetType() {
        return type;
    }

    public int getHashCrlCount() {
        return hashCrls.size();
    }

    public HashCrl getHashCrl(int type, int index) {
        return hashCrls.get(index);
    }

    public int getLinkedCrlCount() {
        return linkedCrls.size();
    }

    public LinkedCrl getLinkedCrl(CrlType type, int index) {
        return linkedCrls.get(index);
    }

    public void free() {
    }

    private static JSONObject parse(byte[] oer) throws NativeCRLException {
        try {
            return JSON.parseObject(new String(oer, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new NativeCRLException("not a CRL: " + e.getMessage());
        }
    }

    private void addEntries(JSONObject crl) throws NativeCRLException {
        try {
            for (JSONObject hash : items(crl, "hashCrls")) {
                hashCrls.add(new HashCrl(Hex.decode(hash.getString("id")), hash.getLongValue("expiry")));
            }
            for (JSONObject linked : items(crl, "linkedCrls")) {
                List<LaGroup> laGroups = new ArrayList<>();
                for (JSONObject la : items(linked, "laGroups")) {
                    List<ImaxGroup> imaxGroups = new ArrayList<>();
                    for (JSONObject imax : items(la, "imaxGroups")) {
                        List<LsGroup> lsGroups = new ArrayList<>();
                        for (JSONObject ls : items(imax, "lsGroups")) {
                            lsGroups.add(new LsGroup(text(ls, "ls1"), text(ls, "ls2")));
                        }
                        imaxGroups.add(new ImaxGroup(lsGroups));
                    }
                    laGroups.add(new LaGroup(text(la, "la1Id"), text(la, "la2Id"), imaxGroups));
                }
                linkedCrls.add(new LinkedCrl(laGroups));
            }
        } catch (RuntimeException e) {
            throw new NativeCRLException("bad CRL entries: " + e.getMessage());
        }
    }

    private static List<JSONObject> items(JSONObject object, String name) {
        JSONArray list = object.getJSONArray(name);
        return list == null ? Collections.emptyList() : list.toJavaList(JSONObject.class);
    }

    private static byte[] text(JSONObject object, String name) {
        return object.getString(name).getBytes(StandardCharsets.UTF_8);
    }
}
