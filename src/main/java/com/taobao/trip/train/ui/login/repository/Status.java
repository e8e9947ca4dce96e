/*
 * Lifecycle states a Resource can carry, each sent to its own observer hook.
 */
package com.taobao.trip.train.ui.login.repository;

/**
 * 该类为状态表示，仅包含了常见的五种状态；添加新状态时，
 * BaseResultObserver 中也需要进行相应的处理。
 */
public enum Status {
    START,
    FAILED,
    FINISH,
    CANCEL,
    PROGRESS
}
