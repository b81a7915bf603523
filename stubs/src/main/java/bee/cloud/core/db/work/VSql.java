// Stands in for the platform's framework class bee.cloud.core.db.work.VSql, written from this module's callers:
// it runs an API's func on its table (H2), with the values as parameters and no hooks.
package bee.cloud.core.db.work;

import bee.cloud.core.db.DBE;
import bee.cloud.engine.config.HttpMethods;
import bee.cloud.engine.config.sqlmap.QEnum;
import bee.cloud.engine.util.Result;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Component;

public class VSql {

    private static NamedParameterJdbcTemplate jdbc;
    private final HttpMethods.API api;

    public VSql(HttpMethods.API api) {
        this.api = api;
    }

    public Map<String, Object> getAttrs() {
        return api.attrs;
    }

    public String getPK() {
        return api.pk;
    }

    /**
     * QUERY gives "data", the rows whose columns equal the values given, paged by pageno/pagesize; SELECT the first
     * such row; INSERT "create_id"; UPDATE and DELETE, by the primary key, "update_id".
     */
    public Result execute(DBE.Param param) {
        Map<String, Object> root = param.getParams().getRoot();
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map<String, Object> column : api.params) {
            String name = (String) column.get("name");
            if (root.containsKey(name)) {
                values.put(name, root.get(name));
            }
        }
        Result result = new Result();
        String byPk = " where " + api.pk + " = :" + api.pk;
        if (param.getFunc() == QEnum.Func.INSERT) {
            result.put("create_id", new SimpleJdbcInsert(jdbc.getJdbcTemplate()).withTableName(api.table)
                    .usingGeneratedKeyColumns(api.pk).executeAndReturnKey(values));
        } else if (param.getFunc() == QEnum.Func.UPDATE) {
            String set = pairs(values.keySet().stream().filter(name -> !name.equals(api.pk)), ", ");
            jdbc.update("update " + api.table + " set " + set + byPk, values);
            result.put("update_id", values.get(api.pk));
        } else if (param.getFunc() == QEnum.Func.DELETE) {
            jdbc.update("delete from " + api.table + byPk, values);
            result.put("update_id", values.get(api.pk));
        } else {
            String sql = "select * from " + api.table + (values.isEmpty() ? "" : " where ")
                    + pairs(values.keySet().stream(), " and ") + " order by " + api.pk;
            if (root.get("pagesize") != null) {
                int pagesize = Integer.parseInt(root.get("pagesize").toString());
                int pageno = root.get("pageno") == null ? 1 : Integer.parseInt(root.get("pageno").toString());
                sql += " limit " + pagesize + " offset " + (pageno - 1) * pagesize;
            }
            List<Map<String, Object>> rows = jdbc.queryForList(sql, values);
            result.put("data", param.getFunc() != QEnum.Func.SELECT ? rows : rows.isEmpty() ? null : rows.get(0));
        }
        return result;
    }

    private static String pairs(Stream<String> names, String separator) {
        return names.map(name -> name + " = :" + name).collect(Collectors.joining(separator));
    }

    @Component
    static class Source {
        Source(NamedParameterJdbcTemplate jdbc) {
            VSql.jdbc = jdbc;
        }
    }
}
