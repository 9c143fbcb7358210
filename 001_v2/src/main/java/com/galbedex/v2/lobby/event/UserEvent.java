/*
 * Event for user lifecycle changes such as login, logout, info updates, joining or leaving a game,
 * asset retrieval and kicks, each named by a type constant. Apart from the type, it is a bag of
 * optional fields, and a sender fills in only those that matter for the type it dispatches. The
 * constructors chain: the (type, userId, updatedFields) form calls (type, userId), which calls
 * (type). The no-argument constructor sets nothing, not even the type. Every field has a plain
 * getter and setter, and none are checked.
 */
package com.galbedex.v2.lobby.event;

import com.nhb.common.data.PuObject;
import com.nhb.eventdriven.impl.AbstractEvent;

import java.util.Map;

public class UserEvent extends AbstractEvent {

    public static final String LOGGED_OUT = "loggedOut";
    public static final String LOGGED_IN = "loggedIn";
    public static final String ALREADY_LOGGED_IN = "alreadyLoggedIn";
    public static final String USER_INFO_UPDATED = "userInfoUpdated";
    public static final String ADDED_TO_GAME = "addedToGame";
    public static final String REMOVED_FROM_GAME = "removeFromGame";
    public static final String GOT_USER_ASSETS = "gotuserassets";
    public static final String KICK_USER = "kickuser";

    private String userName;
    private String oldSessionId;
    private String sessionId;
    /**
     * Map of changed field names to their new values. It is set only by the three-argument
     * constructor or by setUpdatedFields, and stays null otherwise.
     */
    private Map<String, Object> updatedFields;
    /**
     * A boxed Boolean, so null means no result was recorded, as distinct from false.
     */
    private Boolean addedResult;
    private String userId;
    /**
     * Asset amounts keyed by string, stored as the caller's map.
     */
    private Map<String, Long> assets;
    /**
     * Both primitive flags default to false when not set.
     */
    private boolean isResume;
    private boolean isCharging;
    private PuObject userInfoData;
    private String memberId;

    public UserEvent(String type) {
        super();
        this.setType(type);
    }

    /**
     * Unlike the other constructors, this leaves the type unset.
     */
    public UserEvent() {
        super();
    }

    public UserEvent(String type, String userId) {
        this(type);
        this.setUserId(userId);
    }

    public UserEvent(String type, String userId, Map<String, Object> updatedFields) {
        this(type, userId);
        this.setUpdatedFields(updatedFields);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns null when never set, so unboxing the result straight into a boolean would throw
     * NullPointerException.
     */
    public Boolean getAddedResult() {
        return addedResult;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Map<String, Object> getUpdatedFields() {
        return updatedFields;
    }

    public void setUpdatedFields(Map<String, Object> updatedFields) {
        this.updatedFields = updatedFields;
    }

    public void setAddedResult(Boolean addedResult) {
        this.addedResult = addedResult;
    }

    public Map<String, Long> getAssets() {
        return this.assets;
    }

    public void setAssets(Map<String, Long> assets) {
        this.assets = assets;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOldSessionId() {
        return oldSessionId;
    }

    public void setOldSessionId(String oldSessionId) {
        this.oldSessionId = oldSessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean isResume) {
        this.isResume = isResume;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    public void setUserInfoData(PuObject userInfoData) {
        this.userInfoData = userInfoData;
    }

    public PuObject getUserInfoData() {
        return userInfoData;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
