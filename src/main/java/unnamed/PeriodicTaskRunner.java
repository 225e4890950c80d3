package unnamed;

import java.util.LinkedList;

/**
 * Schedules and executes periodic tasks on a background thread.
 * Tasks run every 1000ms interval.
 */
public final class PeriodicTaskRunner implements Runnable
{
    /**
     * Holds the single runner shared through getInstance.
     */
    static PeriodicTaskRunner instance;

    private Thread thread = null;
    private boolean stopped = false;
    private LinkedList<Task> tasks = new LinkedList<>();

    PeriodicTaskRunner() {
    }

    /**
     * Task to be executed periodically.
     */
    public interface Task {
        void execute();
    }

    /**
     * Returns the singleton instance.
     */
    public static synchronized PeriodicTaskRunner getInstance() {
        if (instance == null) {
            instance = new PeriodicTaskRunner();
        }
        return instance;
    }

    /**
     * Adds a task to be executed periodically. Starts the background thread if needed.
     */
    public final synchronized void addTask(Task task)
    {
        synchronized (tasks) {
            tasks.add(task);
        }

        // A fresh thread is started only when none exists; stopped is reset first so a thread made
        // after a stop does not exit at once.
        if (thread == null) {
            stopped = false;
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Removes a task. Stops the background thread when no tasks remain.
     */
    public final synchronized void removeTask(Task task)
    {
        synchronized (tasks) {
            tasks.remove(task);
        }

        // Joining here can wait up to one full sleep interval plus one pass over the tasks, since
        // the loop only sees the flag after waking.
        if (tasks.isEmpty() && thread != null) {
            stopped = true;
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
    }

    @Override
    public final void run() {
        // The stop flag is read without a lock or volatile, so the loop is only guaranteed to see
        // it after entering the synchronized block below.
        while (!stopped) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            synchronized (tasks) {
                // Runs every task while holding the list lock, so addTask and removeTask block
                // until the whole pass finishes; a task that calls either of them from execute()
                // is only safe because the lock is re-entrant on this thread.
                for (Task task : tasks) {
                    task.execute();
                }
            }
        }
    }
}
