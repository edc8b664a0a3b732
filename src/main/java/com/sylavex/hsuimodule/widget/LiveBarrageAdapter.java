/*
 * Shows live chat messages as list rows, each with the sender's display name plus a suffix string
 * and the message text. The color and size of the text depend on whether the view is in landscape.
 * The adapter keeps the caller's list itself, not a copy. setMessages swaps in a list and an
 * orientation and redraws, while setWidths supplies the two widths used for text size. Rows are
 * reused, but their views are looked up again on every bind.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hsuimodule.R;

import java.util.List;

public class LiveBarrageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LiveReceiveMsg> mesages;
    private int landscapeWidth;
    private int portraitWidth;
    private boolean isLandscape;

    public LiveBarrageAdapter(Context context, List<LiveReceiveMsg> messages, boolean isLandscape) {
        this.context = context;
        this.isLandscape = isLandscape;
        this.inflater = LayoutInflater.from(this.context);
        // The list is held by reference, so items the caller adds appear after
        // notifyDataSetChanged.
        this.mesages = messages;
    }

    public void setMessages(List<LiveReceiveMsg> messages, boolean isLandscape){
        this.mesages = messages;
        this.isLandscape = isLandscape;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mesages.size();
    }

    @Override
    public Object getItem(int position) {
        return mesages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = this.inflater.inflate(R.layout.item_livebarrage,null);
        }
        TextView mName = (TextView) convertView.findViewById(R.id.txt_barrage);
        TextView mMessage = (TextView) convertView.findViewById(R.id.txt_barrage2);
        // Both branches always set the color, because a recycled row may keep the other
        // orientation's color.
        if (isLandscape){
            mMessage.setTextColor(context.getResources().getColor(R.color.white_color));
        }else{
            mMessage.setTextColor(context.getResources().getColor(R.color.black_color));
        }

        if (isLandscape) {
            // Both widths are 0 until setWidths is called, which gives zero-size text. A width of
            // 1920 gives 1920 / 45 = 42 px.
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeWidth / 45);
            mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeWidth / 45);
        }else{
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitWidth / 45);
            mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitWidth / 45);
        }
        // With an empty list the row keeps whatever text it had before.
        if (mesages!=null && mesages.size()>0) {
            mName.setText(mesages.get(position).getDisplayname()+context.getResources().getString(R.string.txt_mao));
            mMessage.setText(mesages.get(position).getMessage());
        }
        return convertView;

    }

    public void setWidths(int landscapeWidth, int portraitWidth) {
        this.landscapeWidth = landscapeWidth;
        this.portraitWidth = portraitWidth;
    }

}
