/*
 * A singleton that keeps requests in a priority-ordered pending list and feeds them to thread
 * pools. enqueue inserts a request ahead of the first one with lower priority, then calls
 * dispatchNext. dispatchNext moves the head task into the burst or normal pool while the normal
 * pool has fewer than maxActiveTasks active threads. Each ScheduledTask calls dispatchNext again
 * when it finishes, so the list drains as work completes. All access to the list is guarded by
 * pendingLock.
 */
package com.jallatix.base.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestScheduler {

	private static volatile RequestScheduler instance;
	private static int baseThreads = 3;
	private static int queueCapacity = 20;
	private static int corePoolSize = baseThreads;
	private static int maxTasks = 1024;
	private static int maxActiveTasks = 12;
	private static HashMap<Integer, ThreadPoolExecutor> executors = new HashMap<Integer, ThreadPoolExecutor>();
	public static int POOL_NORMAL = 0;
	public static int POOL_BURST = 1;
	public static int POOL_SERIAL = 2;
	
	private static RejectedExecutionHandler rejectionHandler = new FallbackRejectionHandler();
	
	/**
	 * normalPool and burstPool share this one-slot queue. When it is full and a pool is at its
	 * maximum thread count, normalPool's rejections go to the serial pool, and burstPool's run on
	 * the calling thread.
	 */
	private static BlockingQueue<Runnable> boundedQueue = new ArrayBlockingQueue<Runnable>(1);
	private static BlockingQueue<Runnable> unboundedQueue = new LinkedBlockingQueue<Runnable>();
	
	/**
	 * With zero core threads, a task goes to the shared queue and a thread starts if none exists.
	 * Extra threads, up to 12, are added only when the queue slot is taken.
	 */
	private static ThreadPoolExecutor normalPool = new ThreadPoolExecutor(0, maxActiveTasks, 60L, TimeUnit.SECONDS, boundedQueue, rejectionHandler);
	static ThreadPoolExecutor serialPool = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, unboundedQueue, new ThreadPoolExecutor.CallerRunsPolicy());
	private static ThreadPoolExecutor burstPool = new ThreadPoolExecutor(5, 10, 0, TimeUnit.SECONDS, boundedQueue, new ThreadPoolExecutor.CallerRunsPolicy());

	private int pendingLimit;
	private ArrayList<ScheduledTask> pendingTasks;
	private Object pendingLock;

	public static RequestScheduler getInstance() {
		if (instance == null) {
			synchronized (classLock) {
				if (instance == null) {
					instance = new RequestScheduler();
					executors.put(POOL_NORMAL, normalPool);
					executors.put(POOL_BURST, burstPool);
					executors.put(POOL_SERIAL, serialPool);
				}
			}
		}
		return instance;
	}

	private static final Object classLock = new Object();

	private RequestScheduler() {
		this.pendingLimit = 256;
		this.pendingTasks = new ArrayList<ScheduledTask>(pendingLimit);
		this.pendingLock = new Object();
	}

	final void dispatchNext() {
		synchronized (pendingLock) {
			if (pendingTasks.size() > 0) {
				// While the normal pool is busy nothing is dispatched here. The next finishing
				// ScheduledTask tries again.
				if (normalPool.getActiveCount() < maxActiveTasks
						&& !normalPool.isShutdown() && !burstPool.isShutdown()) {
					final ScheduledTask task = pendingTasks.remove(0);
					if (task != null) {
						if(task.request.poolType == POOL_BURST){
							burstPool.execute(task);
						}else{
							normalPool.execute(task);
						}
					}
				}
			}
		}
	}

	public final boolean enqueue(HttpRequest request) {
		ScheduledTask task;
		boolean taskQueued = false;
		synchronized (pendingLock) {
			final int pendingSize = pendingTasks.size();
			// Once 256 tasks are pending, the request is not queued and false is returned.
			if (pendingSize < pendingLimit) {
				int i = 0;
				int idx = -1;
				// The scan stops at the first task with strictly lower priority, so equal
				// priorities keep arrival order. For example, pending priorities 300, 300, 100
				// plus a new 300 become 300, 300, 300, 100.
				for (i = 0; i < pendingSize; i++) {		    // find prioritized position in queue
					if (pendingTasks.get(i).request.getPriority() < request.getPriority()) {
						idx = i;
						break;
					}
				}
				task = new ScheduledTask(this, request, request.poolType);
				if (idx == -1) {
					pendingTasks.add(task);
				}else{
					pendingTasks.add(idx, task);
				}
				taskQueued = true;
			}
		}
		if (taskQueued) {
			dispatchNext();
		}
		return taskQueued;
	}
}
