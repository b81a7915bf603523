// Stands in for the platform's framework class bee.tool.string.Format, written from this module's callers.
package bee.tool.string;

public class Format {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean strToBoolean(String s, boolean def) {
        return isEmpty(s) ? def : "true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim());
    }
}
