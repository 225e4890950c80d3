// Stand-in for WorkRequest of WorkManager (the served versions lack the Worker API that the code is written to).
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.UUID;

public class WorkRequest {
    private final UUID id;
    private final WorkSpec workSpec;

    WorkRequest(UUID id, WorkSpec workSpec) {
        this.id = id;
        this.workSpec = workSpec;
    }

    public UUID getId() {
        return id;
    }

    public WorkSpec getWorkSpec() {
        return workSpec;
    }
}
