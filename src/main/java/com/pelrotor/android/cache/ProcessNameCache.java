/*
 * Caches the name of the running process in a static field and resolves it once, when first asked.
 * The lookup posts a task to the main looper and blocks the calling thread on a queue until that
 * task supplies the name, then stores it for later calls. On API 28 and above the task asks
 * Application for the name; on earlier versions it scans the running processes for the one whose
 * pid matches this process.
 */
package com.pelrotor.android.cache;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class ProcessNameCache {
    public static final ProcessNameCache.Lookup lookup = new ProcessNameCache.Lookup();
    /**
     * Simple name of the nested class, so this holds Lookup.
     */
    public static final String tag = lookup.getClass().getSimpleName();
    /**
     * Shared by all callers; set either by the lookup or directly through setProcessName, and
     * later lookups return that value.
     */
    public static String processName;

    public static final String getProcessName() {
        return processName;
    }

    public static final void setProcessName(String name) {
        processName = name;
    }

    public static final String getTag() {
        return tag;
    }

    public static final class Lookup {
        public Lookup() {
        }

        // Resolves the process name once on the main thread and caches it.
        public final String fetchProcessName(Context context) {
            try {
                String name = processName;
                if (name == null) {
                    LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
                    new Handler(Looper.getMainLooper()).post(new ProcessNameTask(context, queue));
                    // take blocks until the posted task adds a name, so the caller resumes only
                    // after the main thread has run that task.
                    processName = queue.take();
                    name = processName;
                    if (name == null) {
                        throw new NullPointerException();
                    }
                }

                return name;
            } catch (Throwable thrown) {
                // The leading throw satisfies the compiler; rethrow itself throws the original
                // throwable unchanged.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions such as InterruptedException without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private static final class ProcessNameTask implements Runnable {
            private final Context context;
            private final Queue<String> queue;

            ProcessNameTask(Context context, Queue<String> queue) {
                this.context = context;
                this.queue = queue;
            }

            @TargetApi(Build.VERSION_CODES.P)
            @Override
            public final void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    this.queue.add(Application.getProcessName());
                } else {
                    ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                    String name = null;
                    for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                        if (info.pid == Process.myPid()) {
                            name = info.processName;
                            break;
                        }
                    }

                    this.queue.add(name);
                }

            }
        }
    }
}
