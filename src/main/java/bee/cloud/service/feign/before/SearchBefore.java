/*
 * Before QUERY or SELECT on a search=* path, fetches the answer from the ES dql endpoint and
 * copies its data and total into the result.
 */
package bee.cloud.service.feign.before;

import bee.cloud.core.db.RequestParam;
import bee.cloud.core.db.work.Before;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.db.annotation.BWork;
import bee.cloud.engine.util.Result;
import bee.cloud.service.feign.client.EsFeignService;
import bee.tool.Tool;
import bee.tool.err.BeeException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@BWork(path = "search=*", func = {QEnum.Func.QUERY, QEnum.Func.SELECT})
public class SearchBefore implements Before {

    @Autowired
    private EsFeignService service;

    @Override
    public boolean go(Result result, RequestParam params) {
        params.put("group", result.getOperator().getAttrValue());
        try {
            Tool.Log.info("提交ES业务！");
            // The operator path is passed as the uri header alongside the params.
            params.header.put("uri", result.getOperator().getPath());
            Result r = service.get(params);
            result.put("data", r.get("data"));
            result.put("total", r.get("total"));
            return true;
        } catch (Exception e) {
            // Any failure, from the remote call or from reading its result, is rethrown as
            // BeeException 200006.
            throw new BeeException(200006);
        }
    }

}
