// Stands in for the platform's framework class bee.cloud.core.db.DBE, written from this module's callers.
package bee.cloud.core.db;

import bee.cloud.core.db.work.VSql;
import bee.cloud.engine.config.HttpMethods;
import bee.cloud.engine.config.sqlmap.QApi;
import bee.cloud.engine.config.sqlmap.QEnum;

import java.util.List;

public class DBE {

    public static List<?> queryBeans(Param param, boolean ignored) {
        return (List<?>) param.toVSql().execute(param).get("data");
    }

    public static class Param {
        private final String path;
        private final QEnum.Func func;
        private final RequestParam params;

        public Param(String path, QEnum.Func func, RequestParam params) {
            this.path = path;
            this.func = func;
            this.params = params;
        }

        public String getPath() {
            return path;
        }

        public QEnum.Func getFunc() {
            return func;
        }

        public RequestParam getParams() {
            return params;
        }

        public HttpMethods.API getAPI() {
            return QApi.getApi(path);
        }

        public VSql toVSql() {
            return new VSql(getAPI());
        }
    }
}
