// Stands in for the platform's framework interface bee.cloud.core.db.work.Before: a @BWork hook run before the SQL;
// returning true answers the request and skips the SQL.
package bee.cloud.core.db.work;

import bee.cloud.core.db.RequestParam;
import bee.cloud.engine.util.Result;

public interface Before {

    boolean go(Result result, RequestParam params);
}
