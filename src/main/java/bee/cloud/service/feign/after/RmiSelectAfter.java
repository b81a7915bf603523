/*
 * After-hook registered for SELECT operations that leaves the result and the parameters untouched.
 */
package bee.cloud.service.feign.after;

import bee.cloud.core.db.RequestParam;
import bee.cloud.core.db.work.After;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.db.annotation.BWork;
import bee.cloud.engine.util.Result;

import org.springframework.stereotype.Component;

@Component
@BWork(func = QEnum.Func.SELECT)
public class RmiSelectAfter implements After {

    @Override
    public boolean go(Result result, RequestParam params) {
        // Returns false whatever the input.
        return false;
    }

}
