/*
 * Checks that user rows reach the search index and that search APIs are answered from it. The es
 * field is a spy on the search client. Through it the tests count batch calls and find out whether
 * a second /init call starts another sync task. inEs counts the indexed documents with a given
 * name through the user query API.
 */
package bee.cloud.service.feign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class SearchJobsTest extends ServicesTest {

    @Autowired
    JdbcTemplate jdbc;

    private Map<?, ?> api(String url) {
        return (Map<?, ?>) rest.getForObject("/api/" + url, Map.class).get("data");
    }

    private int inEs(String name) {
        // pagesize=1 keeps the answer small; total still counts every matching document in the
        // index.
        return (Integer) api("query/user?pagesize=1&name=" + name).get("total");
    }

    @Test
    void initSyncsAllPagesIntoEs() throws InterruptedException {
        // H2's system_range(1, 2500) yields 2500 rows, more than one 1000-row page, so several
        // pages must be synced.
        jdbc.update("insert into t_user (name, age) select 'bulk', 1 from system_range(1, 2500)");
        // /init is expected to answer 0 at once and sync in the background, hence the polling
        // below.
        assertEquals(0, rest.getForObject("/init?_path=user", Map.class).get("data"));
        // Polls at most 100 times, 200 ms apart (about 20 seconds), and stops as soon as all 2500
        // are indexed.
        for (int i = 0; i < 100 && inEs("bulk") < 2500; i++) {
            Thread.sleep(200);
        }
        assertEquals(2500, inEs("bulk"));
    }

    @Test
    void secondInitWhileRunningStartsNoSecondTask() {
        jdbc.update("insert into t_user (name) values ('twice')");
        // Ceiling of the row count over 1000, so 1 row gives 1 page and 1001 rows give 2. The
        // count includes rows left by other tests.
        int pages = (jdbc.queryForObject("select count(*) from t_user", Integer.class) + 999) / 1000;
        // Drops batch calls from earlier tests so only those from these two init calls are
        // counted.
        clearInvocations(es);
        rest.getForObject("/init?_path=user", Map.class);
        rest.getForObject("/init?_path=user", Map.class);
        // after(3000) waits the full three seconds and then checks the exact count. A second task
        // would raise it to twice the page count.
        verify(es, after(3000).times(pages)).batch(any());
    }

    @Test
    void initRefusesApiWithoutSearch() {
        assertTrue(rest.getForObject("/init?_path=dept", String.class).contains("[dept]不支持ES"));
    }

    @Test
    void infoListsSearchApis() {
        assertEquals(List.of("user"), rest.getForObject("/info?s=true", Map.class).get("data"));
    }

    @Test
    void queryIsAnsweredFromEs() {
        // JDBC bypasses the data API and its hooks, so the row never reaches the index; 0 shows
        // the query reads the index, not the table.
        jdbc.update("insert into t_user (name) values ('dbonly')");
        assertEquals(0, inEs("dbonly"));
    }

    @Test
    void insertUpdateAndDeleteReachEs() {
        // create_id from the insert is the key the update and delete below use.
        Object id = api("insert/user?name=before").get("create_id");
        assertEquals(1, inEs("before"));
        api("update/user?name=after&id=" + id);
        assertEquals(0, inEs("before"));
        assertEquals(1, inEs("after"));
        api("delete/user?id=" + id);
        assertEquals(0, inEs("after"));
    }

    @Test
    void selectOnPlainApiKeepsTheRow() {
        Object id = api("insert/dept?name=sales").get("create_id");
        // dept has no search attribute, so select reads the row from the database.
        assertEquals("sales", ((Map<?, ?>) api("select/dept?id=" + id).get("data")).get("name"));
    }
}
