package com.bitbucket.velmetia.core.enums;

/**
 * Status provide to client in plugin data.
 *
 * @see com.bitbucket.velmetia.core.interfaces.Pluggable
 */
public enum Status {

    /**
     * Outcome reported to clients by plugins.
     */
    OK,
    ERROR

}
