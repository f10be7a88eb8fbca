/*
 * Runs the controlled certificate type operation for save, disable and enable, and checks the
 * certificate ledger it leaves. PERSONS seeds filing persons 101 and 102 as effective and 103 as
 * not. Each step can be fed the store of the previous run to follow one type through its
 * lifecycle.
 */
package kd.sihc.soefam.opplugin.web.concerttype;

import static kd.sihc.soefam.opplugin.Scenarios.records;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.sihc.soefam.opplugin.Scenarios;

class ConCertTypeOpTest {

    private static final String PERSONS = "'soefam_filperlist':[{'id':101,'person':11,'effstatus':'1'},"
            + "{'id':102,'person':12,'effstatus':'1'},{'id':103,'person':13,'effstatus':'0'}]";

    private static JSONObject op(String store, String type, String rest) {
        return Scenarios.run("{'store':" + store + ",'entity':'soefam_concerttype','operation':'" + type + "','type':'" + type
                + "','plugins':['kd.sihc.soefam.opplugin.web.concerttype.ConCertTypeOp']," + rest + "}");
    }

    /** The ledger after a run: filing person/type/stock status and enable of each certificate. */
    private static String ledger(JSONObject result) {
        // Joins one entry per certificate as filing person/type/stock status followed by enable,
        // for example "101/201/B1".
        return records(result, "soefam_certificate").stream().map(JSONObject.class::cast)
                .map(c -> c.get("filingper") + "/" + c.get("concerttype") + "/" + c.get("stockstatus") + c.get("enable"))
                .collect(Collectors.joining(","));
    }

    @Test
    void saveDisableEnableAndResaveKeepOneCertificatePerEffectivePerson() {
        // Saving a new enabled type reports isEdit "0" and creates one in-stock, enabled
        // certificate for each effective person.
        JSONObject saved = op("{" + PERSONS + "}", "save", "'data':[{'name':'护照','enable':'1'}]");
        long type = saved.getJSONArray("successPkIds").getLongValue(0);
        String enabled = "101/" + type + "/A1,102/" + type + "/A1";
        assertEquals("0", saved.getJSONObject("option").getString("isEdit"));
        assertEquals(enabled, ledger(saved));
        String ids = "'ids':[" + type + "]";
        JSONObject disabled = op(saved.getJSONObject("store").toJSONString(), "disable", ids);
        // Disabling only turns enable to "0" and keeps the certificates.
        assertEquals(enabled.replace("A1", "A0"), ledger(disabled));
        JSONObject reenabled = op(disabled.getJSONObject("store").toJSONString(), "enable", ids);
        assertEquals(enabled, ledger(reenabled));
        // Saving an existing id reports isEdit "1" and adds no duplicate certificates.
        JSONObject resaved = op(reenabled.getJSONObject("store").toJSONString(), "save", ids);
        assertEquals("1", resaved.getJSONObject("option").getString("isEdit"));
        assertEquals(enabled, ledger(resaved));
        assertEquals("[]", Scenarios.errors(resaved));
    }

    @Test
    void ruleTouchesOnlyTheNamedEnabledTypesAndEffectivePersons() {
        // Type 201 is disabled and 202 enabled; certificates exist under 201 for person 101 and
        // for non-effective person 103.
        String store = "{" + PERSONS + ",'soefam_concerttype':[{'id':201,'enable':'0'},{'id':202,'enable':'1'}],"
                + "'soefam_certificate':[{'id':301,'filingper':101,'concerttype':201,'stockstatus':'B','enable':'0'},"
                + "{'id':304,'filingper':103,'concerttype':201,'stockstatus':'A','enable':'0'}]}";
        // an edited type that stays disabled gets no certificates
        assertEquals("101/201/B0,103/201/A0", ledger(op(store, "save", "'ids':[201]")));
        // enabling 201: the stored one is enabled, the missing one made; 202 and the non-effective person untouched
        assertEquals("101/201/B1,103/201/A0,102/201/A1", ledger(op(store, "enable", "'ids':[201]")));
    }
}
