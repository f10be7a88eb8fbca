package kd.sihc.soefam.common.constants.certificate;

/**
 * 常量
 */
public interface CertificateConstants {

    /** 借出登记状态：已借出（待归还） */
    String REGISTER_STATE_LENT = "0";

    /** 借出登记状态：已归还 */
    String REGISTER_STATE_RETURNED = "1";

    /** 借出登记状态：使用完毕（不再借出） */
    String REGISTER_STATE_OVER = "2";

    /** 借出登记状态：待借出 */
    String REGISTER_STATE_TOLENTOUT = "3";

    /** 共享任务状态：待处理 */
    String TASK_STATUS_TODO = "0";

    /** 共享任务状态：已处理 */
    String TASK_STATUS_DONE = "1";
}
