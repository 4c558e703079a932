/*
 * Callback contract that takes one ToCoreEvent to handle and may throw any exception.
 */
package com.ralletor.ptoolset.core.event;

public interface ToCoreEventHandler {
        void handle(ToCoreEvent event) throws Exception;
}
