/*
 * Stand-in for the host MVVM layer's Resource: one state of a repository's request, loading, success
 * with its data, or error with its data (the failed FusionMessage).
 */
package com.taobao.trip.fliggyaac.repository;

public class Resource<T> {

    public enum Status {
        LOADING, SUCCESS, ERROR
    }

    public final Status status;
    public final T data;

    private Resource(Status status, T data) {
        this.status = status;
        this.data = data;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data);
    }

    public static <T> Resource<T> error(T data) {
        return new Resource<>(Status.ERROR, data);
    }
}
