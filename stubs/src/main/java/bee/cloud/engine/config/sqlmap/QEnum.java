// Stands in for the platform's framework class bee.cloud.engine.config.sqlmap.QEnum, written from this module's callers.
package bee.cloud.engine.config.sqlmap;

public class QEnum {

    public enum Func {
        QUERY, SELECT, INSERT, UPDATE, DELETE
    }

    public enum QType {
        STRING, FILE
    }
}
