package kd.sihc.soefam.common.constants.filingsperson;

/**
 * 常量
 */
public interface FilPersonConstants {
}
