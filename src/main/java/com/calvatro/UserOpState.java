// The cloud sync SDK's per-thread user-operation flag (UserOpState), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Whether the work on the current thread was started by the user; set by CloudThreadPoolUtil's tasks.
 */
public final class UserOpState {
    /**
     * One shared instance; the per-thread value lives inside it.
     */
    private static final UserOpState INSTANCE = new UserOpState();
    /**
     * One value per thread; a pooled thread keeps its last value across tasks until set again.
     */
    private final ThreadLocal<Boolean> userOp = new ThreadLocal<>();

    private UserOpState() {
    }

    public static UserOpState getInstance() {
        return INSTANCE;
    }

    public void setUserOp(boolean isUserOp) {
        userOp.set(isUserOp);
    }

    public boolean isUserOp() {
        Boolean value = userOp.get();
        // A thread that never set a value reads false.
        return value != null && value;
    }
}
