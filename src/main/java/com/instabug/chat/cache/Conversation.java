/*
 * Models one cached chat conversation: an id, a sending status, an optional device State and a
 * list of messages. Changing the id or the message list copies the id onto every message. Several
 * queries work from message order, and getLastMessage sorts the stored list in place, so calling
 * it changes what the index-based methods see afterwards. fromJson and toJson persist the
 * conversation, with the messages nested as a JSON array.
 */
package com.instabug.chat.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.model.ChatMessage.MessageSyncState;
import com.instabug.chat.notification2.ChatNotificationTitle;
import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.model.BaseReport;
import com.instabug.library.model.State;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import strings.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class Conversation extends BaseReport implements Cacheable,Serializable{
    /**
     * A new conversation starts as NOT_AVAILABLE. The id-only constructor switches it to SENT, and
     * the factory creates conversations as READY_TO_BE_SENT.
     */
    public enum ConversationStatus {
        NOT_AVAILABLE, SENT, READY_TO_BE_SENT, WAITING_ATTACHMENT_MESSAGE
    }

    private @Nullable
    State state;
    private String id;
    private ConversationStatus status = ConversationStatus.NOT_AVAILABLE;
    private ArrayList<ChatMessage> messages = new ArrayList<>();

    /**
     * Leaves every field at its default, which is what fromJson needs before it fills in whatever
     * keys are present.
     */
    public Conversation(){

    }

    public Conversation(@NonNull String id){
        this.id = id;
        setStatus(ConversationStatus.SENT);
    }

    /**
     * Messages start empty here, so no id needs to be propagated.
     */
    public Conversation(@NonNull String id, @NonNull State state, @NonNull ConversationStatus status){
        this.id = id;
        this.state = state;
        this.status = status;
    }

    public ConversationStatus getStatus() {
        return status;
    }

    /**
     * Called from setMessages and from setId, so messages carry this conversation's id whichever
     * of the two runs last.
     */
    private void propagateIdToMessages(){
        for(int i =0;i<getMessages().size();i++){
            getMessages().get(i).setChatId(id);
        }
    }

    public Conversation setStatus(ConversationStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Stores the given list itself and tags each message with the current id, which may still be
     * null at this point.
     */
    public Conversation setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
        propagateIdToMessages();
        return this;
    }

    /**
     * Sorts the stored list in place with ChatMessageComparator and returns the final element.
     * Calling this reorders messages for every later caller. An empty or null list returns null
     * without sorting.
     */
    @Nullable
    public ChatMessage getLastMessage(){
        if(messages == null || messages.size() == 0) {
            return null;
        }else{
            Collections.sort(messages, new ChatMessageComparator(2));
            return messages.get(messages.size()-1);
        }
    }



    public long getLastUpdatedAt(){

        // Returns 0 when there are no messages. Otherwise it is the createdAt of the message that
        // sorts last, and it sorts the list as a side effect.
        return getLastMessage() != null ? getLastMessage().getCreatedAt() : 0l;

    }

    @Nullable
    public ChatMessage getLastSyncedMessage(){
        // Scans from the end of the list in its current order and returns the first SYNCED message
        // found, or null if none is synced.
        for(int i=messages.size() -1; i>=0;i--){
            if(messages.get(i).getMessageState() == MessageSyncState.SYNCED){
                return  messages.get(i);
            }
        }
        return null;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj != null && obj instanceof Conversation) {
            Conversation toCompare = (Conversation) obj;
            // Two conversations are equal when they have the same id, status, state and message
            // count, and their messages are pairwise equal in list order. The same messages in a
            // different order therefore compare unequal.
            boolean isEqual =
                    (toCompare.getId() == null ? getId() == null : toCompare.getId().equals(getId())) &&
                            toCompare.getStatus() == getStatus() &&
                            (toCompare.getState() == null ? getState() == null : toCompare.getState().equals(getState())) &&
                            toCompare.getMessages().size() == getMessages().size();
            if(isEqual) {
                for (int i = 0; i < toCompare.getMessages().size(); i++) {
                    if (!toCompare.getMessages().get(i).equals(getMessages().get(i))) {
                        return false;
                    }
                }
            }else
                return false;
        }else
            return false;
        return true;
    }



    @Nullable
    public String getPendingMessageId(){
        ChatMessage pendingMessage = findPendingMessage();
        return pendingMessage ==null?null:pendingMessage.getId();
    }

    /**
     * If the last synced message exists and is sent, the result is the first unsent message from
     * the start of the list, or null. Otherwise the result is that last synced message, or null
     * when none exists. For example, with [A synced and sent, B unsynced and unsent], A is found
     * first, and the scan then returns B.
     */
    @Nullable
    private ChatMessage findPendingMessage(){
        ChatMessage pendingMessage = getLastSyncedMessage();
        if(pendingMessage != null && pendingMessage.isSent()){
            for(ChatMessage message: messages){
                if(!message.isSent()){
                    return message;
                }
            }
            return null;
        }
        return pendingMessage;
    }

    /**
     * Keys that are missing leave the current values in place. The id is set before the messages,
     * and setMessages then tags each parsed message with it. An unknown status name makes
     * ConversationStatus.valueOf throw IllegalArgumentException.
     */
    @Override
    public void fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if(jsonObject.has(StringLookup.lookup(16081))){
            setId(jsonObject.getString(StringLookup.lookup(16081)));
        }
        if(jsonObject.has(StringLookup.lookup(16082))){
            setMessages(ChatMessage.fromJsonArray(jsonObject.getJSONArray(StringLookup.lookup(16082))));
        }

        if(jsonObject.has(StringLookup.lookup(16083))){
            setStatus(ConversationStatus.valueOf(jsonObject.getString(StringLookup.lookup(16083))));
        }

        if(jsonObject.has(StringLookup.lookup(16084))){
            State storedState = new State();
            storedState.fromJson(jsonObject.getString(StringLookup.lookup(16084)));
            setState(storedState);
        }

    }

    /**
     * Prefers the pending message's body. Otherwise it uses the last message in the list's current
     * order, and an empty conversation returns a looked-up constant.
     */
    public String getDisplayText(){
        ChatMessage pendingMessage = findPendingMessage();
        if(pendingMessage != null){
            return  pendingMessage.getBody();
        }else if(messages.size() != 0) {
            return messages.get(messages.size() - 1).getBody();
        }else
            return StringLookup.lookup(16085);
    }

    @Override
    public String getId(){
        return id;
    }

    @Nullable
    @Override
    public State getState() {
        return state;
    }

    public String getTitle(){
        // getDisplayText runs before getLastMessage, so it sees the list order as it was on entry.
        // The display text is used only when it is non-null, differs from three looked-up values,
        // and the message that sorts last is not sent. Otherwise the shared notification title is
        // returned.
        String displayText = getDisplayText();
        if(displayText != null
                && !displayText.equals(StringLookup.lookup(16086))
                && !displayText.equals(StringLookup.lookup(16087))
                && !displayText.equals(StringLookup.lookup(16088))
                && getLastMessage() != null && !getLastMessage().isSent()){
            return displayText;
        }else{
            return ChatNotificationTitle.getNotificationTitle();
        }
    }

    @Override
    public Conversation setId(String id) {
        this.id = id;
        propagateIdToMessages();
        return this;
    }
    @Override
    public Conversation setState(@Nullable State state) {
        this.state = state;
        return this;
    }

    /**
     * Status is written as the enum name, which is the form ConversationStatus.valueOf in fromJson
     * reads back. State is written only when present, matching the has() check on read.
     */
    @Override
    public String toJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject
                .put(StringLookup.lookup(16089), getId())
                .put(StringLookup.lookup(16090), ChatMessage.toJsonArray(getMessages()))
                .put(StringLookup.lookup(16091), getStatus().toString());
        if(getState() != null){
            jsonObject.put(StringLookup.lookup(16092), getState().toJson());
        }
        return jsonObject.toString();
    }

    @Override
    public int hashCode() {
        // Hashing uses only the id, which is consistent with equals because equal conversations
        // have equal or both-null ids. A conversation without an id hashes to -1.
        return getId() != null ? getId().hashCode() : -1;
    }

    @Override
    public String toString() {
        return StringLookup.lookup(16093) + id +
                StringLookup.lookup(16094) + getStatus() +
                StringLookup.lookup(16095);
    }

    public int getUnreadCount(){

        int count = 0;
        // Counts messages whose isRead is false, and an empty conversation returns 0.
        for(ChatMessage message: messages){
            if(!message.isRead())
                count ++;
        }
        return count;
    }

    public void markAllRead(){
        for(int i= messages.size() -1; i>=0;i--){
            messages.get(i).setRead(true);
        }
    }



}
