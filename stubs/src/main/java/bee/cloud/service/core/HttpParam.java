// Stands in for the platform's framework class bee.cloud.service.core.HttpParam, written from this module's callers.
package bee.cloud.service.core;

import bee.cloud.core.db.RequestParam;

import javax.servlet.http.HttpServletRequest;

public class HttpParam {

    private final HttpServletRequest request;

    public HttpParam(HttpServletRequest request) {
        this.request = request;
    }

    public String getParam(String name) {
        return request.getParameter(name);
    }

    public RequestParam getRParam() {
        RequestParam param = new RequestParam();
        request.getParameterMap().forEach((name, values) -> param.put(name, values[0]));
        return param;
    }
}
