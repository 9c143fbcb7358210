/*
 * Contract for one admin command: it receives the whole request object and returns a status with
 * optional data.
 */
package com.galbedex.v2.lobby.admin.processor;

import com.nhb.common.data.PuObjectRO;

public interface AdminProcessor {

    public AdminCommandResult execute(PuObjectRO data);

}
