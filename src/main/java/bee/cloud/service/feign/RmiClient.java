/*
 * Contract for getting ApiClient proxies for a service and base path.
 */
package bee.cloud.service.feign;

public interface RmiClient {

    ApiClient getFeignClient(String serviceName, String path);

    ApiClient getUploadFeignClient(String serviceName, String path);

}
