/*
 * Builds ApiClient proxies per remote service and base path, each with ApiClientFallback as its
 * fallback, and caches them so each key is built once.
 */
package bee.cloud.service.feign;

import bee.cloud.service.feign.work.ApiClientFallback;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.cloud.openfeign.FeignContext;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class DynamicFeignClient implements RmiClient {

    /**
     * Static, so all instances share one cache; a key is the service name plus the normalized
     * path, e.g. "orders" and "api" give "orders/api".
     */
    private static final Map<String, ApiClient> clients = new HashMap<>();
    private FeignClientBuilder feignClientBuilder;
    private FeignContext context;

    public DynamicFeignClient(@Autowired ApplicationContext appContext, @Autowired FeignContext context) {
        feignClientBuilder = new FeignClientBuilder(appContext);
        this.context = context;
    }

    /**
     * Uses the default base path "/remote/api".
     */
    public ApiClient getFeignClient(String serviceName) {
        return getFeignClient(serviceName, "/remote/api");
    }


    /**
     * Synchronized so the lookup and the put happen together and concurrent calls never build two
     * proxies for one key; a null path fails at startsWith.
     */
    public synchronized ApiClient getFeignClient(String serviceName, String path) {
        if (!path.startsWith("/")) path = "/" + path;
        String key = serviceName + path;
        if (clients.containsKey(key)) {
            return clients.get(key);
        }
        ApiClient client = feignClientBuilder.forType(ApiClient.class, serviceName).path(path).fallback(ApiClientFallback.class).build();
        clients.put(key, client);
        return client;
    }

    @Override
    public synchronized ApiClient getUploadFeignClient(String serviceName, String path) {
        if (!path.startsWith("/")) path = "/" + path;
        String key = serviceName + path;
        if (clients.containsKey(key)) {
            return clients.get(key);
        }
        ApiClient client = feignClientBuilder.forType(ApiClient.class, serviceName).path(path).fallback(ApiClientFallback.class).build();
        clients.put(key, client);
        return client;
    }
}
