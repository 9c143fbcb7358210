/*
 * Status codes for admin results; getId supplies the integer written to the "status" field, from 0
 * for success to 2 for a missing parameter.
 */
package com.galbedex.v2.lobby.admin.processor;

public enum AdminStatus {

    // Success
    SUCCESSFUL(0),

    // Unknown error
    UNKNOWN(1),

    // Parameter is missing
    PARAMTER_MISSING(2);

    private int id;

    private AdminStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

}
