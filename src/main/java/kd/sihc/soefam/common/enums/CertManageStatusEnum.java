/*
 * Certificate management states, each holding its stored key: in stock "1", waiting to be lent
 * "2", waiting to be returned "3".
 */
package kd.sihc.soefam.common.enums;

/**
 * 证照管理状态
 */
public enum CertManageStatusEnum {

    /** 在库 */
    STATUS_INSTOCK("1"),
    /** 待借出 */
    STATUS_TOLENTOUT("2"),
    /** 待归还 */
    STATUS_TORETURN("3");

    private final String key;

    CertManageStatusEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
