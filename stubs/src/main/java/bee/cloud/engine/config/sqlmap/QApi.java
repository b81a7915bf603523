// Stands in for the platform's framework class bee.cloud.engine.config.sqlmap.QApi, written from this module's callers:
// the API definitions are read from apis.json on the classpath.
package bee.cloud.engine.config.sqlmap;

import bee.cloud.engine.config.HttpMethods;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class QApi {

    private static final Map<String, HttpMethods.API> APIS = new LinkedHashMap<>();

    static {
        try (InputStream in = QApi.class.getResourceAsStream("/apis.json")) {
            for (HttpMethods.API api : new ObjectMapper().readValue(in, HttpMethods.API[].class)) {
                APIS.put(api.path, api);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static HttpMethods.API getApi(String path) {
        return APIS.get(path);
    }

    public static Collection<HttpMethods.API> getApis() {
        return APIS.values();
    }
}
