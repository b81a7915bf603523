// Stands in for the platform's framework class bee.cloud.core.db.RequestParam, written from this module's callers.
package bee.cloud.core.db;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParam {

    private static final ObjectMapper JSON = new ObjectMapper();
    public final Map<String, Object> header = new HashMap<>();
    private final Map<String, Object> root = new LinkedHashMap<>();

    public Map<String, Object> getRoot() {
        return root;
    }

    public RequestParam put(String key, Object value) {
        root.put(key, value);
        return this;
    }

    public RequestParam putAll(Map<String, ?> values) {
        root.putAll(values);
        return this;
    }

    public String asText(String key) {
        Object value = root.get(key);
        return value == null ? null : value.toString();
    }

    public String getUri() {
        return (String) header.get("uri");
    }

    public RequestParam setUri(String uri) {
        header.put("uri", uri);
        return this;
    }

    public String getMethod() {
        return (String) header.get("method");
    }

    public RequestParam setMethod(String method) {
        header.put("method", method);
        return this;
    }

    public RequestParam cloneNew() {
        RequestParam param = new RequestParam();
        param.header.putAll(header);
        return param;
    }

    public RmiData toRmiData() {
        try {
            return new RmiData(JSON.writeValueAsBytes(this));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
