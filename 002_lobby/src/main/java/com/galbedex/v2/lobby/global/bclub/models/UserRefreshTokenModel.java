/*
 * Wraps the user refresh-token store: each method opens its own UserRefreshTokenDAO, runs one call
 * and closes the DAO through try-with-resources. No state is kept between calls, so they can run
 * in any order. Writes report through a SqlUpdateResponse; reads return a bean or null. Any
 * exception, including one from opening the DAO, is logged and not passed on.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.UserRefreshTokenBean;
import com.galbedex.v2.lobby.global.bclub.dao.UserRefreshTokenDAO;
import com.nhb.common.db.models.AbstractModel;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;
import com.nhb.common.utils.Converter;

import java.util.UUID;

public class UserRefreshTokenModel extends AbstractModel {

    /**
     * Only a row count of exactly 1 sets success and rowEffected to 1. A count of 0 or 2, or any
     * exception, returns the response as first built, so callers must check its success flag
     * rather than expect an exception.
     */
    public SqlUpdateResponse insert(UserRefreshTokenBean bean) {
        SqlUpdateResponse resp = new SqlUpdateResponse();
        try {
            try (UserRefreshTokenDAO dao = this.openDAO(UserRefreshTokenDAO.class)) {
                int row = dao.insert(bean);
                if (row == 1) {
                    resp.setSuccess(true);
                    resp.setRowEffected(1);
                    return resp;
                }
            }
        } catch (Exception e) {
            this.getLogger().error("error when insert user refresh token: ", e);
        }
        return resp;
    }

    /**
     * userBean stays at its initial null unless the DAO call completes.
     */
    public UserRefreshTokenBean fetchByUserId(String userId) {
        UserRefreshTokenBean userBean = null;
        try {
            try (UserRefreshTokenDAO dao = this.openDAO(UserRefreshTokenDAO.class)) {
                // userId must be UUID text. A null or malformed value makes UUID.fromString
                // throw, which is caught here, so null means a bad id, no row or a failed query.
                userBean = dao.fetchByUserId(Converter.uuidToBytes(UUID.fromString(userId)));
            }
        } catch (Exception e) {
            this.getLogger().error("error when fetch user refresh token by id: ", e);
        }
        return userBean;
    }

    /**
     * Unlike fetchByUserId, userId must already be bytes. Both tokens are written in one call, and
     * the same one-row rule as insert applies, so a missing user leaves the response unsuccessful.
     */
    public SqlUpdateResponse updateRefreshToken(String accessToken, String refreshToken, byte[] userId) {
        SqlUpdateResponse resp = new SqlUpdateResponse();
        try {
            try (UserRefreshTokenDAO dao = this.openDAO(UserRefreshTokenDAO.class)) {
                int row = dao.updateRefreshToken(accessToken, refreshToken, userId);
                if (row == 1) {
                    resp.setSuccess(true);
                    resp.setRowEffected(1);
                    return resp;
                }
            }
        } catch (Exception e) {
            this.getLogger().error("error when update user refresh token: ", e);
        }
        return resp;
    }

    /**
     * Takes the id already as bytes, unlike fetchByUserId. Errors are logged and give null.
     */
    public UserRefreshTokenBean fetch(byte[] id) {
        try {
            try (UserRefreshTokenDAO dao = this.openDAO(UserRefreshTokenDAO.class)) {
                return dao.fetch(id);
            }
        } catch (Exception e) {
            this.getLogger().error("error when fetch user fresh token by id: ", e);
        }
        return null;
    }
}
