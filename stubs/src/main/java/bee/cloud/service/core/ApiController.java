// Stands in for the platform's data API, written from this module's callers: it runs a request through the engine
// with the @BWork hooks around the SQL.
package bee.cloud.service.core;

import bee.cloud.core.Bee;
import bee.cloud.core.db.DBE;
import bee.cloud.core.db.work.After;
import bee.cloud.core.db.work.Before;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.db.SqlMap;
import bee.cloud.engine.db.annotation.BWork;
import bee.cloud.engine.util.Result;
import bee.cloud.service.core.result.Results;
import bee.tool.err.BeeException;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ApiController {

    @Autowired
    private List<Before> befores;
    @Autowired
    private List<After> afters;

    @RequestMapping("/api/{func}/{path}")
    public Results api(@PathVariable String func, @PathVariable String path) {
        DBE.Param param = new DBE.Param(path, QEnum.Func.valueOf(func.toUpperCase()), Bee.getRequestParam());
        if (param.getAPI() == null) {
            throw new BeeException("[%s]不存在！", path);
        }
        Result result = new Result();
        // a Before that returns true has answered, and the SQL is skipped
        if (!run(befores, param, result)) {
            result.putAll(param.toVSql().execute(param));
        }
        run(afters, param, result);
        return new Results().succeed(result);
    }

    private boolean run(List<?> works, DBE.Param param, Result result) {
        for (Object work : works) {
            BWork bwork = work.getClass().getAnnotation(BWork.class);
            String attr = bwork.path().isEmpty() ? null : bwork.path().replace("=*", "");
            if (Arrays.asList(bwork.func()).contains(param.getFunc()) && (attr == null || param.getAPI().attrs.containsKey(attr))) {
                result.setOperator(new SqlMap.Operator(param, attr));
                boolean done = work instanceof Before ? ((Before) work).go(result, param.getParams()) : ((After) work).go(result, param.getParams());
                if (done) {
                    return true;
                }
            }
        }
        return false;
    }
}
