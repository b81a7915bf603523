// Stands in for the platform's framework class bee.cloud.core.Bee, written from this module's callers.
package bee.cloud.core;

import bee.cloud.core.db.RequestParam;
import bee.cloud.service.core.HttpParam;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class Bee {

    public static RequestParam getRequestParam() {
        return new HttpParam(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest()).getRParam();
    }
}
