/*
 * Filing states with the stored code of each: filed "1", filing cancelled "2", ignored "3".
 */
package kd.sihc.soefam.common.enums;

/**
 * 备案状态
 */
public enum FilingStatusEnum {

    /** 已备案 */
    RECORDED("1"),
    /** 解除备案 */
    CANCEL_FILING("2"),
    /** 已忽略 */
    IGNORED("3");

    public final String code;

    FilingStatusEnum(String code) {
        this.code = code;
    }
}
