/*
 * Runs the lend, return and end-lending commit plug-ins through the scenario runner against a
 * seeded store. It checks the register records, certificate manage statuses and shared tasks each
 * one leaves. Every scenario seeds certificates 1 and 2, plus optional register and task rows,
 * then commits dialog entry rows that pair a certificate with a faid and a date.
 */
package kd.sihc.soefam.opplugin.web.certificate;

import static kd.sihc.soefam.opplugin.Scenarios.day;
import static kd.sihc.soefam.opplugin.Scenarios.record;
import static kd.sihc.soefam.opplugin.Scenarios.records;
import static kd.sihc.soefam.opplugin.web.certificate.CertificateStorageTest.messages;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.sihc.soefam.opplugin.Scenarios;

/** Registerstate codes: "0" lent, "1" returned, "2" ended, "3" waiting; tasks "0" open, "1" handled. */
class CertificateLendingTest {

    private static final String REG = "soefam_certlentoutreg";

    /**
     * The page source "pc" set here is what the lend plug-in writes as the source of the tasks it
     * handles.
     */
    static JSONObject run(String plugin, String store, String... rows) {
        return Scenarios.run("{'store':{" + store + "},'entity':'dlg','operation':'commit','option':{'pageSource':'pc','appnumber':'hstc'},"
                + "'plugins':['kd.sihc.soefam.opplugin.web.certificate." + plugin + "'],'data':[{'entryentity':[" + String.join(",", rows) + "]}]}");
    }

    private static String certs(String status1, String status2) {
        return "'soefam_certificate':[{'id':1,'managestatus':'" + status1 + "'},{'id':2,'managestatus':'" + status2 + "'}]";
    }

    /**
     * The date column is passed as a field name, so one helper builds lend, return and end rows.
     */
    private static String row(long cert, long faid, String field, String date) {
        return "{'certificateentity':" + cert + ",'faid':" + faid + ",'" + field + "':'" + date + "'}";
    }

    /**
     * Expects the record to exist; a missing id fails with a NullPointerException instead of an
     * assertion message.
     */
    private static String state(JSONObject r, String entity, long id, String field) {
        return record(r, entity, id).getString(field);
    }

    @Test
    void lendMakesWaitingRecordsLentAndSwapsTasks() {
        // Certificate 1 already has waiting record 20 for faid 100 and certificate 2 has none, so
        // row 2 must create a new record; task 31 belongs to certificate 3, which is not lent.
        JSONObject r = run("CertloancheckCommitOp", certs("2", "2") + ",'" + REG + "':[{'id':20,'certificate':1,'faid':100,'registerstate':'3'}],"
                        + "'soefam_certlend_ssc':[{'id':30,'certificate':1,'taskstatus':'0'},{'id':31,'certificate':3,'taskstatus':'0'}]",
                row(1, 100, "lenddate", day(0)), row(2, 101, "lenddate", day(-1)));
        assertEquals("[]", messages(r));
        // "0" followed by today's date means record 20 became lent and took the row's date.
        assertEquals("0" + day(0), state(r, REG, 20, "registerstate") + state(r, REG, 20, "lenddate"));
        // The created record follows the seeded one, so it sits at index 1.
        JSONObject added = records(r, REG).getJSONObject(1);
        assertEquals("2|101|0|" + day(-1), added.getString("certificate") + "|" + added.getString("faid") + "|"
                + added.getString("registerstate") + "|" + added.getString("lenddate"));
        // "33": both lent certificates move to waiting-to-return.
        assertEquals("33", state(r, "soefam_certificate", 1, "managestatus") + state(r, "soefam_certificate", 2, "managestatus"));
        assertEquals("[30]", r.getJSONObject("option").getString("taskIds"));
        assertEquals("1pc", state(r, "soefam_certlend_ssc", 30, "taskstatus") + state(r, "soefam_certlend_ssc", 30, "source"));
        assertEquals("0", state(r, "soefam_certlend_ssc", 31, "taskstatus"));
        // Lending opens one return task per certificate: "1020" reads as certificate 1 open, then
        // certificate 2 open.
        JSONArray tasks = records(r, "soefam_certreturn_ssc");
        assertEquals("1020", tasks.getJSONObject(0).getString("certificate") + tasks.getJSONObject(0).getString("taskstatus")
                + tasks.getJSONObject(1).getString("certificate") + tasks.getJSONObject(1).getString("taskstatus"));
    }

