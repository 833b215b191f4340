/*
 * Shows locally cached messages and Rover notifications in one swipeable list, with a text view
 * that replaces the list when it is empty. init loads the cache, hands the adapter a copy,
 * attaches swipe-to-delete and registers for Rover notifications, which onDestroy unregisters.
 * messageList is the activity's working list: each deletion or arrival edits it first and then
 * passes it to the adapter again, because the adapter only ever shows the copy it received last.
 * Local messages are kept through MessageCache, and Rover messages are deleted through
 * RoverIntegration.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.ahl.phantoms.R;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import io.rover.campaigns.notifications.domain.Notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class MessageCenterActivity extends YinzMenuActivity
        implements RoverIntegration.NotificationListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.no_message)
    TextView mTextView;

    private List<Message> messageList;

    private MessageCenterAdapter mMessageCenterAdapter;
    private Subscription sub;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
        // init runs after binding because it uses mRecyclerView and mTextView at once.
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops Rover callbacks from reaching this activity after it is
        // destroyed.
        RoverIntegration.INSTANCE.unsubscribeFromRoverNotifications(this);
        super.onDestroy();
    }

    protected void init() {
        // Must be a mutable list, since later deletions and new arrivals remove and add in place.
        messageList = MessageCache.retrieveMessageList(this);

        mMessageCenterAdapter = new MessageCenterAdapter();
        mMessageCenterAdapter.setMessageList(messageList);
        postHideSpinner();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMessageCenterAdapter);

        // An empty cache shows the no-message text instead of the list; Rover messages and
        // deletions update it later.
        if(messageList.size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }

        new ItemTouchHelper(helperCallBack()).attachToRecyclerView(mRecyclerView);
        // Subscribe to Rover notifications:
        RoverIntegration.INSTANCE.subscribeForNotifications(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.messages, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.clear_all) {
            MessageCache.clearMessageList(this);
            // Runs before messageList is emptied, because it walks that list to find the Rover
            // entries to delete.
            deleteAllRoverMessages();
            // Emptied too, so that messages arriving later are not shown beside the cleared ones.
            messageList.clear();

            mMessageCenterAdapter.setMessageList(new ArrayList<>());
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, MessageCenterActivity.class);
    }

    public ItemTouchHelper.Callback helperCallBack(){

         // Drag flags of 0 turn off reordering; a swipe in either horizontal direction deletes the
         // row.
         return new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

             @Override
             public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                 deleteNotification(viewHolder.getAdapterPosition());
             }
         };
    }

    /**
     * Rover messages are handed to the integration for deletion, local ones are dropped from the
     * cache, which is rewritten sorted; either way the row leaves this list and the adapter.
     */
    private void deleteNotification(int position){
        // The adapter position also indexes messageList, because the adapter holds a copy of this
        // list taken at its last change.
        Message selectedMessageCenterMsg = messageList.get(position);
        if (selectedMessageCenterMsg != null) {
            messageList.remove(position);
            if (selectedMessageCenterMsg.isRoverMessage()) {
                RoverIntegration.INSTANCE.deleteRoverMessage(selectedMessageCenterMsg.getRoverMessage());
            } else {
                MessageCache.sortAndStoreMessageList(this, messageList);
            }
            // The removal animation is triggered first; setMessageList then hands over the
            // shortened copy and refreshes every row.
            mMessageCenterAdapter.notifyItemRemoved(position);
            mMessageCenterAdapter.setMessageList(messageList);
            showListOrNoMessageText();
        }
    }

    /**
     * Called after every change so that an emptied list shows the no-message text and a refilled
     * one shows the list.
     */
    private void showListOrNoMessageText() {
        mRecyclerView.setVisibility(messageList.isEmpty() ? View.GONE : View.VISIBLE);
        mTextView.setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void deleteAllRoverMessages() {
        for (Message roverNotification : this.messageList) {
            if (roverNotification.isRoverMessage()) {
                RoverIntegration.INSTANCE.deleteRoverMessage(roverNotification.getRoverMessage());
            }
        }
    }

    @Override
    public void onNewNotificationsReceived(List<Notification> notifications) {
        DLog.v("Rover2", "Got " + notifications.size() + " new rover messages!");

        // Posted to the main thread because the work below edits messageList and touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Filtered here on the UI thread, which alone edits messageList.
                final List<Message> newMessages = new ArrayList<>();
                for (Notification roverMessage : notifications) {
                    if (!roverMessage.isDeleted() && !isDuplicateRoverNotification(roverMessage)) {
                        newMessages.add(new Message(roverMessage));
                    }
                }
                // New messages join the activity's list on the UI thread, newest first, and the
                // adapter gets the list again so that they show.
                messageList.addAll(newMessages);
                // Uses Message.compareTo, so Rover delivery dates and local receive times
                // interleave newest first.
                Collections.sort(messageList);
                mMessageCenterAdapter.setMessageList(messageList);
                showListOrNoMessageText();
            }
        });
    }

    /**
     * Matches on the Rover notification id, and checks only entries that wrap a notification;
     * local messages never count as duplicates.
     */
    private boolean isDuplicateRoverNotification(Notification otherRoverMessage) {
        for (Message msgCenterMsg : messageList) {
            if (msgCenterMsg.isRoverMessage()) {
                if (msgCenterMsg.getRoverMessage().getId().equals(otherRoverMessage.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getAnalyticsMajorString() {
        // Key reported to analytics for this screen.
        return "MESSAGE_CENTER";
    }

}
