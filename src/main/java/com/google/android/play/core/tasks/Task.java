/*
 * Declares an asynchronous result. Callers attach success or failure listeners, with or without an
 * executor, and each add returns the task for chaining. Callers can also query completion,
 * success, the result and the exception.
 */
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public abstract class Task<ResultT> {

  public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);

  public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);

  public abstract Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener);

  public abstract Task<ResultT> addOnSuccessListener(
      Executor executor, OnSuccessListener<? super ResultT> listener);

  public abstract boolean isComplete();

  public abstract boolean isSuccessful();

  public abstract ResultT getResult();

  public abstract Exception getException();
}
