package com.galbedex.v2.lobby.admin.processor.impl;

import com.galbedex.v2.lobby.admin.processor.AdminCommandResult;
import com.galbedex.v2.lobby.admin.processor.BaseCommandProcessor;
import com.nhb.common.data.PuObjectRO;

/**
 * Gets its handler context through BaseCommandProcessor when AdminHandler creates it.
 */
public class SearchUserProcessor extends BaseCommandProcessor {

    @Override
    public AdminCommandResult execute(PuObjectRO data) {

        return null;
    }

}
