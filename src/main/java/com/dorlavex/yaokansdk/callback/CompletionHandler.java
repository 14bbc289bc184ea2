package com.dorlavex.yaokansdk.callback;

/**
 * Hands the result of an asynchronous JavaScript bridge call back to the page.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
