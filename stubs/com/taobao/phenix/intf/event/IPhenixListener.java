/*
 * Stand-in for the Phenix image library's IPhenixListener: told of a load's success or failure.
 */
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}
