// Stand-in for the host platform's licence server. It always refuses: no licence is to be had here.
package kd.bos.license;

public final class LicenseServer {

    private LicenseServer() {
    }

    /** Whether this many records of the entity are licensed: always refused, with the reason. */
    public static Answer check(String entityName, int count) {
        return new Answer(false, "许可校验未通过：" + entityName + " 的 " + count + " 条记录没有可用的许可。");
    }

    /** The licence server's answer. */
    public static final class Answer {

        private final boolean granted;

        private final String message;

        Answer(boolean granted, String message) {
            this.granted = granted;
            this.message = message;
        }

        public boolean isGranted() {
            return granted;
        }

        public String getMessage() {
            return message;
        }
    }
}
