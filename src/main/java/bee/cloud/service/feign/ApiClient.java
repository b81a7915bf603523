/*
 * Feign contract for calling a remote service whose base path is set when the proxy is built,
 * since no mapping here adds a path of its own. The five byte-array methods differ only in HTTP
 * verb and send the raw bytes as the request body, while upload sends a multipart request instead.
 */
package bee.cloud.service.feign;

import bee.cloud.core.db.RmiData;
import bee.cloud.engine.util.Result;

import org.springframework.http.MediaType;
import org.springframework.lang.Nullable;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

public interface ApiClient {

    @PostMapping
    Result call(@RequestBody byte[] param);

    @PostMapping
    Result post(@RequestBody byte[] param);

    @GetMapping
    Result get(@RequestBody byte[] param);

    @PutMapping
    Result put(@RequestBody byte[] param);

    @DeleteMapping
    Result delete(@RequestBody byte[] param);

    /**
     * Sends three parts: file is required, while cover and param may be absent.
     */
    @PostMapping(consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    Result upload(@RequestPart("file") MultipartFile file, @RequestPart("cover") @Nullable MultipartFile cover, @RequestPart("param") @Nullable RmiData data);

}
