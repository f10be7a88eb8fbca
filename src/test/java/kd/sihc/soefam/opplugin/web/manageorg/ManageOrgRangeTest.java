/*
 * Runs the enable, save and delete plug-ins for management-supervision ranges against seven ranges
 * over three organisations, and checks errors, success ids and stored flags. Enabling or saving an
 * enabled range is refused when one of its organisations already sits in an enabled range of the
 * same control class, or in another range enabled in the same request. Deleting is refused for a
 * range whose managing organisation a filing person uses; store row 101 uses 501. Refusals here
 * are at level error, so the other records of a request still go ahead.
 */
package kd.sihc.soefam.opplugin.web.manageorg;

import static kd.sihc.soefam.opplugin.Scenarios.errors;
import static kd.sihc.soefam.opplugin.Scenarios.records;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;

import kd.sihc.soefam.opplugin.Scenarios;

class ManageOrgRangeTest {

    private static final String ORGS = "'bos_adminorg':[{'id':701,'name':'O1'},{'id':702,'name':'O2'},{'id':703,'name':'O3'}],";

    /**
     * Only R1 starts enabled. R2 shares O2 with R1 in class A, R4 and R5 both hold O3 in class C,
     * and R7 lists O1 twice, at rows 1 and 3.
     */
    private static final String RANGES = "'soefam_mgorgrange':["
            + "{'id':601,'name':'R1','manageorg':501,'controlclass':'A','enable':'1','entryentity':[{'org':701},{'org':702}]},"
            + "{'id':602,'name':'R2','manageorg':502,'controlclass':'A','enable':'0','entryentity':[{'org':702},{'org':703}]},"
            + "{'id':603,'name':'R3','manageorg':503,'controlclass':'B','enable':'0','entryentity':[{'org':701}]},"
            + "{'id':604,'name':'R4','manageorg':504,'controlclass':'C','enable':'0','entryentity':[{'org':703}]},"
            + "{'id':605,'name':'R5','manageorg':505,'controlclass':'C','enable':'0','entryentity':[{'org':703}]},"
            + "{'id':606,'name':'R6','manageorg':506,'controlclass':'D','enable':'0','entryentity':[{'org':701}]},"
            + "{'id':607,'name':'R7','manageorg':507,'controlclass':'E','enable':'0','entryentity':"
            + "[{'org':701},{'org':702},{'org':701}]}]";

    /**
     * The operation key and type are both set to the given type.
     */
    private static JSONObject run(String plugin, String type, String rest) {
        return Scenarios.run("{'store':{'soefam_filperlist':[{'id':101,'manageorg':501}]," + ORGS + RANGES + "},'entity':'soefam_mgorgrange',"
                + "'operation':'" + type + "','type':'" + type + "','plugins':['kd.sihc.soefam.opplugin.web.manageorg." + plugin + "']," + rest + "}");
    }

    /**
     * Joins the enable flags in store order 601 to 607; for example, "1011000" means R1, R3 and R4
     * are enabled.
     */
    private static String enables(JSONObject result) {
        return records(result, "soefam_mgorgrange").stream().map(r -> ((JSONObject) r).getString("enable")).collect(Collectors.joining());
    }

    @Test
    void enableRefusesAClashWithAnEnabledOrSelectedRangeOfTheSameClass() {
        JSONObject result = run("MgOrgRangeSaveOp", "enable", "'ids':[602,603,604]");
        // R2 clashes with enabled R1 over O2 and is refused at index 0. R3 (class B) and R4 (class
        // C) are enabled anyway.
        assertEquals("[{\"index\":0,\"level\":\"error\",\"message\":\"组织“O2”已在同一管控类别的管理监督范围“R1”中。\"}]", errors(result));
        assertEquals("[603,604]", result.getJSONArray("successPkIds").toJSONString());
        assertEquals("1011000", enables(result));
        // R4 and R5 are enabled together, each holding O3 in class C, so each is refused because
        // of the other. The first message, for R4, names R5.
        JSONObject both = run("MgOrgRangeSaveOp", "enable", "'ids':[604,605]");
        assertEquals("[]", both.getJSONArray("successPkIds").toJSONString());
        assertEquals(2, both.getJSONArray("errors").size());
        assertEquals("组织“O3”已在同一管控类别的管理监督范围“R5”中。", both.getJSONArray("errors").getJSONObject(0).getString("message"));
    }

    @Test
    void saveChecksOnlyARangeThatIsEnabled() {
        // This range puts O1 in class A, which is already covered by enabled R1.
        String range = "{'name':'R2b','controlclass':'A','entryentity':[{'org':701}],";
        JSONObject disabled = run("MgOrgRangeSaveOp", "save", "'data':[" + range + "'id':602,'enable':'0'}]");
        // With enable '0' the save is not checked: range 602 is updated and renamed R2b in spite
        // of the clash.
        assertEquals("[602]", disabled.getJSONArray("successPkIds").toJSONString());
        assertEquals("R2b", Scenarios.record(disabled, "soefam_mgorgrange", 602).getString("name"));
        JSONObject enabled = run("MgOrgRangeSaveOp", "save", "'data':[" + range + "'enable':'1'}]");
        assertEquals("组织“O1”已在同一管控类别的管理监督范围“R1”中。", enabled.getJSONArray("errors").getJSONObject(0).getString("message"));
        // The enabled save, with no id, is refused, and the store still holds the seven ranges, so
        // none was added.
        assertEquals(7, records(enabled, "soefam_mgorgrange").size());
    }

    @Test
    void listEnableRefusesTheRangeThatFailsItsOwnCheck() {
        JSONObject result = run("MgOrgRangeSaveOp", "enable", "'option':{'request_source':'list'},'ids':[606,607]");
        // From a list, each range's own row check also runs: R7 repeats O1 at rows 1 and 3 and is
        // refused, while R6 (class D) is enabled, giving "1000010".
        assertEquals("[{\"index\":1,\"level\":\"error\",\"message\":\"组织“O1”在第1、3行重复。\"}]", errors(result));
        assertEquals("1000010", enables(result));
    }

    @Test
    void deleteRefusesARangeWhoseManagingOrgFilingPersonsUse() {
        JSONObject result = run("MgOrgRangeDelOp", "delete", "'ids':[601,603]");
        // R1's managing organisation 501 is used by filing person 101, so R1 is refused, while R3,
        // whose organisation 503 is unused, is deleted.
        assertEquals("[{\"index\":0,\"level\":\"error\",\"message\":\"存在引用不能删除。\"}]", errors(result));
        assertEquals("601,602,604,605,606,607", records(result, "soefam_mgorgrange").stream()
                .map(r -> ((JSONObject) r).getString("id")).collect(Collectors.joining(",")));
    }
}
