package kd.sihc.soefam.business.domain.manageorg;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sihc.soefam.business.domain.manageorg.dto.ManageOrgMatch;

/**
 * (issue #8)
 */
public class ManageOrgValidatorService {

    public DynamicObject[] getManageOrg(QFilter[] filters) {
        throw new UnsupportedOperationException("issue #8");
    }

    public Map<String, ManageOrgMatch> generateJudgeObj(DynamicObject range) {
        throw new UnsupportedOperationException("issue #8");
    }

    public String checkManageOrgPosition(Map<String, ManageOrgMatch> judgeMap) {
        throw new UnsupportedOperationException("issue #8");
    }

    public Map<String, ManageOrgMatch> judgeRepeat(Map<String, ManageOrgMatch> current, Map<String, ManageOrgMatch> other) {
        throw new UnsupportedOperationException("issue #8");
    }

    public List<String> errorMessage(List<Map<String, ManageOrgMatch>> repeatMaps) {
        throw new UnsupportedOperationException("issue #8");
    }
}
