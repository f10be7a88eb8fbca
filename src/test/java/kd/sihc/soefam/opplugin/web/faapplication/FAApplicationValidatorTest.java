/*
 * Runs the save and submit plug-ins of three application forms against a store that already holds
 * an in-progress bill, then checks the errors each validator reports. Each run goes through
 * FAApplicationTest.run with a form key, a plug-in class, a model type, the seeded bill from
 * FAApplicationTest.bill, extra store rows and the new data. A PC form key and its "_self"
 * counterpart are run side by side, so the wording of the same refusal can be compared between
 * them. The last test seeds edit locks instead of a duplicate bill.
 */
package kd.sihc.soefam.opplugin.web.faapplication;

import static kd.sihc.soefam.opplugin.web.faapplication.FAApplicationTest.bill;
import static kd.sihc.soefam.opplugin.web.faapplication.FAApplicationTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.sihc.soefam.opplugin.Scenarios;

/** 外事申请单校验器的各分支 */
class FAApplicationValidatorTest {

    /** 申请人 Li（5）的新单据：计划日期倒置、必传材料缺失 */
    static final String NEW_BILL = "'data':[{'person':{'id':5,'name':'Li'},'applyformtype':'1','auditstatus':'A',"
            + "'planlenddate':'2030-01-09','planreturndate':'2030-01-05','planleavedate':'2030-01-09','planbackdate':'2030-01-05',";

    /**
     * Both templates are mandatory (ismustupload '1'). The first has an empty attachment list and
     * the second has no attachment key at all, and both count as missing, so the PC message lists
     * "护照、照片". The tail closes the record and the data array that NEW_BILL leaves open.
     */
    static final String TWO_MISSING = "'famaterialentity':[{'famaterialtpl':{'id':1,'name':'护照','ismustupload':'1'},'famaterialatt':[]},{'famaterialtpl':{'id':2,'name':'照片','ismustupload':'1'}}]}]";

    /**
     * Only template 1 is mandatory here, because template 2 has ismustupload '0'. The templates
     * carry no names, and on the self-service forms the expected message is the generic
     * "请按要求上传材料。".
     */
    static final String ONE_MISSING = "'famaterialentity':[{'famaterialtpl':{'id':1,'ismustupload':'1'}},{'famaterialtpl':{'id':2,'ismustupload':'0'}}]}]";

    /**
     * Matches the messages by containment, so their order is not checked. The count check then
     * rules out any error beyond the expected ones.
     */
    static void assertRefused(JSONObject result, String... messages) {
        String errors = Scenarios.errors(result);
        for (String message : messages) {
            assertTrue(errors.contains(message), errors);
        }
        assertEquals(messages.length, result.getJSONArray("errors").size(), errors);
        // Still one record of FAApplicationTest.FA, the seeded bill, so the refused data was not
        // stored.
        assertEquals(1, Scenarios.records(result, FAApplicationTest.FA).size());
    }

    @Test
    void notGacApplicationRefusedOnPcAndMobile() {
        // Five errors are expected on the PC form: the duplicate names the applicant Li and bill
        // X-11, the reversed dates show both values in the default yyyy-MM-dd, both materials are
        // named, the given idno is expected to fail its format check, and the only visa item has
        // ischecked false.
        assertRefused(run("notgacapply", "notgacapply.NotGACApplySaveOp", "save", "'modeltypeforwf':'bill'", bill(11, "B", ""), "",
                NEW_BILL + "'idno':'110105194912310021','businesstype':'1','visaprocessentity':[{'ischecked':false}]," + TWO_MISSING),
                "Li当前已有进行中的不出国（境）申请单“X-11”，不能再次发起申请。", "计划借出日期（2030-01-09）应早于计划归还日期（2030-01-05）。",
                "请按要求上传材料“护照、照片”。", "证件号码格式有误，请重新填写。", "请至少选择一个证照办理事项。");
        // 自助表单、移动端：日期按平台设置的格式显示
        System.setProperty("dateFormat", "yyyy/MM/dd");
        try {
            // On the mobile self form the duplicate is addressed as "您" instead of by name, and
            // only the return date is shown, in the yyyy/MM/dd set above. This data has no idno or
            // visa entries, and exactly three errors are expected.
            assertRefused(run("notgacapply_self", "notgacapply.NotGACApplySubmitOp", "save", "'modeltypeforwf':'mobilebill'", bill(11, "A", ""), "",
                    NEW_BILL + ONE_MISSING), "您当前已有进行中的不出国（境）申请单“X-11”，不能再次发起申请。",
                    "计划借出日期应早于计划归还日期（2030/01/05）。", "请按要求上传材料。");
        } finally {
            // RequestContext.getDateFormat reads this property and falls back to yyyy-MM-dd, so
            // clearing it keeps the other tests on the default.
            System.clearProperty("dateFormat");
        }
    }

