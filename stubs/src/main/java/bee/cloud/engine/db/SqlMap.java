// Stands in for the platform's framework class bee.cloud.engine.db.SqlMap, written from this module's callers.
package bee.cloud.engine.db;

import bee.cloud.core.db.DBE;
import bee.cloud.core.db.work.VSql;
import bee.cloud.engine.config.sqlmap.QEnum;

public class SqlMap {

    /**
     * What a hook works on: the request's param and the attribute that the hook's @BWork path matched.
     */
    public static class Operator {
        private final DBE.Param param;
        private final String attr;

        public Operator(DBE.Param param, String attr) {
            this.param = param;
            this.attr = attr;
        }

        public String getPath() {
            return param.getPath();
        }

        public QEnum.Func getFunc() {
            return param.getFunc();
        }

        public Object getAttrValue() {
            return attr == null ? null : param.getAPI().attrs.get(attr);
        }

        public QTable getQTable() {
            return new QTable(param.getAPI().pk);
        }

        public VSql getSql() {
            return param.toVSql();
        }
    }

    public static class QTable {
        private final Column pk = new Column();

        QTable(String pk) {
            this.pk.name = pk;
        }

        public Column pk() {
            return pk;
        }
    }

    public static class Column {
        public String name;
    }
}
