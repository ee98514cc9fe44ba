package analytics;

import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import crash.CrashReporter;

/**
 * Entry points for SDK internal logging.
 */
public final class SdkLogManager {

    /**
     * Result codes of a read.
     */
    public enum ReadResult {
        /**
         * Unknown read result.
         */
        UNKNOWN(0x0),
        /**
         * Succeed to read data.
         */
        SUCCEED(0x1),
        /**
         * Read failed because of an I/O exception.
         */
        IOEXCEPTION(0x2),
        /**
         * Read failed because of eof.
         */
        EOF(0x3),
        /**
         * Payload error.
         */
        PAYLOAD_ERROR(0x4),
        /**
         * Frame missing.
         */
        FRAME_MISSING(0x5);

        /**
         * These fields belong to each enum constant, which is a single shared instance, so a value
         * set here is seen by every user of that constant.
         */
        public String message = null;
        public int bytesRead = 0;
        public int framesRead = 0;
        public List<ParamKey> params = null;
        public Set<ParamKey> paramSet = null;

        /**
         * Holds the hex code given to each constant, from 0x0 to 0x5.
         */
        private final int code;

        ReadResult(int value) {
            code = value;
        }
    }

    public static synchronized void start() {
    }

    public static synchronized void stop() {
    }

    public static void pause() {
    }

    public static void resume() {
    }

    /**
     * Resets the event name state.
     */
    public static synchronized void reset() {
        // Synchronized on the class, like start() and stop(), so this never runs at the same time
        // as either of them.
        EventName.clear();
    }

    public static void logEvent() {
        Collections.emptyMap();
    }

    /**
     * Event name keys.
     */
    public enum EventName {

        /**
         * Each constant maps to a dotted "fl." key string, which is held in name.
         */
        LOG_EVENT("fl.log.event"), LOG_EVENT_PARAMS("fl.log.event.params"),
        LOG_EVENT_TIMED("fl.log.event.timed"), LOG_EVENT_PARAMS_TIMED("fl.log.event.params.timed"),
        END_EVENT("fl.end.event"), END_EVENT_PARAMS("fl.end.event.params"),
        STD_EVENT("fl.standard.event"), STD_EVENT_PARAMS("fl.standard.event.params"),
        LOG_BREADCRUMB("fl.log.breadcrumb"), LOG_PAYMENT("fl.log.payment"), LOG_PAYMENT_GOOGLE("fl.log.payment.google"),
        ON_ERROR_CLASS("fl.on.error.class"), ON_ERROR_CLASS_PARAMS("fl.on.error.class.params"), ON_ERROR_EXCEPTION("fl.on.error.exception"), ON_ERROR_EXCEPTION_PARAMS("fl.on.error.exception.params"), USER_PROPERTIES_SET("fl.user.properties.set"),
        USER_PROPERTIES_SET_MULTIPLE("fl.user.properties.set.multiple"),
        USER_PROPERTIES_ADD("fl.user.properties.add"), USER_PROPERTIES_ADD_MULTIPLE("fl.user.properties.add.multiple"),
        USER_PROPERTIES_REMOVE("fl.user.properties.remove"), USER_PROPERTIES_REMOVE_MULTIPLE("fl.user.properties.remove.multiple"),
        USER_PROPERTIES_REMOVE_ALL("fl.user.properties.remove.all"), USER_PROPERTIES_FLAG("fl.user.properties.flag");

        private final String name;

        static void clear() {

        }

        EventName(String name) {
            this.name = name;
        }
    }

    /**
     * Reports SDK internal errors when enabled.
     *
     * @param methodName method name or format string
     * @param message    message content or format arguments
     * @param throwable  used to get stack trace
     */
    public static void logInternalError(String methodName, String message, Throwable throwable) {
        // An empty immutable map, so CrashReporter gets no extra parameters; putting into it would
        // throw UnsupportedOperationException.
        Map<String, String> params = Collections.emptyMap();

        // Nothing is reported or logged unless DebugFlags.isEnabled() is true; otherwise the error
        // is dropped.
        if (DebugFlags.isEnabled()) {
            CrashReporter.report(methodName, message, throwable, params);
            SdkLog.log(Log.INFO, "SDKLogManager", "Log SDK internal errors. " + message + "SDKLogManager");
        }
    }

    public static final class Placeholder {
    }

}
