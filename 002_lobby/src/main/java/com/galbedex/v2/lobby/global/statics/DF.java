/*
 * Collects string constants used as snake_case keys for data fields: account, transaction, asset,
 * platform and version, user-profile attributes, and session and token identifiers. The class
 * holds no state or behaviour; code that reads or writes records refers to these names instead of
 * repeating the literal keys.
 */
package com.galbedex.v2.lobby.global.statics;

public class DF {
    public static final String ACCOUNT_ID = "account_id";
    public static final String VALUE = "value";
    public static final String TRANSACTION_ID = "transaction_id";
    /**
     * CREATED_TIME ("created_time") and CREATE_TIME ("create_time") further down are different
     * keys, so the two are not interchangeable.
     */
    public static final String CREATED_TIME = "created_time";
    public static final String ID = "id";
    public static final String USER_ID = "user_id";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String COIN = "coin";
    public static final String GOLD = "gold";
    public static final String TIMESTAMP = "timestamp";
    public static final String DESCRIPTION = "description";
    public static final String STATUS = "status";
    public static final String USER_REFRESH_TOKEN_ID = "user_refresh_token_id";
    public static final String NAME = "name";
    public static final String CHARGING = "charging";
    
    //platform
    public static final String PLATFROM_ID = "platform_id";
    public static final String VERSION_ID = "version_id";
    public static final String IS_DEFAULT = "is_default";
    public static final String MUST_UPDATE = "must_update";
    public static final String URL = "url";
    
    //for userInfo
    public static final String USERNAME = "user_name";
    public static final String FNAME = "fname";
	public static final String EMAIL = "email";
	public static final String MOBILE = "mobile";
	public static final String GENDER = "gender";
	
	public static final String BIRTHDAY = "birthday";
	public static final String ADDRESS = "address";
	public static final String LEVEL = "level";
	public static final String LAST_CHANGE = "last_change";
	public static final String CREATE_TIME = "create_time";
	public static final String VERIFY_EMAIL_STATUS = "verify_email_status";
	
	public static final String VERIFY_MOBILE_STATUS = "verify_mobile_status";
	public static final String REGISTER_OTP_STATUS = "register_otp_status";
	public static final String FIRST_IP_REGISTER = "first_ip_register";
	public static final String LAST_IP_LOGIN = "last_ip_login";
	public static final String IMEI = "imei";
	public static final String ACCOUNT_COUNT = "account_count";
	
	/**
	 * The key here is "ccu_timely", without the "_log" ending that the constant name has.
	 */
	public static final String CCU_TIMELY_LOG = "ccu_timely";
	/**
	 * _ID ("_id") and ID ("id") are separate keys.
	 */
	public static final String _ID = "_id";
	
	// access token
	public static final String ACCESS_TOKEN = "access_token";
	
	/**
	 * The key ends in "_response", though the constant name ends in _LOG.
	 */
	public static final String TRANSFER_GOLD_TO_COIN_LOG = "transfer_gold_to_coin_response";
	
	public static final String IMEI_COUNT = "imei_count";
	public static final String DEVICE_ID = "device_id";
	public static final String PLATFORM_NAME = "platform_name";
}