    @Test
    void returnClosesOpenRecordAndLetsAnotherLendWait() {
        // Both certificates are waiting to be returned; certificate 2 also has record 22, a lend
        // waiting for faid 102.
        JSONObject r = run("CertreturnregCommitOp", certs("3", "3") + ",'" + REG + "':[{'id':20,'certificate':1,'faid':100,'registerstate':'0'},"
                        + "{'id':21,'certificate':2,'faid':101,'registerstate':'0'},{'id':22,'certificate':2,'faid':102,'registerstate':'3'}],"
                        + "'soefam_certreturn_ssc':[{'id':30,'certificate':1,'taskstatus':'0'},{'id':31,'certificate':2,'taskstatus':'0'}]",
                row(1, 100, "returndate", day(0)), row(2, 101, "returndate", day(-2)));
        assertEquals("1" + day(0) + "1" + day(-2), state(r, REG, 20, "registerstate") + state(r, REG, 20, "returndate")
                + state(r, REG, 21, "registerstate") + state(r, REG, 21, "returndate"));
        // With record 22 still waiting, certificate 2 goes to waiting-to-lend "2" while
        // certificate 1 goes back in stock "1".
        assertEquals("3", state(r, REG, 22, "registerstate"));
        assertEquals("12", state(r, "soefam_certificate", 1, "managestatus") + state(r, "soefam_certificate", 2, "managestatus"));
        // The return plug-in writes source "1" on the tasks it closes, not the page source.
        assertEquals("1111", state(r, "soefam_certreturn_ssc", 30, "taskstatus") + state(r, "soefam_certreturn_ssc", 30, "source")
                + state(r, "soefam_certreturn_ssc", 31, "taskstatus") + state(r, "soefam_certreturn_ssc", 31, "source"));
        // Unlike the lend plug-in's plain taskIds, the return plug-in puts the handled ids into
        // taskIdList as a Base64-serialized ArrayList.
        assertEquals(SerializationUtils.serializeToBase64(new ArrayList<>(Arrays.asList(30L, 31L))), r.getJSONObject("option").getString("taskIdList"));
    }

    @Test
    void endingWaitingLendPutsCertificateBackInStock() {
        JSONObject r = run("CertoverregCommitOp", certs("2", "1") + ",'" + REG + "':[{'id':20,'certificate':1,'faid':100,'registerstate':'3'},"
                        + "{'id':21,'certificate':1,'faid':101,'registerstate':'3'}],'soefam_certlend_ssc':[{'id':30,'certificate':1,'taskstatus':'0'}]",
                "{'certificateentity':1,'faid':100}");
        // "23": only the lend of faid 100 is ended, and record 21 still waits, so certificate 1
        // stays waiting-to-lend.
        assertEquals("23", state(r, REG, 20, "registerstate") + state(r, REG, 21, "registerstate"));
        assertEquals("2", state(r, "soefam_certificate", 1, "managestatus"));
        assertEquals("[30]", r.getJSONObject("option").getString("taskIds"));
        // With no other waiting lend, ending the only one puts certificate 1 back in stock.
        r = run("CertoverregCommitOp", certs("2", "1") + ",'" + REG + "':[{'id':20,'certificate':1,'faid':100,'registerstate':'3'}]",
                "{'certificateentity':1,'faid':100}");
        assertEquals("21", state(r, REG, 20, "registerstate") + state(r, "soefam_certificate", 1, "managestatus"));
    }

    @Test
    void lendAndEndRefuseCertificatesNotWaiting() {
        // Both certificates are waiting to be returned, and certificate 1 has lent record 20.
        String lent = certs("3", "3") + ",'" + REG + "':[{'id':20,'certificate':1,'faid':100,'registerstate':'0'}]";
        JSONObject r = run("CertloancheckCommitOp", lent, row(1, 100, "lenddate", day(0)), row(2, 100, "lenddate", day(0)));
        // Row 1 is refused for its open lent record and row 2 because certificate 2 has no waiting
        // record; the messages come in row order.
        assertEquals("[\"证照有未处理的待归还记录，请处理后再进行借出。\",\"证照无待借出信息，可能已被其他人处理。\"]", messages(r));
        assertEquals("0", state(r, REG, 20, "registerstate"));
        // The date field "x" is ignored; ending applies the same two checks with its own wording.
        r = run("CertoverregCommitOp", lent, row(1, 100, "x", day(0)), row(2, 100, "x", day(0)));
        assertEquals("[\"证照有未处理的待归还记录，请处理后再进行终止借出。\",\"证照无待借出信息，可能已被其他人处理。\"]", messages(r));
        // An in-stock certificate without a waiting record is refused, and its status is left as
        // it was.
        r = run("CertloancheckCommitOp", certs("1", "1"), row(1, 100, "lenddate", day(0)));
        assertEquals("[\"证照无待借出信息，可能已被其他人处理。\"]", messages(r));
        assertEquals("1", state(r, "soefam_certificate", 1, "managestatus"));
    }

    @Test
    void lendAndReturnDatesMustNotBeAfterToday() {
        // A lend date of tomorrow is out of range; since both rows fail, no register record is
        // written.
        JSONObject r = run("CertloancheckCommitOp", certs("2", "2"), row(1, 100, "lenddate", day(1)), row(2, 100, "lenddate", day(1)));
        assertEquals("[\"请选择范围内的借出日期。\",\"请选择范围内的借出日期。\"]", messages(r));
        assertEquals(0, records(r, REG).size());
        r = run("CertreturnregCommitOp", certs("3", "3") + ",'" + REG + "':[{'id':20,'certificate':1,'faid':100,'registerstate':'0'}]",
                row(1, 100, "returndate", day(1)));
        assertEquals("[\"请选择范围内的归还日期。\"]", messages(r));
        // "03": the refused return leaves record 20 lent and certificate 1 waiting to be returned.
        assertEquals("03", state(r, REG, 20, "registerstate") + state(r, "soefam_certificate", 1, "managestatus"));
    }
}
