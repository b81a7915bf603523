/*
 * Exercises the Feign calls end to end against the stub services. Requests go through
 * TestRestTemplate to /feign/test and /feign/upload, or straight into the RmiWork bean. The target
 * service is picked by the first segment of uri or by server_name. The app and def services answer
 * from the stub server. The down service points at a dead port, so those calls must end in the
 * fallback answers.
 */
package bee.cloud.service.feign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bee.cloud.core.db.RequestParam;
import bee.cloud.engine.db.core.CBase;
import bee.cloud.service.feign.work.RmiWork;
import bee.tool.err.BeeException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.util.LinkedMultiValueMap;

class FeignJobsTest extends ServicesTest {

    @Autowired
    RmiWork rmiWork;

    /**
     * Target bean for RmiWork.getTable and getTables, which convert the remote data map into it by
     * matching the public name field.
     */
    public static class User extends CBase {
        public String name;
    }

    @Test
    void testCallsTheRemoteWithItsMethodAndPath() {
        // With uri app/echo/x, the test expects app to pick the service and /echo/x to reach it as
        // the path. The extra parameter a=1 should come back inside data.
        Map<?, ?> get = (Map<?, ?>) rest.getForObject("/feign/test?uri=app/echo/x&method=get&a=1", Map.class).get("data");
        assertEquals("GET", get.get("method"));
        assertEquals("/echo/x", get.get("path"));
        assertEquals("1", ((Map<?, ?>) get.get("data")).get("a"));
        // A leading slash before the service name is expected to give the same split as without
        // it.
        Map<?, ?> post = (Map<?, ?>) rest.getForObject("/feign/test?uri=/app/echo/y&method=post", Map.class).get("data");
        assertEquals("POST", post.get("method"));
        assertEquals("/echo/y", post.get("path"));
    }

    @Test
    void uploadSendsFileCoverAndParam() {
        // Both parts carry the five bytes of hello, so each part reports size 5.
        Map<?, ?> answer = rest.postForObject("/feign/upload", form("app", true), Map.class);
        assertEquals(5, ((Map<?, ?>) answer.get("file")).get("size"));
        assertEquals(5, ((Map<?, ?>) answer.get("cover")).get("size"));
        assertTrue(answer.get("data").toString().contains("123456"));
    }

    @Test
    void serviceDownAnswersThroughFallback() {
        // down resolves to localhost:1, where nothing listens, so both the call and the upload are
        // expected to return their fallback error messages.
        Map<?, ?> call = (Map<?, ?>) rest.getForObject("/feign/test?uri=down/x&method=get", Map.class).get("data");
        assertEquals("服务繁忙！", call.get("error"));
        assertEquals("上传文件失败！", rest.postForObject("/feign/upload", form("down", false), Map.class).get("error"));
    }

    @Test
    void rmiWorkRefusesNullParamAndEmptyUri() {
        assertEquals("参数【param】不能为空！", assertThrows(BeeException.class, () -> rmiWork.call("app/x", null)).getMessage());
        assertEquals("取数据路径【uri】不能为空！", assertThrows(BeeException.class, () -> rmiWork.get("", new RequestParam())).getMessage());
    }

    @Test
    void rmiWorkTurnsRemoteAnswersIntoBeans() {
        assertEquals("ann", rmiWork.getTable(User.class, "app/echo", new RequestParam().put("name", "ann")).name);
        assertEquals("PUT", rmiWork.put("app/echo", new RequestParam()).get("method"));
        // Inserting through the data API puts the row in the search index, so the dql query on
        // group user and name tabled should find exactly this one row.
        rest.getForObject("/api/insert/user?name=tabled", Map.class);
        List<User> users = rmiWork.getTables(User.class, "def/es/doc/dql", new RequestParam().put("group", "user").put("name", "tabled"));
        assertEquals(1, users.size());
        assertEquals("tabled", users.get(0).name);
    }

    /**
     * Builds the multipart body. server_name chooses the service, and the cover part is added only
     * when asked for.
     */
    private LinkedMultiValueMap<String, Object> form(String serverName, boolean cover) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("server_name", serverName);
        form.add("file", file("a.txt"));
        if (cover) {
            form.add("cover", file("c.png"));
        }
        return form;
    }

    private ByteArrayResource file(String name) {
        // A plain ByteArrayResource has no filename, so Spring would not send it as a file part;
        // overriding getFilename makes it one.
        return new ByteArrayResource("hello".getBytes()) {
            @Override
            public String getFilename() {
                return name;
            }
        };
    }
}
