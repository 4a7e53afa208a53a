/*
 * Settable Task that completes only once. A set or trySet method marks it completed and stores a
 * result or exception under the lock, then hands the task to the listener queue outside the lock.
 * Listeners added after completion trigger the same hand-off at once through notifyIfComplete. The
 * set methods fail on a second completion, while the trySet methods return false instead.
 */
package com.google.android.play.core.tasks;

import com.google.android.play.core.internal.Preconditions;

import java.util.concurrent.Executor;

final class TaskImpl<ResultT> extends Task<ResultT> {

  private final ListenerQueue<ResultT> listeners = new ListenerQueue<>();

  private final Object lock = new Object();

  /**
   * Only ever set to true, and guarded by lock together with result and exception.
   */
  private boolean completed;

  private ResultT result;

  private Exception exception;

  private final void checkComplete() {
    Preconditions.checkArgument(completed, "Task is not yet complete");
  }

  private final void checkNotComplete() {
    Preconditions.checkArgument(!completed, "Task is already complete");
  }

  /**
   * The completed check is under the lock but the hand-off is not, so the queue's work never runs
   * while this task's lock is held.
   */
  private final void notifyIfComplete() {
    synchronized (lock) {
      if (!completed) {
        return;
      }
    }
    listeners.notifyAll(this);
  }

  @Override
  public final Task<ResultT> addOnFailureListener(OnFailureListener listener) {
    addOnFailureListener(TaskExecutors.IMMEDIATE, listener);
    return this;
  }

  @Override
  public final Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
    addOnSuccessListener(TaskExecutors.IMMEDIATE, listener);
    return this;
  }

  @Override
  public final Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
    listeners.add(new OnFailureHolder(executor, listener));
    notifyIfComplete();
    return this;
  }

  @Override
  public final Task<ResultT> addOnSuccessListener(
      Executor executor, OnSuccessListener<? super ResultT> listener) {
    listeners.add(new SuccessHolder(executor, listener));
    notifyIfComplete();
    return this;
  }

  public final void setException(Exception exception) {
    synchronized (lock) {
      checkNotComplete();
      completed = true;
      this.exception = exception;
    }
    listeners.notifyAll(this);
  }

  public final void setResult(ResultT result) {
    synchronized (lock) {
      checkNotComplete();
      completed = true;
      this.result = result;
    }
    listeners.notifyAll(this);
  }

  @Override
  public final boolean isComplete() {
    synchronized (lock) {
      return completed;
    }
  }

  @Override
  public final boolean isSuccessful() {
    synchronized (lock) {
      // A task completed by setException(null) counts as successful, and getResult then returns
      // the null result.
      return completed && exception == null;
    }
  }

  public final boolean trySetException(Exception exception) {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      this.exception = exception;
    }
    listeners.notifyAll(this);
    return true;
  }

  public final boolean trySetResult(ResultT result) {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      this.result = result;
    }
    listeners.notifyAll(this);
    return true;
  }

  @Override
  public final ResultT getResult() {
    synchronized (lock) {
      checkComplete();
      if (exception == null) {
        return result;
      } else {
        // A failed task throws here instead of returning, so callers check isSuccessful first, as
        // Tasks.unwrap does.
        throw new TaskRuntimeException(exception);
      }
    }
  }

  @Override
  public final Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }
}
