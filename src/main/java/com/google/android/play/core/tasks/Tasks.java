/*
 * Static helpers that build already-completed tasks and block until a task finishes. await returns
 * at once for a complete task. Otherwise it registers one TaskWaiter as both success and failure
 * listener on the blocking executor, waits, then unwraps the task.
 */
package com.google.android.play.core.tasks;

import com.google.android.play.core.internal.Preconditions;

import java.util.concurrent.ExecutionException;

public final class Tasks {

  public static <ResultT> Task<ResultT> forException(Exception exception) {
    TaskImpl<ResultT> task = new TaskImpl<>();
    task.setException(exception);
    return task;
  }

  public static <ResultT> Task<ResultT> forResult(ResultT result) {
    TaskImpl<ResultT> task = new TaskImpl<>();
    task.setResult(result);
    return task;
  }

  public static <ResultT> ResultT await(Task<ResultT> task)
      throws InterruptedException, ExecutionException {
    Preconditions.checkNotNull(task, "Task must not be null");
    if (task.isComplete()) {
      return unwrap(task);
    }
    TaskWaiter waiter = new TaskWaiter(null);
    addListeners(task, waiter);
    waiter.await();
    return unwrap(task);
  }

  private static void addListeners(Task<?> task, TaskWaiter waiter) {
    task.addOnSuccessListener(TaskExecutors.BLOCKING, waiter);
    task.addOnFailureListener(TaskExecutors.BLOCKING, waiter);
  }

  /**
   * Checks isSuccessful before getResult, so a failure surfaces as ExecutionException carrying the
   * task's exception, not as TaskRuntimeException.
   */
  private static <ResultT> ResultT unwrap(Task<ResultT> task) throws ExecutionException {
    if (task.isSuccessful()) {
      return task.getResult();
    }
    throw new ExecutionException(task.getException());
  }
}
