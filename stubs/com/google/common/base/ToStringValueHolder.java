package com.google.common.base;

/**
 * Stands in for the ValueHolder of a ToStringHelper (Guava's MoreObjects), written from
 * WeatherHelper kind 1, whose toString walks the list: a value and the node after it.
 */
public class ToStringValueHolder {

    public Object value;
    public ToStringValueHolder next;

    public ToStringValueHolder(int capacity, boolean unused) {
    }
}
