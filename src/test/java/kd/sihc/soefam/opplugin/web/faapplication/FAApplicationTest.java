/*
 * Runs the foreign-affairs application plug-ins through the scenario runner: save, submit, take
 * back, audit, delete, terminate, modify and the workflow steps. It compares the process, audit
 * and bill status letters each one leaves. Every run acts as user 7 and keeps the bills in
 * soefam_faapplication, whatever form entity the plug-in serves.
 */
package kd.sihc.soefam.opplugin.web.faapplication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.sihc.soefam.opplugin.Scenarios;

/** 外事申请单：每个作业从运行器跑一次 */
class FAApplicationTest {

    static final String FA = "soefam_faapplication";

    /** 运行 web 包下的插件；store 为除申请单外的其他实体，rest 为 ids 或 data */
    static JSONObject run(String form, String plugin, String type, String option, String bills, String store, String rest) {
        // option carries page values such as modeltypeforwf; store lists further entities after
        // the bills and must begin with a comma when it is not empty.
        return Scenarios.run("{'user':{'id':7,'name':'u7'},'entity':'soefam_" + form + "','table':'" + FA
                + "','operation':'op','name':'变更','type':'" + type + "','plugins':['kd.sihc.soefam.opplugin.web." + plugin
                + "'],'option':{" + option + "},'store':{'" + FA + "':[" + bills + "]" + store + "}," + rest + "}");
    }

    /** 单据 id，流程/审核/单据状态同值，及其他字段 */
    static String bill(long id, String status, String extra) {
        // extra is added to the bill as written, so it must begin with a comma.
        return "{'id':" + id + ",'billno':'X-" + id + "','person':5,'applyformtype':'1','processstatus':'" + status
                + "','auditstatus':'" + status + "','billstatus':'" + status + "'" + extra + "}";
    }

    /**
     * For example "BDD" means process B, audit D and bill D.
     */
    static String statuses(JSONObject result, long id) {
        JSONObject row = Scenarios.record(result, FA, id);
        return row.getString("processstatus") + row.getString("auditstatus") + row.getString("billstatus");
    }

    @Test
    void saveStoresBillWaitingToBeSubmitted() {
        // 同一申请人已完成的单据不算进行中；日期相同、材料已传、证件号合法、勾选证照办理事项均可通过
        JSONObject result = run("notgacapply", "notgacapply.NotGACApplySaveOp", "save", "'modeltypeforwf':'bill'",
                bill(11, "C", ""), "", "'data':[{'person':5,'applyformtype':'1','auditstatus':'A','planlenddate':'2030-01-05',"
                        + "'planreturndate':'2030-01-05','idno':'11010519491231002X','businesstype':'1','visaprocessentity':[{'ischecked':true}],"
                        + "'famaterialentity':[{'famaterialtpl':{'id':1,'ismustupload':'1'},'famaterialatt':[{'id':3}]},{'famaterialtpl':{'id':2,'ismustupload':'0'}}]}]");
        // The runner stores the new bill under id 1000001, and saving leaves it at "AAA".
        assertEquals("[]", Scenarios.errors(result));
        assertEquals("AAA", statuses(result, 1000001));
        // The same holds when completed bill 11 already lists visitor 71.
        result = run("onbusabroadapply", "onbusabroadapply.OnBusAbrApplySaveOp", "save", "", bill(11, "C", ",'vispersonentity':[{'visdepemp':71}]"), "",
                "'data':[{'applyformtype':'1','auditstatus':'A','vispersonentity':[{'visdepemp':71,'isinhead':'1'}]}]");
        assertEquals("[]", Scenarios.errors(result));
        assertEquals("AAA", statuses(result, 1000001));
    }

    @Test
    void submitPutsBillInApprovalAndMobileFillsOrgFromFilingPerson() {
        // Submitting for person 5 should copy 51, 52 and 53 from filing person 32, not the values
        // of person 6.
        String filPersons = ",'soefam_filperlist':[{'id':31,'person':6,'company':41,'adminorg':42,'position':43},"
                + "{'id':32,'person':5,'company':51,'adminorg':52,'position':53}]";
        JSONObject result = run("notgacapply_self", "notgacapply.NotGACApplySubmitOp", "save", "'modeltypeforwf':'mobilebill'",
                bill(21, "A", ""), filPersons, "'ids':[21]");
        JSONObject row = Scenarios.record(result, FA, 21);
        assertEquals("BBB", statuses(result, 21));
        // submittime is stamped with the current time, so only the date prefix is compared.
        assertTrue(row.getString("submittime").startsWith(Scenarios.day(0)));
        assertEquals("51 52 53", row.get("company") + " " + row.get("adminorg") + " " + row.get("position"));
        // PC 提交不带出组织；其他操作的锁不互斥
        result = run("proutbapply", "proutbapply.PROutBApplySubmitOp", "save", "'modeltypeforwf':'bill'", bill(21, "A", ""),
                filPersons + ",'datalock':[{'id':61,'entitykey':'soefam_proutbapply_self','billid':21,'opkey':'view','client':'web','user':8}]", "'ids':[21]");
        assertEquals("BBB", statuses(result, 21));
        // The PC submit also reaches "BBB" but leaves the organization fields unset.
        assertNull(Scenarios.record(result, FA, 21).get("company"));
        // Without modeltypeforwf the on-business submit still stamps submittime.
        result = run("onbusabroadapply", "onbusabroadapply.OnBusAbrApplySubmitOp", "save", "",
                bill(21, "A", ",'vispersonentity':[{'visdepemp':71,'isinhead':'1'}]"), "", "'ids':[21]");
        assertEquals("BBB", statuses(result, 21));
        assertTrue(Scenarios.record(result, FA, 21).containsKey("submittime"));
    }

