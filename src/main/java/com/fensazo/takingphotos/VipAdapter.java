/*
 * Binds purchase plan items into rows showing the name, a struck-through original price and
 * per-payment prices, and tracks one selected row by adapter position. Tapping a row moves the
 * highlighted background from the old position to the new one, then passes the item to the static
 * callback set through setOnNewClick. The RecyclerView given to the constructor is used to find
 * the holders of the old and new selection.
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

public class VipAdapter extends BaseQuickAdapter<Gds, BaseViewHolder> {
    /**
     * Static, so one listener is shared by every adapter instance, and a later setOnNewClick
     * replaces it.
     */
    public static OnNewClick onNewClicks;
    /**
     * Position of the highlighted row, starting at the first row; convert compares each row with
     * it to choose the selected or plain background.
     */
    private int currentlySelectedItem = 0;
    private RecyclerView recyclerView;

    public VipAdapter(int layoutResId, List<Gds> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, Gds item) {
        int adapterPosition = helper.getAdapterPosition();
        // Only position 0 shows the vip tag; every other position hides it, also on a reused view.
        switch (adapterPosition) {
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

        if (adapterPosition == currentlySelectedItem) {
            helper.itemView.setBackgroundResource(R.drawable.vip_item_bg);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.vip_item_bg1);
        }
        TextView originalPrice = helper.itemView.findViewById(R.id.originalPrice);
        // Strike-through is added to the paint's other flags.
        originalPrice.getPaint().setFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.vipName, item.getName())
                .setText(R.id.originalPrice, "原价:¥" + UtilsNew.replace(item.getOriginal()))
                .setText(R.id.wx_price, "¥" + UtilsNew.replace(item.getPrice()));
        TextView wxPrice = helper.getView(R.id.wx_price);
        TextView alipayPrice = helper.getView(R.id.zfb_price);
        // This overwrites the wx_price text set in the chain above with the getXwprice value,
        // while zfb_price shows getPrice.
        wxPrice.setText("微    信:¥" + UtilsNew.replace(item.getXwprice()));
        alipayPrice.setText("支付宝:¥" + UtilsNew.replace(item.getPrice()));
        // The wx_price line is visible only when UtilsNew.wxID accepts the update bean and the
        // item's payway string contains "1"; for example "1,2" shows it and "2" hides it.
        if (UtilsNew.wxID(NewContants.mUpdateBean)) {
            if (item.getPayway().indexOf("1") != -1) {
                wxPrice.setVisibility(View.VISIBLE);

            } else {
                wxPrice.setVisibility(View.GONE);
            }

        } else {
            wxPrice.setVisibility(View.GONE);

        }
        // The listener is rebuilt on every bind and reads the holder's position at tap time, not
        // the position captured when it was bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查是否点击了在同一个item
                if (helper.getAdapterPosition() != currentlySelectedItem) {
                    //记录上一个被选中的item
                    int previouslySelectedItem = currentlySelectedItem;
                    currentlySelectedItem = helper.getAdapterPosition();
                    BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(previouslySelectedItem);
                    if (viewHolder != null) {
                        // 更新上一个被选中的 item
                        viewHolder.itemView.setBackgroundResource(R.drawable.vip_item_bg1);
                    } else {
                        // 如果获取不到之前选中的 ViewHolder，刷新该特定 item
                        notifyItemChanged(previouslySelectedItem);
                    }
                    BaseViewHolder newViewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(currentlySelectedItem);
                    newViewHolder.itemView.setBackgroundResource(R.drawable.vip_item_bg);
                }

                // The callback fires on every tap, including a tap on the row that is already
                // selected.
                if (onNewClicks != null) {
                    onNewClicks.OnNewClick(item);
                }
            }
        });

    }

    public static void setOnNewClick(OnNewClick onNewClick) {
        onNewClicks = onNewClick;
    }

    public interface OnNewClick {

        void OnNewClick(Gds gds);
    }

}