    @Test
    void prOutBApplicationRefusedOnPcAndMobile() {
        assertRefused(run("proutbapply", "proutbapply.PROutBApplySaveOp", "save", "'modeltypeforwf':'bill'", bill(11, "B", ""), "", NEW_BILL + TWO_MISSING),
                "Li当前已有进行中的因私出国（境）申请单“X-11”，不能再次发起申请。", "计划出发日期（2030-01-09）应早于计划返回日期（2030-01-05）。", "请按要求上传材料“护照、照片”。");
        // The self form uses the same PROutBApplySaveOp, so only the form key changes the wording.
        // The dateFormat property is not set here, so the return date shows as 2030-01-05.
        assertRefused(run("proutbapply_self", "proutbapply.PROutBApplySaveOp", "save", "'modeltypeforwf':'mobilebill'", bill(11, "A", ""), "", NEW_BILL + ONE_MISSING),
                "您当前已有进行中的因私出国（境）申请单“X-11”，不能再次发起申请。", "计划出发日期应早于计划返回日期（2030-01-05）。", "请按要求上传材料。");
    }

    @Test
    void onBusApplicationRefusedForDatesGroupHeadsAndVisitors() {
        // 进行中单据上的 Zhao、Qian 被拒；Sun 不在新单上，74 在另一申请类别的单据上；审核状态非暂存的单据不查重
        String visitors = ",'vispersonentity':[{'visdepemp':71,'visperson':81},{'visdepemp':72,'visperson':82},{'visdepemp':73,'visperson':83}]";
        // The new data holds two records. Record 0 has reversed dates, one isinhead visitor plus
        // one isouthead row (two heads), and visitors 71 and 72 from bill 11. Record 1 has no head
        // at all. Bill 12 has applyformtype '9', unlike the new records' '1'.
        JSONObject result = run("onbusabroadapply", "onbusabroadapply.OnBusAbrApplySubmitOp", "save", "", bill(11, "B", visitors)
                + ",{'id':12,'applyformtype':'9','processstatus':'B','vispersonentity':[{'visdepemp':74,'visperson':84}]}",
                ",'hrpi_person':[{'id':81,'name':'Zhao'},{'id':82,'name':'Qian'},{'id':83,'name':'Sun'}]",
                "'data':[{'applyformtype':'1','auditstatus':'A','oorg':91,'planleavedate':'2030-01-03','planbackdate':'2030-01-02',"
                        + "'vispersonentity':[{'visdepemp':71,'isinhead':'1'},{'visdepemp':72},{'visdepemp':74}],'outentryentity':[{'isouthead':'1'}]},"
                        + "{'applyformtype':'1','auditstatus':'B','vispersonentity':[{'visdepemp':71}]}]");
        // The whole error text is compared, so order matters: date, head count, then duplicates
        // for record 0, followed by the missing head for record 1. The duplicate names come from
        // hrpi_person rows 81 and 82, which bill 11 links to visitors 71 and 72.
        assertEquals("[{\"index\":0,\"level\":\"fatal\",\"message\":\"计划出发日期（2030-01-03）应早于计划返回日期（2030-01-02）。\"},"
                + "{\"index\":0,\"level\":\"fatal\",\"message\":\"仅可指定一个团组负责人。\"},"
                + "{\"index\":0,\"level\":\"fatal\",\"message\":\"Zhao、Qian当前已有进行中的国（境）外公务、出访申请单，不能再次发起申请。\"},"
                + "{\"index\":1,\"level\":\"fatal\",\"message\":\"“出访人员名单”中应有一位团组负责人。\"}]", Scenarios.errors(result));
        // Only the two seeded bills, 11 and 12, remain; neither new record was added.
        assertEquals(2, Scenarios.records(result, FAApplicationTest.FA).size());
    }

    @Test
    void submitRefusedWhileThePairedFormHoldsTheLock() {
        // User 8 holds two locks on bill 21, one on the mobile self form and one on the web PC
        // form, and bos_user resolves user 8 to the name Wang.
        String lock = ",'datalock':[{'id':61,'entitykey':'soefam_notgacapply_self','billid':21,'opkey':'modify','client':'mobile','user':8},"
                + "{'id':62,'entitykey':'soefam_notgacapply','billid':21,'opkey':'modify','client':'web','user':8}],'bos_user':[{'id':8,'name':'Wang'}]";
        JSONObject result = run("notgacapply", "notgacapply.NotGACApplySubmitOp", "save", "'modeltypeforwf':'bill'", bill(21, "A", ""), lock, "'ids':[21]");
        // Submitting from the PC form reports only the lock held on the mobile form; the lock on
        // its own web form key adds no error.
        assertEquals("[{\"index\":0,\"level\":\"fatal\",\"message\":\"Wang正在移动端编辑该记录，请稍后再试。\"}]", Scenarios.errors(result));
        result = run("notgacapply_self", "notgacapply.NotGACApplySubmitOp", "save", "'modeltypeforwf':'mobilebill'", bill(21, "A", ""), lock, "'ids':[21]");
        // The mirror case: the self form reports only the web lock, naming the PC side.
        assertEquals("[{\"index\":0,\"level\":\"fatal\",\"message\":\"Wang正在PC端编辑该记录，请稍后再试。\"}]", Scenarios.errors(result));
        // After both refused submits, FAApplicationTest.statuses is expected to report AAA for
        // bill 21.
        assertEquals("AAA", FAApplicationTest.statuses(result, 21));
    }
}
