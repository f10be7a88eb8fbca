package kd.sihc.soefam.common.constants.filingsperson;

/**
 * 常量
 */
public interface FilPersonConstants {

    /** 备案人员名单 */
    String FIL_PER_LIST = "soefam_filperlist";

    /** 生效状态：已生效 */
    String EFF_STATUS_EFFECTIVE = "1";

    /** 生效状态：已失效 */
    String EFF_STATUS_LOSE = "0";

    /** 名单类型：在名单内（退出被忽略时回到此值） */
    String LIST_TYPE_IN = "1";
}
