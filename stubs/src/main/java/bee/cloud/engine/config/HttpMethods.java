// Stands in for the platform's framework class bee.cloud.engine.config.HttpMethods, written from this module's callers.
package bee.cloud.engine.config;

import bee.cloud.engine.config.sqlmap.QApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpMethods {

    public enum AType {
        SEARCH
    }

    /**
     * An API as defined in apis.json: its path, table, primary key, attributes and params (its columns).
     */
    public static class API {
        public String path;
        public String table;
        public String pk;
        public Map<String, Object> attrs = new LinkedHashMap<>();
        public List<Map<String, Object>> params = new ArrayList<>();

        public Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>(attrs);
            map.put("path", path);
            return map;
        }

        public Map<String, Object> toMapInfo() {
            Map<String, Object> map = toMap();
            map.put("params", params);
            return map;
        }
    }

    /**
     * The APIs that have the attribute of the type: c, each with its params; s, the paths alone.
     */
    public static List<Object> getApis(boolean c, boolean s, AType type) {
        List<Object> apis = new ArrayList<>();
        for (API api : QApi.getApis()) {
            if (api.attrs.containsKey(type.name().toLowerCase())) {
                apis.add(s ? api.path : c ? api.toMapInfo() : api.toMap());
            }
        }
        return apis;
    }
}
