// Stand-in for WorkSpec of WorkManager (the served versions lack the Worker API that the code is written to).
// What a request asks for.
package androidx.work.impl.model;

public class WorkSpec {
    public String id;
    public String workerClassName;
    public long initialDelay;

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public WorkSpec(WorkSpec other) {
        id = other.id;
        workerClassName = other.workerClassName;
        initialDelay = other.initialDelay;
    }
}
