/*
 * Holds one message-centre entry, which is either filled from JSON fields mapped by Gson, built
 * locally by compatMessageFrom, or a wrapper around a Rover Notification. Equality and hashing
 * look only at mReceiveTime. Ordering uses the notification's delivery date for wrapped messages
 * and the receive time for the rest, so a sorted list runs newest first. The selected and seen
 * flags are UI state that callers set and read.
 */
package com.belravel.nba.mobile.messagecentre;

import com.google.gson.annotations.SerializedName;

import io.rover.campaigns.notifications.domain.Notification;

import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Comparable<Message> {
    @SerializedName("alert")
    private String mAlert;

    @SerializedName("app_id")
    private String mAppId;

    @SerializedName("badge")
    private String mBadge;

    @SerializedName("payload")
    private String mPayload;

    /**
     * Epoch milliseconds: compatMessageFrom fills it from System.currentTimeMillis and readers
     * turn it into a Date.
     */
    @SerializedName("receive_time")
    private long mReceiveTime;

    @SerializedName("sound")
    private String mSound;

    @SerializedName("tag")
    private String mTag;

    @SerializedName("title")
    private String mTitle;

    private String attachmentURL;

    private boolean isSelected = false;

    private boolean isSeen = false;

    /** We set the original wrapped Rover message in this instance. */
    private Notification roverMessage = null;

    public Message() { }

    /**
     * Sets only the wrapped notification, so every other field stays null or 0 and callers read
     * the title, body and date from the notification.
     */
    public Message(Notification originalRoverMessage) {
        this.roverMessage  = originalRoverMessage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
    public void setSeen(boolean seen) {
        this.isSeen = seen;
    }
    public boolean isSeen() {
        return this.isSeen;
    }
    public String getTitle() {
        return mTitle;
    }

    public String getAlert() {
        return mAlert;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBadge() {
        return mBadge;
    }

    public String getPayload() {
        return mPayload;
    }

    public long getReceiveTime() {
        return mReceiveTime;
    }

    public String getSound() {
        return mSound;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Badge and sound stay null, and attachmentUrl is stored only inside the payload JSON, under
     * the key ycAttachmentUrl.
     */
    public static Message compatMessageFrom(
            String alert, String tag, String action, String attachmentUrl, String appId, String title) {
        Message message = new Message();
        message.mAlert = alert;
        message.mAppId = appId;
        message.mReceiveTime = System.currentTimeMillis();
        message.mTag = tag;
        JSONObject payloadJsonObject = new JSONObject();

        try {
            // With a String key, put drops the entry when the value is null, so a null action
            // yields a payload without an action key.
            payloadJsonObject.put("action", action);
            payloadJsonObject.put("ycAttachmentUrl", attachmentUrl);
        } catch (JSONException jex) {
            // suppress!
        }
        message.mPayload =  payloadJsonObject.toString();
        
        message.mTitle = title;
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { return true; }
        if (obj instanceof Message) {
            Message objMsg = (Message) obj;
            // Two messages received in the same millisecond count as equal; wrapped Rover messages
            // all keep 0 here and so equal one another.
            return mReceiveTime == objMsg.mReceiveTime;
        }

        return false;
    }

    /**
     * @return true if the Message comes from Rover.
     */
    public boolean isRoverMessage() {
        if (this.roverMessage != null) {
            return true;
        }
        return false;
    }

    public Notification getRoverMessage() {
        return this.roverMessage;
    }

    @Override
    public int compareTo(Message anotherMsg)  {
        // A wrapped message's own receive time is 0, so its notification's delivery date is used
        // instead.
        Date thisDate = this.isRoverMessage() ?
                this.roverMessage.getDeliveredAt() : new Date(this.mReceiveTime);
        Date anotherDate = anotherMsg.isRoverMessage() ?
                anotherMsg.roverMessage.getDeliveredAt() : new Date(anotherMsg.mReceiveTime);

        // The arguments are reversed to give descending order: if this is at 1000 ms and the other
        // at 2000 ms, 2000 compared with 1000 is positive, so this sorts after the newer one.
        return anotherDate.compareTo(thisDate);
    }

    @Override
    public int hashCode() {
        // Built from the same single field as equals, so equal messages hash alike.
        return Objects.hash(this.mReceiveTime);
    }

}
