/*
 * Runs the storage register plug-ins for in, not-in, out and replacement, their edit plug-ins and
 * the certificate-info save through the scenario runner. It checks certificate stock state, the
 * linked info rows and the register rows. messages is shared with the lending test so that error
 * texts can be compared in order.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import static kd.sihc.soefam.opplugin.Scenarios.day;
import static kd.sihc.soefam.opplugin.Scenarios.errors;
import static kd.sihc.soefam.opplugin.Scenarios.record;
import static kd.sihc.soefam.opplugin.Scenarios.records;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.sihc.soefam.opplugin.Scenarios;

class CertificateStorageTest {

    /**
     * Certificate 1 has stock status A and no info; certificate 2 has status B, file number F1 and
     * effective info 5.
     */
    private static final String CERTS = "'soefam_certinfo':[{'id':5,'effectivestatus':'1'}],"
            + "'soefam_certificate':[{'id':1,'stockstatus':'A'},{'id':2,'stockstatus':'B','certinfo':5,'onfilenum':'F1'}]";

    /** Runs a plug-in of this package by the user 7 on one dialog record. */
    static JSONObject run(String plugin, String store, String data) {
        // The user id 7 set here is what the edit plug-ins record as registrant.
        return Scenarios.run("{'user':{'id':7,'name':'u'},'store':{" + store + "},'entity':'dlg','operation':'confirm',"
                + "'plugins':['kd.sihc.soefam.opplugin.web.certificate." + plugin + "'],'data':[" + data + "]}");
    }

    private static String rows(String... rows) {
        return "{'entryentity':[" + String.join(",", rows) + "]}";
    }

    private static String str(JSONObject result, String entity, long id, String field) {
        return record(result, entity, id).getString(field);
    }

    @Test
    void inRegStoresCertificatesWithNewEffectiveInfo() {
        // Record 10 is certificate 1's latest in-register row; row 2 passes its certificate as an
        // object, so both reference forms must be accepted.
        JSONObject r = run("CertInRegConfirmOp", CERTS + ",'soefam_certinreg':[{'id':10,'certificate':1,'latestrecord':'1'}]",
                rows("{'certificateentity':1,'storagelocation':'S1','onfilenum':'F1','certnumber':'E1','storagedate':'" + day(0) + "','pervaldate':'" + day(9) + "'}",
                        "{'certificateentity':{'id':2},'storagelocation':'S2','onfilenum':'F2','certnumber':'E2'}"));
        assertEquals("[1,2]", r.getString("successPkIds"));
        assertEquals("0", str(r, "soefam_certinreg", 10, "latestrecord"));
        // After the run, only the two new rows are marked latest.
        assertEquals(2, records(r, "soefam_certinreg").stream().filter(o -> "1".equals(((JSONObject) o).getString("latestrecord"))).count());
        // Each certificate becomes B with manage status "1" and takes its row's place and file
        // number; for example certificate 2 ends with "S2F2" and info holding "E21".
        for (long id = 1; id <= 2; id++) {
            JSONObject cert = record(r, "soefam_certificate", id);
            assertEquals("B1", cert.getString("stockstatus") + cert.getString("managestatus"));
            assertEquals("S" + id + "F" + id, cert.getString("storageplace") + cert.getString("onfilenum"));
            JSONObject info = record(r, "soefam_certinfo", cert.getLongValue("certinfo"));
            assertEquals("E" + id + "1", info.getString("certnumber") + info.getString("effectivestatus"));
        }
    }

    @Test
    void notInRegLeavesReasonOnCertificate() {
        // The reason reaches the certificate, record 10 loses its latest flag, and the new record
        // follows it at index 1.
        JSONObject r = run("CertNotInRegConfirmOp", CERTS + ",'soefam_certnotinreg':[{'id':10,'certificate':1,'latestrecord':'1'}]",
                rows("{'certificateentity':1,'nostorereason':'lost','remark':'x'}"));
        assertEquals("lost", str(r, "soefam_certificate", 1, "nostorereason"));
        assertEquals("0", str(r, "soefam_certnotinreg", 10, "latestrecord"));
        JSONObject reg = records(r, "soefam_certnotinreg").getJSONObject(1);
        assertEquals("lost1", reg.getString("nostorereason") + reg.getString("latestrecord"));
    }

    @Test
    void outRegTakesCertificateOutWithItsInfo() {
        // Taking certificate 2 out sets stock status D, and the register row copies its info 5 and
        // the receiver.
        JSONObject r = run("CertOutregConfirmOp", CERTS, rows("{'certificateentity':{'id':2},'outdate':'" + day(0) + "','receiver':'bob'}"));
        assertEquals("D", str(r, "soefam_certificate", 2, "stockstatus"));
        JSONObject reg = records(r, "soefam_certoutreg").getJSONObject(0);
        assertEquals("5|bob|1", reg.getString("certinfo") + "|" + reg.getString("receiver") + "|" + reg.getString("latestrecord"));
    }

    @Test
    void replacementMovesCertificateToNewInfo() {
        // Replacement marks old info 5 as not effective, links certificate 2 to new effective info
        // E9 with file number F9, and keeps stock status B.
        JSONObject r = run("CertRepRegConfirmOp", CERTS, rows("{'certificateentity':2,'replacedate':'" + day(0) + "','pervaldate':'" + day(9)
                + "','newcertnumber':'E9','newonfilenum':'F9'}"));
        assertEquals("0", str(r, "soefam_certinfo", 5, "effectivestatus"));
        JSONObject cert = record(r, "soefam_certificate", 2);
        assertEquals("B|F9", cert.getString("stockstatus") + "|" + cert.getString("onfilenum"));
        JSONObject info = record(r, "soefam_certinfo", cert.getLongValue("certinfo"));
        assertEquals("E91", info.getString("certnumber") + info.getString("effectivestatus"));
        JSONObject reg = records(r, "soefam_certreplacereg").getJSONObject(0);
        assertEquals("5|1", reg.getString("oldcertinfo") + "|" + reg.getString("latestrecord"));
    }

    @Test
    void editsChangeOnlyTheNamedRecord() {
        // Each case lists an edit plug-in, its register entity and the field that receives
        // regdate, or regreason in the not-in case.
        String[][] cases = {{"CertInRegViewOp", "soefam_certinreg", "storagedate"}, {"CertNotInRegViewOp", "soefam_certnotinreg", "nostorereason"},
                {"CertOutRegViewOp", "soefam_certoutreg", "outdate"}, {"CertReplaceRegViewOp", "soefam_certreplacereg", "replacedate"}};
        for (String[] c : cases) {
            // regid selects record 10 of two, so the second record shows whether the plug-in
            // touched anything else.
            JSONObject r = run(c[0], "'" + c[1] + "':[{'id':10,'remark':'a'},{'id':11,'remark':'b'}]",
                    "{'regid':10,'regdate':'" + day(-1) + "','regreason':'why','remark':'new'}");
            JSONObject reg = record(r, c[1], 10);
            String value = c[2].equals("nostorereason") ? "why" : day(-1);
            assertEquals(value + "|new|7", reg.getString(c[2]) + "|" + reg.getString("remark") + "|" + reg.getString("registrant"), c[0]);
            // Record 11 must come out field for field as it was seeded.
            assertEquals("{\"id\":11,\"remark\":\"b\"}", record(r, c[1], 11).toJSONString(), c[0]);
        }
    }

    @Test
    void inAndOutDatesAreCheckedRowByRow() {
        // Row 1 is valid, row 2 has tomorrow's storage date and row 3 lacks the valid-until date;
        // row numbers in the messages count from 1.
        JSONObject r = run("CertInRegConfirmOp", CERTS, rows("{'certificateentity':1,'storagedate':'" + day(0) + "','pervaldate':'" + day(1) + "'}",
                "{'certificateentity':1,'storagedate':'" + day(1) + "','pervaldate':'" + day(1) + "'}", "{'certificateentity':1,'storagedate':'" + day(0) + "'}"));
        assertEquals("[\"请选择范围内的入库日期。\",\"请填写“单据体”第3行：“有效期至”。\"]", messages(r));
        // Because some rows fail, valid row 1 is not applied either and certificate 1 stays A.
        assertEquals("A", str(r, "soefam_certificate", 1, "stockstatus"));
        // An out date of tomorrow is refused and no out register row is written.
        r = run("CertOutregConfirmOp", CERTS, rows("{'certificateentity':2,'outdate':'" + day(1) + "'}"));
        assertEquals("[\"请选择范围内的出库日期。\"]", messages(r));
        assertEquals(0, records(r, "soefam_certoutreg").size());
    }

    @Test
    void replacementNeedsStoredCertificateAndDates() {
        // Only certificate 4 has status B; certificates 1 to 3 are in states that cannot be
        // replaced.
        String store = "'soefam_certificate':[{'id':1,'stockstatus':'A'},{'id':2,'stockstatus':'C'},{'id':3,'stockstatus':'D'},{'id':4,'stockstatus':'B'}]";
        JSONObject r = run("CertRepRegConfirmOp", store, rows("{'certificateentity':1}", "{'certificateentity':2}", "{'certificateentity':3}",
                "{'certificateentity':4,'replacedate':'" + day(1) + "'}"));
        // The date checks on row 4 are listed before the three status messages, and nothing is
        // registered.
        assertEquals("[\"请选择范围内的更换日期。\",\"请填写“单据体”第4行：“有效期至”。\",\"证照状态必须是“已入库”才能进行更换登记。\","
                + "\"待更换证照已不存在，可能已被其他人处理。\",\"证照状态必须是“已入库”才能进行更换登记。\"]", messages(r));
        assertTrue(records(r, "soefam_certreplacereg").isEmpty());
    }

    @Test
    void certInfoValidUntilMustNotBePast() {
        // A plain save with no user on certificate info; each call appends a different valid-until
        // date.
        String save = "{'entity':'soefam_certinfo','operation':'save','type':'save','plugins':['kd.sihc.soefam.opplugin.web.certificate.CertInfoSaveOp'],"
                + "'data':[{'certnumber':'E1','pervaldate':'";
        // Yesterday is refused and nothing is stored; today, next, is accepted.
        JSONObject r = Scenarios.run(save + day(-1) + "'}]}");
        assertEquals("[\"请选择范围内的有效期至。\"]", messages(r));
        assertTrue(records(r, "soefam_certinfo").isEmpty());
        r = Scenarios.run(save + day(0) + "'}]}");
        assertEquals("[]", errors(r));
        assertEquals(1, records(r, "soefam_certinfo").size());
    }

    /**
     * Keeps only each error's message, so the comparisons ignore index and level.
     */
    static String messages(JSONObject result) {
        JSONArray messages = new JSONArray();
        result.getJSONArray("errors").forEach(e -> messages.add(((JSONObject) e).getString("message")));
        return messages.toJSONString();
    }
}
