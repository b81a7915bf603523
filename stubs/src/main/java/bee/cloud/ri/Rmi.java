// Stands in for the platform's framework interface bee.cloud.ri.Rmi, written from this module's callers.
package bee.cloud.ri;

import bee.cloud.core.db.RequestParam;
import bee.cloud.core.db.RmiData;
import bee.cloud.engine.util.Result;

import java.io.InputStream;

public interface Rmi {

    Result call(RequestParam param);

    Result upload(String serverName, RmiFile file, RmiData data);

    class RmiFile {
        private String name;
        private InputStream inputStream;
        private InputStream coverInputStream;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream getCoverInputStream() {
            return coverInputStream;
        }

        public void setCoverInputStream(InputStream coverInputStream) {
            this.coverInputStream = coverInputStream;
        }
    }
}
