/*
 * Immutable snapshot of an asynchronous call: a Status, an optional message and an optional
 * payload, built through one static factory per status, of which only fail sets a message. Value
 * equality over all three fields lets BoundResource drop repeated emissions, and hashCode mixes
 * the same three fields so the two stay consistent.
 */
package com.taobao.trip.train.ui.login.repository;

public class Resource<T> {
    public final Status status;
    public final String message;
    final public T data;

    public Resource(Status status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public static <T> Resource<T> finish(T data) {
        return new Resource<>(Status.FINISH, null, data);
    }

    public static <T> Resource<T> start(T data) {
        return new Resource<>(Status.START, null, data);
    }

    public static <T> Resource<T> fail(T data, String message) {
        return new Resource<>(Status.FAILED, message, data);
    }

    public static <T> Resource<T> cancel(T data) {
        return new Resource<>(Status.CANCEL, null, data);
    }

    public static <T> Resource<T> progress(T data) {
        return new Resource<>(Status.PROGRESS, null, data);
    }

    @Override
    public int hashCode() {
        // Folds the fields together with multiplier 37, counting a null message or payload as 0;
        // status must be non-null here.
        int result = status.hashCode();
        result = 37 * result + (message != null ? message.hashCode() : 0);
        result = 37 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == this) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            Resource<?> otherResource = (Resource<?>) o;
            // Enum statuses compare by identity, and the messages are compared null-safely: two
            // null messages are equal.
            if (status == otherResource.status && ((message == null) ? otherResource.message == null : message.equals(otherResource.message))) {
                // Two null payloads are equal, while null against non-null is not, so finish(null)
                // and finish(x) count as different and both get published.
                if (data != null) {
                    result = data.equals(otherResource.data);
                } else if (otherResource.data != null) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "Resource is {"
                + "status:" + status
                + ", message: " + message
                + ", data:" + data
                + '}';
    }
}
