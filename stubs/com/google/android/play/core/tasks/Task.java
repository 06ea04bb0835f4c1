// Stand-in for Play Core's tasks Task (com.google.android.play:core): a task that is already
// complete with its result; a success listener gets that result through the given executor.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task<ResultT> {
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    /**
     * Never fails here; Play Core's Task can fail instead.
     */
    public Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        executor.execute(() -> listener.onSuccess(result));
        return this;
    }
}
