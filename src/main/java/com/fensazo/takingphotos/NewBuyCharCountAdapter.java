/*
 * Binds each Gds package to a vip_item row and tracks which single row is highlighted. convert
 * fills the name, the struck-through original price and two payment prices, picks the selected or
 * normal background from currentlySelectedItem, and attaches a click handler. A tap on a different
 * row repaints the old and new rows in place, or asks for a rebind if the old row is off screen.
 * Every tap, including one on the already-selected row, then forwards the row's Gds to the static
 * onNewClicks listener.
 */
package com.fensazo.takingphotos;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.fensazo.takingphotos.utils.UtilsNew;

import java.util.List;

public class NewBuyCharCountAdapter extends BaseQuickAdapter<Gds, BaseViewHolder> {
    /**
     * Adapter position of the highlighted row; it starts at 0, so the first package is highlighted
     * before any tap.
     */
    private int currentlySelectedItem = 0;

    /**
     * Used only to find the view holders of the old and new selection so they can be repainted
     * without rebinding the list.
     */
    private RecyclerView recyclerView;

    public NewBuyCharCountAdapter(int layoutResId, List<Gds> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, Gds item) {
        int pos = helper.getAdapterPosition();
        // Only the first row shows vipTag; every other row hides it, also on a reused view.
        switch (pos) {
            case 0:
                helper.setVisible(R.id.vipTag, true);
                break;
            case 1:
                helper.setVisible(R.id.vipTag, false);
                break;
            case 2:
                helper.setVisible(R.id.vipTag, false);
                break;
            default:
                helper.setVisible(R.id.vipTag, false);
                break;
        }

        if (pos == currentlySelectedItem) {
            helper.itemView.setBackgroundResource(R.drawable.vip_item_bg);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.vip_item_bg1);
        }

        TextView originalPrice = helper.itemView.findViewById(R.id.originalPrice);
        // Draws the original price struck through, keeping the paint's other flags.
        originalPrice.getPaint().setFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // wx_price first receives the plain price here and is overwritten just below with the
        // labelled getXwprice value.
        helper.setText(R.id.vipName, item.getName())
                .setText(R.id.originalPrice, "原价:¥" + UtilsNew.replace(item.getOriginal()))
                .setText(R.id.wx_price, "¥" + UtilsNew.replace(item.getPrice()));

        TextView wx_price = helper.getView(R.id.wx_price);
        TextView zfb_price = helper.getView(R.id.zfb_price);
        wx_price.setText("微    信:¥" + UtilsNew.replace(item.getXwprice()));
        zfb_price.setText("支付宝:¥" + UtilsNew.replace(item.getPrice()));
        // Same payway test as the activity: "[1][2]" contains "1" and shows the wechat price,
        // while "[2]" hides it.
        if (UtilsNew.wxID(NewContants.mUpdateBean) && item.getPayway().indexOf("1") != -1) {
            wx_price.setVisibility(View.VISIBLE);
        } else {
            wx_price.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind and captures this bind's item, so a recycled
        // view forwards the Gds it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 0 selected, tapping row 2 sets currentlySelectedItem to 2,
                // paints row 0 with vip_item_bg1 and row 2 with vip_item_bg.
                if (helper.getAdapterPosition() != currentlySelectedItem) {
                    int lastPosition = currentlySelectedItem;
                    currentlySelectedItem = helper.getAdapterPosition();

                    //更新之前选中的item
                    BaseViewHolder lastSelectedItem = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(lastPosition);
                    if (lastSelectedItem != null) {
                        lastSelectedItem.itemView.setBackgroundResource(R.drawable.vip_item_bg1);
                    } else {
                        // A null holder means the old row is not laid out now; notifyItemChanged
                        // makes convert repaint it on its next bind using the updated
                        // currentlySelectedItem.
                        notifyItemChanged(lastPosition);
                    }
                    //更新当前选中的item
                    BaseViewHolder currentSelectedItem = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(currentlySelectedItem);
                    currentSelectedItem.itemView.setBackgroundResource(R.drawable.vip_item_bg);
                }
                if (onNewClicks != null) {
                    onNewClicks.OnNewClick(item);
                }
            }
        });
    }

    public interface OnNewClick {

        void OnNewClick(Gds gds);
    }

    /**
     * Static, so one listener serves every adapter instance and the last setOnNewClick call wins;
     * while it is null, taps only move the highlight.
     */
    public static OnNewClick onNewClicks;

    public static void setOnNewClick(OnNewClick onNewClick) {
        onNewClicks = onNewClick;
    }

}
