/*
 * Runnable that, under the holder's lock, passes the task's result to the holder's success
 * listener, and does nothing when that listener is null.
 */
package com.google.android.play.core.tasks;

final class SuccessNotifier implements Runnable {

  final Task task;

  final SuccessHolder holder;

  SuccessNotifier(SuccessHolder holder, Task task) {
    this.holder = holder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (holder.lock) {
      if (holder.listener != null) {
        holder.listener.onSuccess(task.getResult());
      }
    }
  }
}
