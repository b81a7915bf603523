// Stands in for the platform's framework interface bee.cloud.core.db.work.After: a @BWork hook run after the SQL.
package bee.cloud.core.db.work;

import bee.cloud.core.db.RequestParam;
import bee.cloud.engine.util.Result;

public interface After {

    boolean go(Result result, RequestParam params);
}
