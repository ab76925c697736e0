/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Logs through java.util.logging; "{}" placeholders take the arguments in turn. */
public class LogFactory {
    public static Log getLog(Class<?> type) {
        Logger logger = Logger.getLogger(type.getName());
        return new Log() {
            @Override
            public void info(String message, Object... args) {
                // Here info logs at FINE, which is below the default java.util.logging INFO
                // threshold, so it prints nothing, unlike the platform's log, which writes info
                // messages.
                log(Level.FINE, message, args);
            }

            @Override
            public void debug(String message, Object... args) {
                log(Level.FINER, message, args);
            }

            @Override
            public void error(String message, Object... args) {
                log(Level.WARNING, message, args);
            }

            private void log(Level level, String message, Object... args) {
                if (!logger.isLoggable(level)) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                int from = 0;
                Throwable thrown = null;
                for (Object arg : args) {
                    int at = message.indexOf("{}", from);
                    if (arg instanceof Throwable && at < 0) {
                        thrown = (Throwable) arg;
                        continue;
                    }
                    if (at < 0) {
                        break;
                    }
                    text.append(message, from, at).append(arg);
                    from = at + 2;
                }
                logger.log(level, text.append(message.substring(from)).append(thrown == null ? "" : " " + thrown).toString());
            }
        };
    }
}
