/*
 * Process states of a foreign-affairs application, stored as a single letter: A awaiting
 * submission, B in approval, C completed, D terminated.
 */
package kd.sihc.soefam.common.enums;

/**
 * 外事申请流程状态
 */
public enum ForAffProcessStatusEnum {

    /** 待提交申请 */
    STATUS_WAITSUB("A"),
    /** 申请审批中 */
    STATUS_INPRO("B"),
    /** 已完成 */
    STATUS_COMP("C"),
    /** 已终止 */
    STATUS_TERM("D");

    private final String key;

    ForAffProcessStatusEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
