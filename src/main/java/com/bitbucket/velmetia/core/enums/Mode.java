/*
 * Execution mode carried by each subscribed task; CURRENT unless given.
 */
package com.bitbucket.velmetia.core.enums;

public enum Mode {

    CURRENT,
    BACKGROUND

}
