/*
 * Returns the date display format held in the current request context, for callers that format
 * dates.
 */
package kd.sihc.soefam.business.application.external.inte;

import kd.bos.context.RequestContext;

/**
 * 国际化设置
 */
public class InternationService {

    /** 平台设置的日期显示格式 */
    public static String getDateFormat() {
        return RequestContext.get().getDateFormat();
    }
}
