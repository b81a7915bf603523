// Stands in for the other services that this module calls, one small Spring Boot program on port 8091:
// any remote app (echoes the method, the path and the values it received), its /upload/one (stores the files in a
// temporary folder), and the ES service (/es/init/save, /es/doc/dml, /es/doc/dql, rows kept in memory).
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
@RestController
@SuppressWarnings("unchecked")
public class StubServices {

    private final ObjectMapper json = new ObjectMapper();
    // ES rows: group -> id -> row
    private final Map<Object, Map<String, Object>> es = new ConcurrentHashMap<>();

    public static void main(String[] args) {
        new SpringApplicationBuilder(StubServices.class).properties("spring.config.name=stubs", "server.port=8091").run(args);
    }

    // bodies are read as JSON whatever their content type: RmiWork sends its param as bytes
    private Map<String, Object> read(byte[] body) throws IOException {
        return json.readValue(body, Map.class);
    }

    @RequestMapping("/es/init/save")
    public Map<String, Object> save(@RequestBody byte[] body) throws IOException {
        return save(read(body));
    }

    private Map<String, Object> save(Map<String, Object> batch) {
        Map<String, Object> rows = es.computeIfAbsent(batch.get("group"), group -> new ConcurrentSkipListMap<>());
        for (Map<String, Object> row : (List<Map<String, Object>>) batch.get("data")) {
            rows.put(String.valueOf(row.get(batch.get("pkname"))), row);
        }
        return Map.of("total", rows.size());
    }

    @RequestMapping("/es/doc/dml")
    public Map<String, Object> dml(@RequestBody byte[] body) throws IOException {
        Map<String, Object> doc = read(body);
        if (!"DELETE".equals(doc.get("func"))) {
            return save(doc);
        }
        Map<String, Object> rows = es.getOrDefault(doc.get("group"), new ConcurrentSkipListMap<>());
        Object ids = doc.get("data");
        for (Object id : ids instanceof List ? (List<?>) ids : List.of(ids)) {
            rows.remove(String.valueOf(id));
        }
        return Map.of("total", rows.size());
    }

    @RequestMapping("/es/doc/dql")
    public Map<String, Object> dql(@RequestBody byte[] body) throws IOException {
        Map<String, Object> values = (Map<String, Object>) read(body).get("root");
        List<Object> rows = es.getOrDefault(values.get("group"), Map.of()).values().stream()
                .filter(row -> values.entrySet().stream().allMatch(value -> !((Map<?, ?>) row).containsKey(value.getKey())
                        || String.valueOf(((Map<?, ?>) row).get(value.getKey())).equals(String.valueOf(value.getValue()))))
                .collect(Collectors.toList());
        int pagesize = values.get("pagesize") == null ? rows.size() : Integer.parseInt(values.get("pagesize").toString());
        int from = values.get("pageno") == null ? 0 : (Integer.parseInt(values.get("pageno").toString()) - 1) * pagesize;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", rows.subList(Math.min(from, rows.size()), Math.min(from + pagesize, rows.size())));
        answer.put("total", rows.size());
        return answer;
    }

    @PostMapping("/upload/one")
    public Map<String, Object> upload(MultipartHttpServletRequest request) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        Path folder = Files.createTempDirectory("upload");
        for (MultipartFile part : request.getFileMap().values()) {
            if (part.getName().equals("file") || part.getName().equals("cover")) {
                Path stored = folder.resolve(part.getOriginalFilename());
                part.transferTo(stored);
                answer.put(part.getName(), Map.of("name", stored.toString(), "size", Files.size(stored)));
            } else {
                answer.put(part.getName(), new String(part.getBytes(), StandardCharsets.UTF_8));
            }
        }
        request.getParameterMap().forEach((name, values) -> answer.put(name, values[0]));
        return answer;
    }

    @RequestMapping("/**")
    public Map<String, Object> echo(HttpServletRequest request, @RequestBody(required = false) byte[] body) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("method", request.getMethod());
        answer.put("path", request.getRequestURI());
        answer.put("data", body == null ? null : read(body).get("root"));
        return answer;
    }
}
