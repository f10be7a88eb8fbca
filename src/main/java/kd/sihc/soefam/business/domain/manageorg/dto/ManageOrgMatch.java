package kd.sihc.soefam.business.domain.manageorg.dto;

/**
 * (issue #8)
 */
public class ManageOrgMatch {
}
