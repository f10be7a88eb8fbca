// Stand-in for the host platform's ThreadPools: named pools of java.util.concurrent, whose work the
// operation runner waits for before it prints.
package kd.bos.threads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    private static final List<Future<?>> PENDING = new ArrayList<>();

    private ThreadPools() {
    }

    public static ExecutorService newExecutorService(String name, int size) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        }) {
            @Override
            public void execute(Runnable command) {
                FutureTask<?> task = command instanceof FutureTask ? (FutureTask<?>) command : new FutureTask<>(command, null);
                synchronized (PENDING) {
                    PENDING.add(task);
                }
                super.execute(task);
            }
        };
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** Waits for all work given to the pools, and for the work that it gives in turn; returns what failed. */
    public static List<Throwable> awaitAll() {
        List<Throwable> failures = new ArrayList<>();
        while (true) {
            Future<?> next;
            synchronized (PENDING) {
                if (PENDING.isEmpty()) {
                    return failures;
                }
                next = PENDING.remove(0);
            }
            try {
                next.get();
            } catch (Exception e) {
                failures.add(e.getCause() == null ? e : e.getCause());
            }
        }
    }
}
