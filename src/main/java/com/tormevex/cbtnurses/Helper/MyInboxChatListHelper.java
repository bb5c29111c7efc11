/*
 * Holds one chat message as plain strings: sender and recipient id, name and image, the text, its
 * date and time kept apart, an attached file name, and two flags. Values are stored exactly as
 * given and nothing is parsed, trimmed or checked; the flags stay text rather than booleans. The
 * fields are public and also have getters and setters, so a direct field read or write has the
 * same effect as the accessor.
 */
package com.tormevex.cbtnurses.Helper;

public class MyInboxChatListHelper {
    /**
     * Leaves every field null; callers fill it afterwards through the setters or the public
     * fields.
     */
    public MyInboxChatListHelper() {

    }

    /**
     * All twelve parameters are Strings, so arguments passed in the wrong order still compile and
     * land in the wrong fields. The order is from-user id, name and image; to-user id, name and
     * image; message, date, time, file name, attached flag, admin flag.
     */
    public MyInboxChatListHelper(String fromUserID, String fromUserName, String fromUserImage, String toUserID,
                                 String toUserName, String toUserImage, String message, String msgDate, String msgTime,
                                 String fileName, String isAttached, String isAdmin) {
        this.fromUserID = fromUserID;
        this.fromUserName = fromUserName;
        this.fromUserImage = fromUserImage;
        this.toUserID = toUserID;
        this.toUserName = toUserName;
        this.toUserImage = toUserImage;
        this.message = message;
        this.msgDate = msgDate;
        this.msgTime = msgTime;
        this.fileName = fileName;
        this.isAttached = isAttached;
        this.isAdmin = isAdmin;
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(String fromUserID) {
        this.fromUserID = fromUserID;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserImage() {
        return fromUserImage;
    }

    public void setFromUserImage(String fromUserImage) {
        this.fromUserImage = fromUserImage;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserImage() {
        return toUserImage;
    }

    public void setToUserImage(String toUserImage) {
        this.toUserImage = toUserImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Date and time are two independent strings with no format enforced, so they only ever compare
     * as text.
     */
    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the stored text unchanged; which value marks an attachment is left to whoever sets
     * it.
     */
    public String getIsAttached() {
        return isAttached;
    }

    public void setIsAttached(String isAttached) {
        this.isAttached = isAttached;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String fromUserID;
    public String fromUserName;
    public String fromUserImage;
    public String toUserID;
    public String toUserName;
    public String toUserImage;
    public String message;
    public String msgDate;
    public String msgTime;
    public String fileName;
    public String isAttached;
    public String isAdmin;
}
