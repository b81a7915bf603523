/*
 * After a DELETE on a search=* path, sends the affected ids, group, key column name, API params
 * config, path and func to the ES dml endpoint.
 */
package bee.cloud.service.feign.after;

import bee.cloud.core.db.RequestParam;
import bee.cloud.core.db.work.After;
import bee.cloud.engine.config.sqlmap.QApi;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.db.SqlMap;
import bee.cloud.engine.db.annotation.BWork;
import bee.cloud.engine.util.Result;
import bee.cloud.service.feign.client.EsFeignService;
import bee.tool.Tool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@BWork(path = "search=*", func = QEnum.Func.DELETE)
public class SearchDeleteAfter implements After {

    @Autowired
    private EsFeignService service;

    @Override
    public boolean go(Result result, RequestParam params) {

        SqlMap.Operator oper = result.getOperator();
        // INSERT reads create_id; any other func, DELETE included, reads update_id.
        Object ids = QEnum.Func.INSERT.equals(oper.getFunc()) ? result.get("create_id") : result.get("update_id");
        String path = oper.getPath();

        Result edata = new Result();
        edata.put("group", oper.getAttrValue());
        edata.put("pkname", oper.getQTable().pk().name);
        // Only the params entry of the API info is sent, unlike the update/insert hook, which
        // sends the whole info map.
        edata.put("config", QApi.getApi(path).toMapInfo().get("params"));
        edata.put("data", ids);
        edata.put("path", path);
        edata.put("func", oper.getFunc());
        service.modify(edata);

        Tool.Log.info("提交ES业务！");
        return false;
    }

}
