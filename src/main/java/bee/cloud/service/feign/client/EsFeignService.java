/*
 * Declarative Feign client for the search service, covering dql reads, dml writes and a batch
 * save.
 */
package bee.cloud.service.feign.client;

import bee.cloud.core.db.RequestParam;
import bee.cloud.engine.util.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Service name and base path come from properties, defaulting to def and /.
 */
@FeignClient(value = "${project.service.es.name:def}", path = "${project.service.es.path:/}")
public interface EsFeignService {

    @GetMapping(value = "/es/doc/dql")
    Result get(RequestParam data);

    @PostMapping("/es/init/save")
    Result batch(Result result);

    @PostMapping("/es/doc/dml")
    Result modify(Result result);

}
