/*
 * Looks up one user by the "username" field and returns that user's fields. When the user's device
 * record is found, the result also carries the device's account count and platform name. The model
 * factory is reached through the handler context, so setContext must have been called.
 */
package com.galbedex.v2.lobby.admin.processor.impl;

import com.galbedex.v2.lobby.admin.processor.AdminCommandResult;
import com.galbedex.v2.lobby.admin.processor.AdminStatus;
import com.galbedex.v2.lobby.admin.processor.BaseCommandProcessor;
import com.galbedex.v2.lobby.global.bclub.bean.DeviceBean;
import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;
import com.galbedex.v2.lobby.global.bclub.models.DeviceModel;
import com.galbedex.v2.lobby.global.bclub.models.UserInfoModel;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;

public class FetchUserInfoProcessor extends BaseCommandProcessor {

    @Override
    public AdminCommandResult execute(PuObjectRO data) {
        // The model is created before the parameter check, so it is built even when the request is
        // rejected.
        UserInfoModel model = this.getContext().getModelFactory()
                .newModel(UserInfoModel.class);
        // Without "username" the result is PARAMTER_MISSING and carries no data; an unknown
        // username is SUCCESSFUL with no data.
        if (data.variableExists("username")) {
            UserInfo userInfo = model.findByUserName(data.getString("username"));
            if (userInfo == null) {
                return new AdminCommandResult(AdminStatus.SUCCESSFUL);
            }

            DeviceModel deviceModel = this.getContext().getModelFactory().newModel(DeviceModel.class);
            // The device is looked up by the id stored on the user record.
            DeviceBean deviceBean = deviceModel.findById(userInfo.getDeviceId());
            PuObject result = userInfo.toPuObject();
            // If no device matches, the result holds only the user's own fields.
            if (deviceBean != null) {
                // The device's account count is exposed to callers under the key "imeiCount".
                result.setInteger("imeiCount", deviceBean.getAccountCount());
                result.setString("platformName", deviceBean.getPlatformName());
            }

            return new AdminCommandResult(AdminStatus.SUCCESSFUL, result);
        } else {
            return new AdminCommandResult(AdminStatus.PARAMTER_MISSING);
        }
    }

}
