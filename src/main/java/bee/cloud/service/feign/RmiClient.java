package bee.cloud.service.feign;

public interface RmiClient {

    ApiClient getFeignClient(String seviceName, String path);

    ApiClient getUploadFeignClient(String seviceName, String path);

}
