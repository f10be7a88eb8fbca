package kd.sihc.soefam.common.constants.certificate;

/**
 * 常量
 */
public interface CertRegRecordConstans {
}
