/*
 * Keeps one broadcast receiver registered with the application context exactly while it is needed,
 * and fans state updates out to listeners. Every public method is synchronized. Adding or removing
 * a listener and setting the keep-registered flag each end in updateRegistration, which matches
 * the receiver to the current listener set and flag. Subclasses turn broadcasts into state in
 * handleBroadcast and pass it to notifyStateUpdate.
 */
package com.google.android.play.core.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.play.core.internal.Logger;
import com.google.android.play.core.internal.Preconditions;
import com.google.android.play.core.util.ContextUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class StateUpdateManager<StateT> {

  protected final Logger logger;

  private final Context context;

  private final IntentFilter intentFilter;

  /**
   * A HashSet, so a listener added twice is held once, and a single unregister removes it.
   */
  protected final Set<StateListener<StateT>> listeners = new HashSet<>();

  private StateReceiver receiver = null;

  private volatile boolean keepRegistered = false;

  /**
   * Called when a broadcast matching the intent filter is received.
   *
   * @param context the context the receiver is running in
   * @param intent the received intent.
   */
  protected abstract void handleBroadcast(Context context, Intent intent);

  protected StateUpdateManager(Logger logger, IntentFilter intentFilter, Context context) {
    this.logger = logger;
    this.intentFilter = intentFilter;
    this.context = ContextUtils.applicationContext(context);
  }

  /**
   * Runs only under the manager's lock. With keepRegistered false, the first listener registers a
   * new receiver, and removing the last one unregisters it and clears the field.
   * setKeepRegistered(true) with no listeners registers a receiver too. The null checks stop a
   * second registration or unregistration.
   */
  private void updateRegistration() {
    if ((keepRegistered || !listeners.isEmpty()) && receiver == null) {
      receiver = new StateReceiver(this);
      context.registerReceiver(receiver, intentFilter);
    }
    if (!keepRegistered && listeners.isEmpty() && receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  public final synchronized void registerListener(StateListener<StateT> listener) {
    logger.log("registerListener");
    Preconditions.checkNotNull(listener, "Registered Play Core listener should not be null.");

    listeners.add(listener);
    updateRegistration();
  }

  public final synchronized void unregisterListener(StateListener<StateT> listener) {
    logger.log("unregisterListener");
    listeners.remove(listener);
    updateRegistration();
  }

  public final synchronized void notifyStateUpdate(StateT state) {
    // Iterate over a copy of the listener set, so that listeners can be added/removed at any time
    // including during notification.
    for (StateListener<StateT> listener : new HashSet<>(listeners)) {
      // Listeners run on the caller's thread while the lock is held; Java monitors are reentrant,
      // so a listener may register or unregister from inside onStateUpdate.
      listener.onStateUpdate(state);
    }
  }

  public final synchronized void setKeepRegistered(boolean keepRegistered) {
    this.keepRegistered = keepRegistered;
    updateRegistration();
  }

  public final synchronized boolean isRegistered() {
    return receiver != null;
  }
}
