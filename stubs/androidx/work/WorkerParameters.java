// Stand-in for WorkerParameters of WorkManager (the served versions lack the Worker API that the code is written to).
// What a worker is started with.
package androidx.work;

import java.util.UUID;

public class WorkerParameters {
    private final UUID id;

    public WorkerParameters(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
