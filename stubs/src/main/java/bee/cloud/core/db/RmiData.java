// Stands in for the platform's framework class bee.cloud.core.db.RmiData, written from this module's callers.
package bee.cloud.core.db;

public class RmiData {

    private byte[] data;

    public RmiData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
