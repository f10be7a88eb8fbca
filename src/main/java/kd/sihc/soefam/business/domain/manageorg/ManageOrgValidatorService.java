/*
 * Validates management supervision ranges. It loads ranges and turns each range's entry rows into
 * a map from organization id to a match with the range name, organization name and row numbers. It
 * then reports organizations repeated within one range and organizations shared with another
 * range. judgeRepeat builds the overlap between two ranges, and errorMessage turns each overlap
 * into a message.
 */
package kd.sihc.soefam.business.domain.manageorg;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soefam.business.domain.manageorg.dto.ManageOrgMatch;

/**
 * 管理监督范围校验服务
 */
public class ManageOrgValidatorService {

    private static final HRBaseServiceHelper MG_ORG_RANGE_HELPER = new HRBaseServiceHelper("soefam_mgorgrange");

    /** 管理监督范围，filters 为 null 时取全部 */
    public DynamicObject[] getManageOrg(QFilter[] filters) {
        return MG_ORG_RANGE_HELPER.query("id,name,manageorg,controlclass,enable,entryentity.org", filters);
    }

    /** 范围覆盖的组织，键为组织id */
    public Map<String, ManageOrgMatch> generateJudgeObj(DynamicObject range) {
        // The linked map keeps first-seen order, so messages list organizations in entry order.
        Map<String, ManageOrgMatch> judgeMap = new LinkedHashMap<>();
        DynamicObjectCollection rows = range.getDynamicObjectCollection("entryentity");
        for (int i = 0; i < rows.size(); i++) {
            DynamicObject row = rows.get(i);
            // Row numbers are one-based, so one organization on rows 1 and 3 gives a single match
            // with rows [1, 3].
            judgeMap.computeIfAbsent(row.getString("org.id"),
                    orgId -> new ManageOrgMatch(range.getString("name"), row.getString("org.name"))).getRows().add(i + 1);
        }
        return judgeMap;
    }

    /** 同一范围内重复的组织，无则返回空串 */
    public String checkManageOrgPosition(Map<String, ManageOrgMatch> judgeMap) {
        // The messages for all repeated organizations are joined without a separator.
        return judgeMap.values().stream().filter(match -> match.getRows().size() > 1)
                .map(match -> ResManager.loadKDString("组织“%s”在第%s行重复。", "ManageOrgValidatorService_0",
                        "sihc-soefam-business", match.getOrgName(),
                        match.getRows().stream().map(String::valueOf).collect(Collectors.joining("、"))))
                .collect(Collectors.joining());
    }

    /** 两个范围都覆盖的组织（取 other 的），为空则不冲突 */
    public Map<String, ManageOrgMatch> judgeRepeat(Map<String, ManageOrgMatch> current, Map<String, ManageOrgMatch> other) {
        // Copies other so that retainAll leaves it unchanged; the result keeps other's matches and
        // so other's range name.
        Map<String, ManageOrgMatch> repeatMap = new LinkedHashMap<>(other);
        repeatMap.keySet().retainAll(current.keySet());
        return repeatMap;
    }

    /** 每个冲突一条提示：重复的组织及其所在的范围 */
    public List<String> errorMessage(List<Map<String, ManageOrgMatch>> repeatMaps) {
        // Each map has to be non-empty, since the range name comes from its first value; all
        // matches in one map carry the same range.
        return repeatMaps.stream().map(repeatMap -> ResManager.loadKDString("组织“%s”已在同一管控类别的管理监督范围“%s”中。",
                "ManageOrgValidatorService_1", "sihc-soefam-business",
                repeatMap.values().stream().map(ManageOrgMatch::getOrgName).collect(Collectors.joining("、")),
                repeatMap.values().iterator().next().getRangeName())).collect(Collectors.toList());
    }
}
