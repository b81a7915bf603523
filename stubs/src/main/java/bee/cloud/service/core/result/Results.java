// Stands in for the platform's framework class bee.cloud.service.core.result.Results, written from this module's callers.
package bee.cloud.service.core.result;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletResponse;

public class Results extends LinkedHashMap<String, Object> {

    private static final ObjectMapper JSON = new ObjectMapper();
    private HttpServletResponse response;
    private String callback;

    public Results succeed(Object data) {
        put("data", data);
        return this;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void build() {
        try {
            String json = JSON.writeValueAsString(this);
            response.setCharacterEncoding("UTF-8");
            response.setContentType(callback == null ? "application/json" : "application/javascript");
            response.getWriter().write(callback == null ? json : callback + "(" + json + ")");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
