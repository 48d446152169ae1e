// Stand-in for the live-chat SDK, which cannot be had here: receives either the result or the
// error of an SDK call.
package com.evdedex.infra;

public interface ICallback<T, E> {

    void onSuccess(T value);

    void onError(E error);
}
