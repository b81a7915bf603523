/*
 * Starts the Spring Boot application with component scanning over the bee packages and Feign
 * clients enabled, and registers its own Feign Encoder bean in place of the default one.
 */
package bee.cloud.service.feign;

import bee.cloud.service.feign.config.SpringMultipartEncoder;

import feign.codec.Encoder;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;

@SpringBootApplication(scanBasePackages = "bee")
@EnableFeignClients
public class FeignApplication {

    public static void main(String[] args) {
        SpringApplication.run(FeignApplication.class, args);
    }

    @Bean
    public Encoder feignEncoder(ObjectFactory<HttpMessageConverters> messageConverters) {
        // Spring's encoder reads the HTTP message converters lazily through the ObjectFactory and
        // is passed into SpringMultipartEncoder, which Feign then uses.
        return new SpringMultipartEncoder(new SpringEncoder(messageConverters));
    }
}
