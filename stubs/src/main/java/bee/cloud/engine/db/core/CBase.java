// Stands in for the platform's framework class bee.cloud.engine.db.core.CBase, the base of table beans, written from this module's callers.
package bee.cloud.engine.db.core;

public abstract class CBase {
}
