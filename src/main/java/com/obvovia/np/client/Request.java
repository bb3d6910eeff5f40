/*
 * Mutable holder pairing a request class with a value. Either field may be null, and toString
 * prints both.
 */
package com.obvovia.np.client;

/**
Для хранения запросов и данных
 */
public class Request{

    private Class requestClass;
    private Object value;

    /**
     * Leaves both fields null until the setters are called.
     */
    public Request() {
    }

    public Class getRequestClass() {
        return requestClass;
    }

    public Object getValue() {
        return value;
    }

    public void setRequestClass(Class requestClass) {
        this.requestClass = requestClass;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Request(Class requestClass, Object value) {
        this.requestClass = requestClass;
        this.value = value;

    }

    @Override
    public String toString() {
        return "Request{" +
                "requestClass=" + requestClass +
                ", value=" + value +
                '}';
    }
}
