/*
 * startWatchTime returns a commons-lang StopWatch that is already running, and stopWatchTime stops
 * it and logs the class, method, optional step and elapsed milliseconds at info level.
 */
package kd.sihc.soefam.common.utils;

import org.apache.commons.lang3.time.StopWatch;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 耗时统计工具
 */
public final class StopWatchUtils {

    private static final Log LOG = LogFactory.getLog(StopWatchUtils.class);

    private StopWatchUtils() {
    }

    public static StopWatch startWatchTime() {
        return StopWatch.createStarted();
    }

    /**
     * 停止计时并记录耗时；调用方如需再次计时，自行 reset 后 start。
     */
    public static void stopWatchTime(StopWatch stopWatch, Class<?> clazz, String method, String step) {
        // StopWatch.stop throws if the watch is not running, so each watch must be restarted
        // before it is passed here again.
        stopWatch.stop();
        LOG.info("{}.{}{} cost {} ms", clazz.getSimpleName(), method, step == null ? "" : "." + step, stopWatch.getTime());
    }
}
