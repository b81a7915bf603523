/*
 * Shared base of the tests. Each test gets the program on a random port and a TestRestTemplate
 * aimed at it. The search client bean is wrapped as a spy, so real calls go through while tests
 * can verify them.
 */
package bee.cloud.service.feign;

import bee.cloud.service.feign.client.EsFeignService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.StubServices;

/**
 * Starts the stand-in services on a free port and the program pointed at them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class ServicesTest {

    /**
     * A static field makes the stub server start once, when the class loads, before the property
     * source below reads its port. Port 0 picks a free one, and spring.config.name=stubs makes it
     * read the stubs config files.
     */
    static final ConfigurableApplicationContext services = new SpringApplicationBuilder(StubServices.class)
            .properties("spring.config.name=stubs").run("--server.port=0");

    @Autowired
    TestRestTemplate rest;

    /**
     * SpyBean keeps the real client working while Mockito records its calls.
     */
    @SpyBean
    EsFeignService es;

    @DynamicPropertySource
    static void services(DynamicPropertyRegistry registry) {
        String uri = "http://localhost:" + services.getEnvironment().getProperty("local.server.port");
        // Spring Cloud's simple discovery client resolves app and def to the stub server. down
        // resolves to port 1, where nothing should listen, so calls to it fail.
        registry.add("spring.cloud.discovery.client.simple.instances.app[0].uri", () -> uri);
        registry.add("spring.cloud.discovery.client.simple.instances.def[0].uri", () -> uri);
        registry.add("spring.cloud.discovery.client.simple.instances.down[0].uri", () -> "http://localhost:1");
    }
}
