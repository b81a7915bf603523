// Stands in for the platform's framework class bee.cloud.engine.util.Result, written from this module's callers.
package bee.cloud.engine.util;

import bee.cloud.engine.db.SqlMap;
import bee.cloud.engine.db.core.CBase;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;

public class Result extends HashMap<String, Object> {

    private static final ObjectMapper JSON = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    private SqlMap.Operator operator;

    public SqlMap.Operator getOperator() {
        return operator;
    }

    public void setOperator(SqlMap.Operator operator) {
        this.operator = operator;
    }

    public <T extends CBase> T getTable(Class<T> clazz) {
        return JSON.convertValue(get("data"), clazz);
    }

    public <T extends CBase> List<T> getTables(Class<T> clazz) {
        return JSON.convertValue(get("data"), JSON.getTypeFactory().constructCollectionType(List.class, clazz));
    }
}