    @Test
    void takeBackAndApproveStoreTheirStatuses() {
        // Take back turns "B" into "AAA", and audit turns it into "CCC".
        assertEquals("AAA", statuses(run("onbusabroadapply", "onbusabroadapply.OnBusAbrApplyUnSubmitOp", "save", "", bill(21, "B", ""), "", "'ids':[21]"), 21));
        assertEquals("AAA", statuses(run("notgacapply", "notgacapply.NotGACApplyUnSubmitOp", "save", "", bill(21, "B", ""), "", "'ids':[21]"), 21));
        assertEquals("CCC", statuses(run("proutbapply", "proutbapply.PROutBApplyAuditOp", "save", "", bill(21, "B", ""), "", "'ids':[21]"), 21));
        assertEquals("CCC", statuses(run("onbusabroadapply", "onbusabroadapply.OnBusAbrApplyAuditOp", "save", "", bill(21, "B", ""), "", "'ids':[21]"), 21));
    }

    @Test
    void deleteRemovesOnlyBillsWaitingToBeSubmitted() {
        // Bill 22 is in approval, so it is refused with error index 1 and kept; bill 21 is
        // deleted.
        JSONObject result = run("proutbapply", "proutbapply.PROutBApplyDeleteOp", "delete", "", bill(21, "A", "") + "," + bill(22, "B", ""), "", "'ids':[21,22]");
        assertEquals("[{\"index\":1,\"level\":\"error\",\"message\":\"只可删除流程状态=待提交申请的单据。\"}]", Scenarios.errors(result));
        assertNull(Scenarios.record(result, FA, 21));
        assertEquals("BBB", statuses(result, 22));
    }

    @Test
    void terminateStoresReasonOperatorAndDate() {
        // The reason and instruction come from the option; bill 22 is completed, so it is refused.
        JSONObject result = run("notgacapply", "notgacapply.NotGACApplyTerProcessOp", "donothing", "'terapplyreason':'r1','terinstruction':'i1'",
                bill(21, "B", "") + "," + bill(22, "C", ""), "", "'ids':[21,22]");
        assertTrue(Scenarios.errors(result).contains("只可终止流程状态=待提交申请/申请审批中的单据。"));
        JSONObject row = Scenarios.record(result, FA, 21);
        // "DEE": process D and audit and bill E, followed by the reason, instruction and operator
        // 7.
        assertEquals("DEE r1 i1 7", statuses(result, 21) + " " + row.get("terapplyreason") + " " + row.get("terinstruction") + " " + row.get("operator"));
        // operationdate is stamped with the current time, so only today's date prefix is checked.
        assertTrue(row.getString("operationdate").startsWith(Scenarios.day(0)));
        assertEquals("CCC", statuses(result, 22));
    }

    @Test
    void modifyPassesOnlyTemporarilySavedBills() {
        // On the bill model, a bill awaiting submission passes; the same change on a mobile bill
        // in approval is refused.
        assertEquals("[]", Scenarios.errors(run("notgacapply", "notgacapply.NotGACApplyModifyOp", "donothing", "'modeltypeforwf':'bill'", bill(21, "A", ""), "", "'ids':[21]")));
        assertTrue(Scenarios.errors(run("proutbapply", "proutbapply.PROutBApplyModifyOp", "donothing", "'modeltypeforwf':'mobilebill'", bill(21, "B", ""), "", "'ids':[21]"))
                .contains("只有暂存的单据才能执行“变更”操作。"));
        // 列表上的操作不校验
        assertEquals("[]", Scenarios.errors(run("proutbapply", "proutbapply.PROutBApplyModifyOp", "donothing", "'modeltypeforwf':'list'", bill(21, "B", ""), "", "'ids':[21]")));
    }

    @Test
    void workflowStepsStoreTheirStatuses() {
        // Auditing gives "BDD", not passing gives "DEE", and rejecting a terminated bill gives
        // "BAG".
        assertEquals("BDD", statuses(run("notgacapply", "faapplication.FAAuditingOp", "save", "", bill(21, "B", ""), "", "'ids':[21]"), 21));
        assertEquals("DEE", statuses(run("proutbapply", "faapplication.FAAuditNotPassOp", "save", "", bill(21, "B", ""), "", "'ids':[21]"), 21));
        assertEquals("BAG", statuses(run("onbusabroadapply", "faapplication.FARejectOp", "save", "", bill(21, "D", ""), "", "'ids':[21]"), 21));
        // 批量操作时每张单据都要更新
        String bills = bill(21, "B", "") + "," + bill(22, "B", "");
        // Checking bill 22, the second id, catches a plug-in that updates only the first bill.
        assertEquals("BDD", statuses(run("notgacapply", "faapplication.FAAuditingOp", "save", "", bills, "", "'ids':[21,22]"), 22));
        assertEquals("DEE", statuses(run("proutbapply", "faapplication.FAAuditNotPassOp", "save", "", bills, "", "'ids':[21,22]"), 22));
        assertEquals("BAG", statuses(run("onbusabroadapply", "faapplication.FARejectOp", "save", "", bills, "", "'ids':[21,22]"), 22));
    }
}
