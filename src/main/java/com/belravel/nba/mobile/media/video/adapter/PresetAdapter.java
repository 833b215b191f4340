/*
 * Lists filter presets in a RecyclerView, one row per pair, each row showing the pair's key.
 * Tapping a row hands that pair's value, a map of string keys to string lists, to the registered
 * OnPresetSelected listener together with the row's label and filterOn set to true. Removal goes
 * through the listener: remove(position) asks it to drop the preset and then tells RecyclerView
 * the row is gone. The adapter keeps the caller's list by reference, and updatePresets swaps that
 * reference without notifying the view.
 */
package com.belravel.nba.mobile.media.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.ahl.phantoms.R;
import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Adapter for the video filter presets.
 *
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder>  {

   /**
    * Inner, not static, so that onClick can read the adapter's presets list and listener directly.
    */
   public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      TextView textView;
      public ViewHolder(View itemView) {
         super(itemView);
         textView = itemView.findViewById(R.id.filter_video_preset_list_row_text);
         itemView.setOnClickListener(this);
         // The label view is stored as the row's tag so that onClick can read the text from the
         // clicked view itself.
         itemView.setTag(textView);
      }

      @Override
      public void onClick(View v) {
         VideoKeyValuePair<HashMap<String, LinkedList<String>>> pair = presets.get(getAdapterPosition());
         if (mListener != null && v.getTag() != null && v.getTag() instanceof TextView) {
            // The name passed on is the text onBindViewHolder set from the pair's key.
            mListener.selected(pair.getValue(), true, ((TextView) v.getTag()).getText().toString());
         }
      }
   }
   private Context mContext;
   private OnPresetSelected mListener;

   private ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets;

   public PresetAdapter(Context context, ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets) {
      this.presets = presets;
      this.mContext = context;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(mContext, R.layout.filter_video_preset_row, null);
      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      VideoKeyValuePair<HashMap<String, LinkedList<String>>> preset = presets.get(position);
      holder.textView.setText(preset.getKey());
   }

   @Override
   public int getItemCount() {
      return presets.size();
   }

   public void updatePresets(ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets) {
      this.presets = presets;
   }

   /**
    * The adapter never edits presets itself; the listener must be set and must drop the entry from
    * this same list, or the count given by getItemCount no longer matches the row that
    * notifyItemRemoved takes away.
    */
   public void remove(int position) {
      VideoKeyValuePair<HashMap<String, LinkedList<String>>> preset = presets.get(position);
      if (this.presets.contains(preset)) {
         mListener.remove(position);
         notifyItemRemoved(position);
      }
   }


   public void setOnPresetSelectedListener(OnPresetSelected listener) {
      this.mListener = listener;
   }

   /**
    * Implemented by the owner of the preset list, which applies a chosen filter and performs
    * removals.
    */
   public interface OnPresetSelected {
      void selected(HashMap<String, LinkedList<String>> filter, boolean filterOn, String name);
      void remove(int position);
   }



}
