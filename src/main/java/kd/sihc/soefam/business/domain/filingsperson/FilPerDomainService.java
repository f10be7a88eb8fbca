package kd.sihc.soefam.business.domain.filingsperson;

import java.util.List;

/**
 * (issue #8)
 */
public class FilPerDomainService {

    public List<Long> getUsedManageOrgIdList() {
        throw new UnsupportedOperationException("issue #8");
    }
}
