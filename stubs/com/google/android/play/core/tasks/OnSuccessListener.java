// Stand-in for the Play Core in-app update API (com.google.android.play.core), which this
// project's package registries do not serve. Here it gets a task's result on the main looper.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
