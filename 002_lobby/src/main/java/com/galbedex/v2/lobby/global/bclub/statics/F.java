/*
 * Holds string keys as shared constants, so every place that reads or writes these fields uses the
 * same spelling.
 */
package com.galbedex.v2.lobby.global.bclub.statics;

public class F {
    /**
     * Differs from ID only in letter case, so a case-sensitive lookup treats "Id" and "id" as two
     * separate keys.
     */
    public static final String ID_UPPER_CASE = "Id";

    public static final String USER_ID = "userId";

    /**
     * Values mix a leading capital (Name, Email) with camelCase (userId, imei). The string value,
     * not the constant name, is the key, so changing a value changes the key everywhere the
     * constant is used.
     */
    public static final String NAME = "Name";

    public static final String EMAIL = "Email";

    public static final String MOBILE = "Mobile";

    public static final String GENDER = "Gender";

    public static final String BDAY = "BDay";

    public static final String ADD = "Add";

    public static final String LEVEL = "Level";

    public static final String LAST_CHANGE = "LastChange";

    public static final String CREATE = "Create";

    public static final String VERIFY_EMAIL_STATUS = "VerifyEmailStatus";

    public static final String VIRIFY_MOBILE_STATUS = "VerifyMobileStatus";

    public static final String REGISTER_OTP_STATUS = "RegisterOtpStatus";

    public static final String FIRST_IP_REGISTER = "firstIpRegister";

    public static final String LAST_IP_LOGIN = "lastIpLogin";

    public static final String IMEI = "imei";

    public static final String ACCOUNT_ID = "accountId";

    public static final String USER_NAME = "userName";

    public static final String ACCOUNT_COUNT = "accountCount";

    public static final String STATUS = "status";

    public static final String ID = "id";
}
