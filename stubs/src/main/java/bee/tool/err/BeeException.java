// Stands in for the platform's framework class bee.tool.err.BeeException, written from this module's callers.
package bee.tool.err;

public class BeeException extends RuntimeException {

    private Object other;

    public BeeException(String format, Object... args) {
        super(String.format(format, args));
    }

    public BeeException(int code) {
        super(String.valueOf(code));
    }

    public BeeException(Throwable e) {
        super(e);
    }

    public void setOther(Object other) {
        this.other = other;
    }
}
