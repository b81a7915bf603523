/*
 * After an UPDATE or INSERT on a search=* path, re-queries the written rows by primary key and
 * sends them, with routing details, to the ES dml endpoint.
 */
package bee.cloud.service.feign.after;

import bee.cloud.core.db.DBE;
import bee.cloud.core.db.RequestParam;
import bee.cloud.core.db.work.After;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.db.SqlMap;
import bee.cloud.engine.db.annotation.BWork;
import bee.cloud.engine.util.Result;
import bee.cloud.service.feign.client.EsFeignService;
import bee.tool.Tool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@BWork(path = "search=*", func = {QEnum.Func.UPDATE, QEnum.Func.INSERT})
public class SearchUpdataInsertAfter implements After {

    @Autowired
    private EsFeignService service;

    @Override
    public boolean go(Result result, RequestParam params) {

        SqlMap.Operator oper = result.getOperator();
        Object ids = QEnum.Func.INSERT.equals(oper.getFunc()) ? result.get("create_id") : result.get("update_id");
        String path = oper.getPath();

        // Clones the request and sets the primary key to the written ids, so the QUERY below
        // selects by those ids.
        RequestParam ndata = params.cloneNew();
        ndata.put(oper.getQTable().pk().name, ids);
        DBE.Param param = new DBE.Param(path, QEnum.Func.QUERY, ndata);
        // The local result now holds the query output, so the record sent to ES is the stored row,
        // not the write result.
        result = oper.getSql().execute(param);

        result.put("group", oper.getAttrValue());
        result.put("pkname", oper.getQTable().pk().name);
        result.put("config", param.getAPI().toMapInfo());
        result.put("path", path);
        result.put("func", oper.getFunc());
        service.modify(result);

        Tool.Log.info("提交ES业务！");
        return false;
    }

}
