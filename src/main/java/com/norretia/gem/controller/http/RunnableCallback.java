/*
 * Single-method callback that takes one ResponseElement, so a lambda can implement it.
 */
package com.norretia.gem.controller.http;

public interface RunnableCallback {
    void finish(ResponseElement responseElement);
}
