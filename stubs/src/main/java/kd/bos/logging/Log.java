/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.logging;

public interface Log {
    void info(String message, Object... args);

    void debug(String message, Object... args);

    void error(String message, Object... args);

    default void error(Throwable thrown) {
        error(String.valueOf(thrown.getMessage()), thrown);
    }
}
