// Stands in for the platform's framework class bee.tool.Tool, written from this module's callers.
package bee.tool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tool {

    public static class Log {
        private static final Logger LOG = LoggerFactory.getLogger("bee");

        public static void info(String message) {
            LOG.info(message);
        }

        public static void error(Throwable e) {
            LOG.error(e.getMessage(), e);
        }
    }

    public static class Format extends bee.tool.string.Format {
    }
}
