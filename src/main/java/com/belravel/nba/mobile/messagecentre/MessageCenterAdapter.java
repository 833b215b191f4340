/*
 * Renders message-centre rows and opens a message when it is tapped. The adapter holds its own
 * copy of the list, so the caller's later edits show only after setMessageList is called again,
 * which also refreshes every row. Rover rows take their title, body and date from the wrapped
 * notification; local rows show the alert and receive time and hide the description. A tap on a
 * Rover row starts the intent resolved by the integration, while a tap on a local row passes the
 * payload's action to YCUrlResolver.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.ahl.phantoms.R;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {

    private List<Message> mMessageList;
    private Context mContext;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Taken from the RecyclerView, so it stays null until the adapter is attached; onClick
        // uses it to start activities.
        mContext = recyclerView.getContext();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_message, viewGroup, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder messageViewHolder, int i) {
        Message message = mMessageList.get(i);
        messageViewHolder.bind(message);
    }

    @Override
    public int getItemCount() {
        // Before the first setMessageList the list is null, which shows as zero rows.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    void setMessageList(List<Message> messageList) {
        // Copying keeps the caller's list separate from what is displayed.
        mMessageList = new ArrayList<>(messageList);
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mAlertTextView;
        private TextView mDescriptionTextView;
        private TextView mTimeTextView;

        MessageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mAlertTextView = itemView.findViewById(R.id.alert);
            mTimeTextView = itemView.findViewById(R.id.time);
            mDescriptionTextView = itemView.findViewById(R.id.description);
        }

        @Override
        public void onClick(View v) {
            Message message = mMessageList.get(getAdapterPosition());

            if (message.isRoverMessage()) {
                Intent deepLinkIntent = RoverIntegration.INSTANCE.resolveNotification(message.getRoverMessage());
                // Skipped when the integration resolves no intent or the adapter is not yet
                // attached.
                if(deepLinkIntent != null && mContext != null)
                    mContext.startActivity(deepLinkIntent);
            } else {
                String payload = message.getPayload();
                try {
                    if (payload != null) {
                        JSONObject payloadJson = new JSONObject(payload);
                        // Throws JSONException when the key is missing, for instance for a payload
                        // built with a null action; the catch below logs it, so the tap does
                        // nothing.
                        String action = payloadJson.getString("action");
                        YCUrlResolver.get().resolveUrl(action, mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Each branch sets description visibility because holders are recycled: a holder that last
         * showed a Rover row would otherwise keep its description visible on a local row.
         */
        void bind(Message message) {
            mAlertTextView.setText(message.getAlert());
            mTimeTextView.setText(new Date(message.getReceiveTime()).toString());

            if (message.isRoverMessage()) {
                mAlertTextView.setText(message.getRoverMessage().getTitle());
                // A Rover-backed message leaves mReceiveTime at 0, so the notification's delivery
                // date replaces the value set above.
                mTimeTextView.setText(message.getRoverMessage().getDeliveredAt().toString());
                mDescriptionTextView.setVisibility(View.VISIBLE);
                mDescriptionTextView.setText(message.getRoverMessage().getBody());
            } else {
                mAlertTextView.setText(message.getAlert());
                mTimeTextView.setText(new Date(message.getReceiveTime()).toString());
                mDescriptionTextView.setVisibility(View.GONE);
            }
        }
    }
}
