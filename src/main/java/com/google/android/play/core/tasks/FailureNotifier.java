/*
 * Runnable that, under the holder's lock, reports the task's exception to the holder's failure
 * listener, and does nothing when that listener is null.
 */
package com.google.android.play.core.tasks;

final class FailureNotifier implements Runnable {

  final Task task;

  final OnFailureHolder holder;

  FailureNotifier(OnFailureHolder holder, Task task) {
    this.holder = holder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (holder.lock) {
      if (holder.listener != null) {
        holder.listener.onFailure(task.getException());
      }
    }
  }
}
