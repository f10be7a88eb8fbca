/*
 * Runs filing-person operation plug-ins through Scenarios.run against one fixed store of three
 * filing persons, two certificate types and three certificates, then reads the stored records
 * back. Each test builds its request with run(plugin, rest), where rest supplies either ids of
 * stored records or data rows. Effect, lose-effect, ignore, filing and cancellation are covered,
 * both for one person and in batches. The effect test also calls the plug-in's transaction step
 * directly to see what it writes once the licence check is passed.
 */
package kd.sihc.soefam.opplugin.web.filingsperson;

import static kd.sihc.soefam.opplugin.Scenarios.record;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.opplugin.Scenarios;

class FilingPersonTest {

    /**
     * Person 101 is effective with listtype 2, 102 is effective, and 103 is not effective.
     * Certificate type 201 is enabled and 202 is disabled. Certificates 301 and 302 belong to 101,
     * and 303 belongs to 102.
     */
    private static final String STORE = "'store':{'soefam_filperlist':[{'id':101,'person':11,'effstatus':'1','listtype':'2'},"
            + "{'id':102,'person':12,'effstatus':'1'},{'id':103,'person':13,'effstatus':'0'}],"
            + "'soefam_concerttype':[{'id':201,'enable':'1'},{'id':202,'enable':'0'}],"
            + "'soefam_certificate':[{'id':301,'filingper':101,'concerttype':201,'enable':'1'},"
            + "{'id':302,'filingper':101,'concerttype':202,'enable':'1'},{'id':303,'filingper':102,'concerttype':201,'enable':'1'}]}";

    private static final String FILPER = "soefam_filperlist";

    /**
     * The plug-in name is resolved under kd.sihc.soefam.opplugin.web, and every run uses the
     * operation key "op" on soefam_filperlist.
     */
    private static JSONObject run(String plugin, String rest) {
        return Scenarios.run("{" + STORE + ",'entity':'" + FILPER + "','operation':'op','plugins':["
                + "'kd.sihc.soefam.opplugin.web." + plugin + "']," + rest + "}");
    }

    /**
     * Joins the named fields with spaces. A missing field appears as the word "null", because a
     * StringJoiner appends null that way; the expected strings rely on this.
     */
    private static String fields(JSONObject row, String names) {
        return Arrays.stream(names.split(",")).map(row::getString).collect(Collectors.joining(" "));
    }

    @Test
    void effectIsRefusedByTheLicenceAndItsStepGivesCertificatesAndEffect() {
        JSONObject refused = run("filingsperson.FilPerAuditEffectOp", "'ids':[103]");
        // The refusal is fatal, so person 103 keeps effstatus 0 and no certificate is added (there
        // are still 3).
        assertTrue(Scenarios.errors(refused).matches(".*fatal.*许可校验未通过.*"), Scenarios.errors(refused));
        assertEquals("0", record(refused, FILPER, 103).getString("effstatus"));
        assertEquals(3, Scenarios.records(refused, "soefam_certificate").size());
        // the step behind the check, as the host runs it once the check passes
        HRBaseServiceHelper persons = new HRBaseServiceHelper(FILPER);
        // The id is given as a long (103L) to match the stored record's id.
        QFilter[] person103 = new QFilter("id", "=", 103L).toArray();
        // Passing the queried records straight to beginOperationTransaction skips the validator
        // that refused the run above.
        new FilPerAuditEffectOp().beginOperationTransaction(new BeginOperationTransactionArgs("op", persons.query("", person103)));
        DynamicObject person = persons.queryOne("", person103);
        // The step marks the person effective and sets iregscopedate to today (Scenarios.day(0)),
        // compared in yyyy-MM-dd.
        assertEquals("1 " + Scenarios.day(0), person.getString("effstatus") + " "
                + kd.bos.login.utils.DateUtils.formatDate(person.getDate("iregscopedate"), "yyyy-MM-dd"));
        DynamicObject[] certificates = new HRBaseServiceHelper("soefam_certificate").query("", new QFilter("filingper", "=", 103L).toArray());
        // Only one certificate is created, for the enabled type 201; disabled type 202 gets none,
        // although person 101 holds one of each.
        assertEquals(1, certificates.length);
        // The new certificate has stockstatus A, is enabled, and carries the filing person's
        // person value, 13.
        assertEquals("201 A 1 13", certificates[0].getString("concerttype") + " " + certificates[0].getString("stockstatus")
                + " " + certificates[0].getString("enable") + " " + certificates[0].getString("person"));
    }

