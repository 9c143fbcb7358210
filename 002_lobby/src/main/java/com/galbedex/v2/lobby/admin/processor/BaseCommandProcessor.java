/*
 * Base for processors that need the admin handler; the handler calls setContext on each one before
 * registering it.
 */
package com.galbedex.v2.lobby.admin.processor;

import com.galbedex.v2.lobby.admin.AdminHandler;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class BaseCommandProcessor implements AdminProcessor {

    private AdminHandler context;

}
