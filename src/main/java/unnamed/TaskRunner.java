package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在一个后台线程上按顺序执行任务，线程名取任务的 tag。
 */
public class TaskRunner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void post(final String tag, final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(tag);
                task.run();
            }
        });
    }
}
