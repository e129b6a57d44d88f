// Stand-in for the Play Core in-app update API (com.google.android.play.core), which this
// project's package registries do not serve. Here a task is already done when made: each success
// listener gets the result in a post to the main looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T Result;

    public Task(T result) {
        Result = result;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        // Never fails here; real tasks can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(Result);
            }
        });
        return this;
    }
}