    @Test
    void loseEffectDisablesThePersonsCertificates() {
        JSONObject result = run("filingsperson.FilPerAuditLoseEffectOp", "'ids':[101]");
        // Losing effect sets effstatus 0 and oregscopedate to today.
        assertEquals("0 " + Scenarios.day(0), fields(record(result, FILPER, 101), "effstatus,oregscopedate"));
        // In store order, certificates 301 and 302 of person 101 are disabled, while 303 of person
        // 102 stays enabled: "0 0 1".
        assertEquals("0 0 1", Scenarios.records(result, "soefam_certificate").stream()
                .map(c -> ((JSONObject) c).getString("enable")).collect(Collectors.joining(" ")));
    }

    @Test
    void ignoreAndExitIgnoreStoreTheirStatus() {
        // Ignore stores filingstatus 3 and leaves listtype 2. Exit-ignore ends with no
        // filingstatus and listtype 1.
        assertEquals("3 2", fields(record(run("filingsperson.FilPerIgnoreOp", "'ids':[101]"), FILPER, 101), "filingstatus,listtype"));
        assertEquals("null 1", fields(record(run("filingsperson.FilPerExitIgnoreOp", "'ids':[101]"), FILPER, 101), "filingstatus,listtype"));
    }

    @Test
    void fileAndCancelOnePerson() {
        // The data row names the person through filingspersonbase. Its filing fields are copied
        // onto record 102, which ends with filingstatus 1 and effstatus 1.
        JSONObject filed = run("filingspersonmg.FilPersonFilingCommitOp", "'data':[{'filingspersonbase':102,'regdate':'2024-03-01',"
                + "'regexp':'e','company':'C','depemp':'D','position':'P','stdposition':'S','job':'J'}]");
        assertEquals("1 2024-03-01 e C D P S J 1",
                fields(record(filed, FILPER, 102), "filingstatus,regdate,regexp,company,depemp,position,stdposition,job,effstatus"));
        JSONObject cancelled = run("filingspersonmg.FilPersonTermFilingCommitOp",
                "'data':[{'filingspersonbase':102,'secregdate':'2024-04-01','secregexp':'x','company':'C'}]");
        // Cancelling stores filingstatus 2 with the second registration date and explanation; the
        // company passed in is not written onto the record.
        assertEquals("2 2024-04-01 x null", fields(record(cancelled, FILPER, 102), "filingstatus,secregdate,secregexp,company"));
    }

    @Test
    void batchFilingAndCancellingUpdateOnlyTheNamedRecords() {
        JSONObject filed = run("filingspersonmg.BatFilingsBoxCommitOp", "'data':[{'entryentity':["
                + "{'filingper':101,'regdate':'2024-03-01','regexp':'e1','company':'C1','depemp':'D1','position':'P1','stdposition':'S1','job':'J1'},"
                + "{'filingper':103,'regdate':'2024-03-03','regexp':'e3','company':'C3','job':'J3'}]}]");
        String filing = "filingstatus,regdate,regexp,company,depemp,position,stdposition,job";
        assertEquals("1 2024-03-01 e1 C1 D1 P1 S1 J1", fields(record(filed, FILPER, 101), filing));
        assertEquals("1 2024-03-03 e3 C3 null null null J3", fields(record(filed, FILPER, 103), filing));
        // Comparing the whole JSON of 102, which no entry names, fails if either batch writes any
        // field onto it.
        assertEquals("{\"id\":102,\"person\":12,\"effstatus\":\"1\"}", record(filed, FILPER, 102).toJSONString());
        JSONObject cancelled = run("filingspersonmg.BatSecFilingsBoxCommitOp", "'data':[{'entryentity':["
                + "{'filingper':101,'secregdate':'2024-04-01','secregexp':'x1','company':'C'},{'filingper':103,'secregdate':'2024-04-03','secregexp':'x3'}]}]");
        // As in the single cancellation, the company in the entry row does not reach the record.
        assertEquals("2 2024-04-01 x1 null", fields(record(cancelled, FILPER, 101), "filingstatus,secregdate,secregexp,company"));
        assertEquals("2 2024-04-03 x3", fields(record(cancelled, FILPER, 103), "filingstatus,secregdate,secregexp"));
        assertEquals("{\"id\":102,\"person\":12,\"effstatus\":\"1\"}", record(cancelled, FILPER, 102).toJSONString());
    }
}
