package com.norretia.gem.controller.http;

public interface RunanbleCallback {
    void finish(ResponseElement responseElement);
}
