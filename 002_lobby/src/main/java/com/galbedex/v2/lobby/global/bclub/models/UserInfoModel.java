/*
 * Reads and writes user_info records through UserInfoDAO, opening a fresh DAO in
 * try-with-resources for every call so it is closed afterwards. Most methods log and swallow
 * exceptions and return a default (null, false, 0 or a response whose success was never set);
 * findByUserName and findByQuery instead let any exception escape to the caller.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.UserInfo;
import com.galbedex.v2.lobby.global.bclub.dao.UserInfoDAO;
import com.nhb.common.db.models.AbstractModel;
import com.nhb.common.db.sql.resp.SqlUpdateResponse;

import java.util.List;

import lombok.SneakyThrows;

public class UserInfoModel extends AbstractModel {

	public SqlUpdateResponse insert(UserInfo userInfo) {
		SqlUpdateResponse response = new SqlUpdateResponse();
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			int result = dao.insert(userInfo);
			// Success is set only when exactly one row is inserted; any other count leaves the
			// response as created.
			if (result == 1) {
				response.setSuccess(true);
			}
		} catch (Exception e) {
			getLogger().error("error when insert user info: ", e);
		}
		return response;
	}
	
	public UserInfo fetchByUserId(byte[] userId) {
		UserInfo userInfo = null;
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			userInfo = dao.fetchByUserId(userId);
		} catch (Exception e) {
			getLogger().error("error when fetch user info by userId ", e);
			userInfo = null;
		}
		
		return userInfo;
	}
	
	public SqlUpdateResponse updateStatus(byte[] userId, int status) {
		SqlUpdateResponse response = new SqlUpdateResponse();
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			int result = dao.updateStatus(userId, status);
			if (result == 1) {
				response.setSuccess(true);
			}
		} catch (Exception e) {
			getLogger().error("error when update status in user_info: ", e);
		}
		
		return response;
	}
	
	public boolean existIpAddress(String ipAddress) {
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			Integer result = dao.checkIpAddress(ipAddress);
			getLogger().debug("result when check ip address: {}", result);
			// Any count above zero means the address is already recorded; no row or a failed query
			// yields false.
			if (result != null && result > 0) {
				return true;
			}
		} catch (Exception e) {
			getLogger().error("error when check ip adress: ", e);
		}
		
		return false;
	}
	
	public List<UserInfo> fetch(int offset, int limit) {
		List<UserInfo> list = null;
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			// A null list signals a failed query, distinct from an empty page.
			list = dao.fetchBy(offset, limit);
		} catch (Exception e) {
			getLogger().error("error when fetch user_info: ", e);
			list = null;
		}
		
		return list;
	}
	@SneakyThrows
	public UserInfo findByUserName(String userName) {
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			return dao.findByUserName(userName);
		}
	}
	public int getTotalCount() {
		int count = 0;
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			count = dao.getTotalCount();
		} catch (Exception e) {
			getLogger().error("error when count user_info: ", e);
			count = 0;
		}
		
		return count;
	}
	@SneakyThrows
	public List<UserInfo> findByQuery(String q, int limit, int skip) {
		try (UserInfoDAO dao = this.openDAO(UserInfoDAO.class)) {
			return dao.findByQuery(q, limit, skip);
		}
	}
}
