/*
 * A command-routing handler that builds a ModelFactory only when "dataSourceName" is configured.
 * Its handle and interop methods return null for every input, so the factory is reachable only
 * through the getter.
 */
package com.galbedex.v2.lobby.global;

import com.mario.entity.impl.BaseCommandRoutingHandler;
import com.mario.entity.message.Message;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.db.models.ModelFactory;

public class AdminHandler extends BaseCommandRoutingHandler {

    private ModelFactory modelFactory;

    @Override
    public void init(PuObjectRO initParams) {
        // Without "dataSourceName" the factory stays null, and getModelFactory returns null.
        if (initParams.variableExists("dataSourceName")) {
            this.setModelFactory(
                    new ModelFactory(
                            this.getApi().getDatabaseAdapter(initParams.getString("dataSourceName"))));
            // Runs only after the factory has been created, so the null case never reaches this
            // call.
            this.getModelFactory().setClassLoader(this.getClass().getClassLoader());
        }
    }

    @Override
    public PuElement handle(Message message) {

        return null;
    }

    @Override
    public PuElement interop(PuElement requestParams) {

        return null;
    }

    public ModelFactory getModelFactory() {
        return this.modelFactory;
    }

    public void setModelFactory(ModelFactory modelFactory) {
        this.modelFactory = modelFactory;
    }

}
