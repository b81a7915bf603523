// Stands in for the platform's framework class bee.tool.task.Repeat, written from this module's callers.
package bee.tool.task;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Repeat {

    public abstract boolean go();

    public void start() {
        new Thread(() -> {
            while (!go()) {
            }
        }).start();
    }

    public static class Counter {
        private final AtomicInteger count = new AtomicInteger();

        public int serial() {
            return count.incrementAndGet();
        }
    }
}
