// Stand-in for OneTimeWorkRequest of WorkManager (the served versions lack the Worker API that the code is written to).
// Work that runs once; the code sets its builder's fields directly.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.UUID;

public class OneTimeWorkRequest extends WorkRequest {
    OneTimeWorkRequest(UUID id, WorkSpec workSpec) {
        super(id, workSpec);
    }

    public static class Builder {
        public UUID mId = UUID.randomUUID();
        public WorkSpec mWorkSpec;

        public Builder(Class<? extends Worker> workerClass) {
            mWorkSpec = new WorkSpec(mId.toString(), workerClass.getName());
        }

        public OneTimeWorkRequest buildInternal() {
            return new OneTimeWorkRequest(mId, mWorkSpec);
        }
    }
}
