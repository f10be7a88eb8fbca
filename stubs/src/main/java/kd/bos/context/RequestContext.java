// Stand-in for the host platform's request context: who runs the operation, and the date format
// that the host is set to show (the setting "dateFormat", yyyy-MM-dd unless set).
package kd.bos.context;

public final class RequestContext {

    private static final RequestContext CONTEXT = new RequestContext();

    private long currUserId;

    private RequestContext() {
    }

    public static RequestContext get() {
        return CONTEXT;
    }

    public void setCurrUserId(long userId) {
        this.currUserId = userId;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public String getDateFormat() {
        return System.getProperty("dateFormat", "yyyy-MM-dd");
    }
}
