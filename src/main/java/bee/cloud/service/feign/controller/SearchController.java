/*
 * HTTP endpoints for the search module: init runs SearchWork.update for the given _path and writes
 * the count it returns to the response, and info lists the registered SEARCH APIs.
 */
package bee.cloud.service.feign.controller;

import bee.cloud.engine.config.HttpMethods;
import bee.cloud.service.core.HttpParam;
import bee.cloud.service.core.result.Results;
import bee.cloud.service.feign.work.SearchWork;
import bee.tool.err.BeeException;
import bee.tool.string.Format;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SearchController {

    @Autowired
    private SearchWork search;

    @GetMapping("/init")
    public void init(HttpServletResponse response, HttpServletRequest request) {

        HttpParam httpParam = new HttpParam(request);

        try {
            Results results = new Results();
            results.setResponse(response);
            // Results writes straight to the response, using the callback parameter if one is
            // present.
            results.setCallback(httpParam.getParam("callback"));

            String path = httpParam.getParam("_path");
            int count = search.update(path, httpParam.getRParam());

            // The count returned by update is the success payload.
            results.succeed(count).build();

        } catch (BeeException e) {
            // Request params are attached to the exception before it is rethrown.
            e.setOther(httpParam.getRParam());
            throw e;
        }
    }

    @GetMapping("/info")
    public Results info(HttpServletRequest request) {
        Results results = new Results();

        // c and s are read with false as the fallback and passed to getApis as they are.
        boolean c = Format.strToBoolean(request.getParameter("c"), false);
        boolean s = Format.strToBoolean(request.getParameter("s"), false);
        List<Object> apis = HttpMethods.getApis(c, s, HttpMethods.AType.SEARCH);
        results.succeed(apis);

        return results;
    }


}
