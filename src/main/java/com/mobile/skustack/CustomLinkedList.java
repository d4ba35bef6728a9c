package com.mobile.skustack;

import java.util.LinkedList;

/**
 * A LinkedList whose toString() puts each element on its own line, so lists read well in the
 * trace log.
 */
public class CustomLinkedList<E> extends LinkedList<E> {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        int i = 0;
        for (E e : this) {
            sb.append("\n  ").append(i++).append(": ").append(e);
        }
        return sb.append(size() > 0 ? "\n]" : "]").toString();
    }
}
