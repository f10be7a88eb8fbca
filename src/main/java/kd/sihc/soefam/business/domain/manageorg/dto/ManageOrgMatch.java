/*
 * Holds one organization found in a supervision range: the range and organization names plus the
 * one-based entry rows it appears on.
 */
package kd.sihc.soefam.business.domain.manageorg.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理监督范围覆盖的一个组织：所在范围、组织名称及其所在行号
 */
public class ManageOrgMatch {

    private final String rangeName;

    private final String orgName;

    /**
     * Callers fill this list through getRows(); more than one row means the organization is
     * repeated in the range.
     */
    private final List<Integer> rows = new ArrayList<>();

    public ManageOrgMatch(String rangeName, String orgName) {
        this.rangeName = rangeName;
        this.orgName = orgName;
    }

    public String getRangeName() {
        return rangeName;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<Integer> getRows() {
        return rows;
    }
}
