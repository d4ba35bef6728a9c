package com.mobile.skustack.log;

import java.io.Serializable;

/**
 * An action log file kept in the LogArchive; its content is the log file's name.
 */
public class ArchivedLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String content;

    public ArchivedLog(String content) {
        this.content = content;
    }

    /**
     * The name of the archived log file.
     */
    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ArchivedLog && String.valueOf(content).equals(String.valueOf(((ArchivedLog) other).content));
    }

    @Override
    public int hashCode() {
        return String.valueOf(content).hashCode();
    }
}
