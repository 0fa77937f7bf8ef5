/*
 * Thin wrapper that builds a ResponseBuilder from the raw response text and forwards size and
 * per-index value lookups to it, keeping the same defaults.
 */
package com.norretia.gem.controller.http;

public class ResponseElement {
    ResponseBuilder responseBuilder;

    public ResponseElement(String response){
        this.responseBuilder = new ResponseBuilder(response);
    }

    public int getDataSize(){
        return responseBuilder.getDataSize();
    }
    public String getValueAtIndex(int index, String key){
        return responseBuilder.getValueAtIndex(index, key);
    }

    public int getIntValueAtIndex(int index, String key){
        return responseBuilder.getIntValueAtIndex(index, key);
    }
}
