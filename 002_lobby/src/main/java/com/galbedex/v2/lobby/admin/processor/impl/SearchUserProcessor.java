/*
 * Runs a paged search over users for the "q" field and returns the matches as a "users" array. The
 * model factory is reached through the handler context.
 */
package com.galbedex.v2.lobby.admin.processor.impl;

import com.galbedex.v2.lobby.admin.processor.AdminCommandResult;
import com.galbedex.v2.lobby.admin.processor.AdminStatus;
import com.galbedex.v2.lobby.admin.processor.BaseCommandProcessor;
import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;
import com.galbedex.v2.lobby.global.bclub.models.UserInfoModel;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

public class SearchUserProcessor extends BaseCommandProcessor {

    @Override
    public AdminCommandResult execute(PuObjectRO data) {
        // Without "q" the result is PARAMTER_MISSING; "q" matches user name, imei or first ip.
        if (data.variableExists("q")) {
            UserInfoModel model = this.getContext().getModelFactory()
                    .newModel(UserInfoModel.class);
            // Paging defaults to start 0 and display 10; for example, start=20 and display=10 asks
            // for the third page of ten.
            int start = data.variableExists("start") ? data.getInteger("start") : 0;
            int display = data.variableExists("display") ? data.getInteger("display") : 10;
            PuArrayList users = new PuArrayList();
            // The pattern wraps q in percent signs for a contains-style match, e.g. "abc" becomes
            // "%abc%"; note that the page size is passed before the offset.
            for (UserInfo userInfo : model.findByQuery("%" + data.getString("q") + "%", display, start)) {
                users.addFrom(userInfo.toPuObject());
            }
            PuObject result = new PuObject();
            // No matches still gives SUCCESSFUL, with an empty "users" array.
            result.set("users", users);
            return new AdminCommandResult(AdminStatus.SUCCESSFUL, result);
        } else {
            return new AdminCommandResult(AdminStatus.PARAMTER_MISSING);
        }
    }

}
