/*
 * Single-method callback that carries one result of type T back to its caller.
 */
package com.evnovel.covid.network;

public interface OnResult<T> {
    public void result(T result);
}
