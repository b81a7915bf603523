// Stands in for the platform's framework class bee.cloud.service.core.ShowApi, written from this module's callers.
package bee.cloud.service.core;

public abstract class ShowApi {

    public abstract boolean isShow();
}
