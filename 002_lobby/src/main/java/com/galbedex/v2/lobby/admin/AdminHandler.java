/*
 * Routes admin interop requests to a processor chosen by the request's "command" field. init
 * builds a ModelFactory from the database adapter named by the "mysql" parameter. It then reads
 * the "commands" object, creates each listed class by reflection and registers it under its key.
 * Processors extending BaseCommandProcessor get this handler as context, which is how they reach
 * getModelFactory. interop runs the matching processor and turns its result into a PuObject, so
 * init must run before interop.
 */
package com.galbedex.v2.lobby.admin;

import com.galbedex.v2.lobby.admin.processor.AdminProcessor;
import com.galbedex.v2.lobby.admin.processor.AdminStatus;
import com.galbedex.v2.lobby.admin.processor.BaseCommandProcessor;
import com.mario.entity.impl.BaseMessageHandler;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.data.PuValue;
import com.nhb.common.db.models.ModelFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.exception.ExceptionUtils;

public class AdminHandler extends BaseMessageHandler {

    private ModelFactory modelFactory;
    /**
     * Maps command name to processor instance; it is filled only in init, with one processor per
     * key of the "commands" object.
     */
    private Map<String, AdminProcessor> commandRouting = new HashMap<>();

    @Override
    public void init(PuObjectRO initParams) {
        this.modelFactory = new ModelFactory(
                getApi().getDatabaseAdapter(initParams.getString("mysql")));
        // Models created by this factory are loaded through the same class loader as this handler.
        this.modelFactory.setClassLoader(getClass().getClassLoader());
        // Without "commands" the table stays empty, so every routed request ends in the exception
        // branch of interop.
        if (initParams.variableExists("commands")) {
            PuObject commands = initParams.getPuObject("commands");
            for (Entry<String, PuValue> entry : commands) {
                String className = entry.getValue().getString();
                try {
                    // Each class needs an accessible no-argument constructor; any creation failure
                    // is rethrown and aborts init.
                    AdminProcessor processor = (AdminProcessor) Class
                            .forName(className)
                            .newInstance();
                    // Context is injected before registration, so a processor never runs without
                    // access to the model factory.
                    if (processor instanceof BaseCommandProcessor) {
                        ((BaseCommandProcessor) processor).setContext(this);
                    }
                    this.commandRouting.put(entry.getKey(), processor);

                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                    throw new RuntimeException("error while create instance processor", e);
                }
            }
        }
    }

    @Override
    public PuElement interop(PuElement requestParams) {
        if (requestParams instanceof PuObjectRO) {
            PuObjectRO data = (PuObjectRO) requestParams;
            if (data.variableExists("command")) {
                String command = data.getString("command");
                try {
                    // An unregistered command makes get return null, and the resulting
                    // NullPointerException is caught below like any other failure.
                    return this.commandRouting.get(command).execute(data).toPuObject();
                } catch (Exception e) {
                    // Failures become an UNKNOWN status (id 1) with the full stack trace as the
                    // "data" string.
                    PuObject result = new PuObject();
                    result.setInteger("status", AdminStatus.UNKNOWN.getId());
                    result.setString("data", ExceptionUtils.getFullStackTrace(e));
                    return result;
                }
            }
        }
        // Reached when the request is not an object or has no "command" field.
        return null;
    }

    public ModelFactory getModelFactory() {
        return this.modelFactory;
    }

}
