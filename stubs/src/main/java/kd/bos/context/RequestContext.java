/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.context;

/** The signed-in user of the current request. */
public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();

    private final long currUserId = 1L;

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }
}
