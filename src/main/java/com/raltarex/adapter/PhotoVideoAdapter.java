/*
 * Backs a media grid built from a list of file paths, laid out as two header rows, one row per
 * path, then two footer rows, so adapter position p shows mDatas index p - 2. Each item shows a
 * Glide thumbnail and a photo or video badge chosen by file extension. In check mode a tap toggles
 * that item's data index in selectList; otherwise the tap goes to mOnItemClickListener.
 * selectListTemp holds every data index so checkAll can select everything, and deleteAllSelected
 * deletes the selected files, removes them from the list and rebuilds selectListTemp.
 */
package com.raltarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltarex.rtmp.ui.RaltarexApplication;
import com.raltarex.utils.BasicUiUtils;
import com.raltarex.utils.LogUtils;
import com.raltarex.utils.ToastS;
import com.renraria.wifieyebox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String TAG = "PhotoVideoAdapter";
    private Context mContext;
    private View mView;

    private final static int TYPE_HEADER = 2;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 3;
    /**
     * True while the grid is in multi-select mode; it decides whether taps toggle selection and
     * whether check icons are visible.
     */
    boolean isCheckPicShow = false;
    /**
     * Held by reference, not copied, so deleteAllSelected removes entries from the very list the
     * caller passed in.
     */
    private ArrayList<String> mDatas;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Holder most recently bound or tapped; it is overwritten on every bind and click.
     */
    public MyViewHolder mHolder;
    private Bitmap mBitmap_photos;
    private Bitmap mBitmap_vedio;
    /**
     * Holds data indices (adapter position minus 2), not adapter positions.
     */
    private final ArrayList<Integer> selectList;
    /**
     * Always 0 to size - 1 of mDatas; checkAll copies it into selectList.
     */
    private final List<Integer> selectListTemp;

    public PhotoVideoAdapter(ArrayList<String> datas) {
        mDatas = datas;
        selectList = new ArrayList<>();
        selectListTemp = new ArrayList<>();
        selectList.clear();
        selectListTemp.clear();
        checkPositionlist = new ArrayList<>();
        checkPositionlist.clear();
        // With three paths this fills selectListTemp with 0, 1 and 2.
        for (int i = 0; i < mDatas.size(); i++) {
            selectListTemp.add(i);
        }
    }

    /**
     * Swaps the list and rebuilds selectListTemp, but leaves selectList as it is and does not
     * notify the view.
     */
    public void setDatas(ArrayList<String> datas) {
        mDatas = datas;
        selectListTemp.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            selectListTemp.add(i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be set before MyViewHolder is built, because that constructor reads mContext to
        // convert dp to pixels.
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder = null;

        // Both badge bitmaps are decoded again each time a holder is created, whatever the view
        // type.
        mBitmap_photos = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_live_photos);
        mBitmap_vedio = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_liveassitant_vedios);
        if (viewType == TYPE_ITEM) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.items_photo_video, parent, false);
            holder = new MyViewHolder(mView);
        } else if (viewType == TYPE_HEADER) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_header, parent, false);
            holder = new RecyclerHeaderViewHolder(mView);
        } else {
            mView = LayoutInflater.from(mContext).inflate(R.layout.recycler_footer, parent, false);
            holder = new FooterHolder(mView);
        }

        return holder;
    }

    public class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows bind no data; only the footer is resized to full screen width.
        if (isPositionHeader(position) || isPositionFooter(position)) {
            if (isPositionFooter(position)) {
                FooterHolder footerHolder = (FooterHolder) holder;
                int with = RaltarexApplication.getInstance().mWidthPixels;
                ViewGroup.LayoutParams lpTop = footerHolder.view_footer.getLayoutParams();
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) lpTop;
                lp.width = with;
                // Footer height is twice 55dp.
                lp.height = BasicUiUtils.dip2px(mContext, 55.0f) * 2;
                footerHolder.view_footer.setLayoutParams(lp);
            }
            return;
        }
        // Called on every item bind with isFirst always false.
        if (mOnFirstShowLitener != null) {
            mOnFirstShowLitener.onFirstShown(holder.itemView, false);
        }
        mHolder = (MyViewHolder) holder;
        // Skips the two header rows; adapter position 2 maps to mDatas index 0.
        String urlPhotos = mDatas.get(position - 2);
        Glide.with(mContext).load(urlPhotos).dontAnimate().dontTransform().into(mHolder.iv_item);
        showPicInView(mHolder, urlPhotos);
        showIsChecked(mHolder, position - 2);
        mHolder.iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live adapter position instead of the captured one, because
                // notifyItemRemoved shifts rows without rebinding them.
                int position = holder.getAdapterPosition();
                mHolder = (MyViewHolder) holder;
                if (isCheckPicShow) {
                    LogUtils.e("Checkphoto", "mPosition:   " + (position - 2));
                    LogUtils.printList("Checkphoto", selectList);
                    // indexOf turns the value into a list index so remove(int) is used;
                    // remove(position - 2) would remove by index, not by value.
                    if (selectList.contains(position - 2)) {//contain, remove
                        selectList.remove(selectList.indexOf(position - 2));
                        mHolder.iv_check_state.setBackgroundResource(R.drawable.icon_check_selecting);
                    } else {
                        selectList.add(position - 2);
                        mHolder.iv_check_state.setBackgroundResource(R.drawable.icon_check_selected);
                    }
                } else {
                    if (mOnItemClickListener != null) {
                        LogUtils.e("gotoviewpager", "------------------------------- mOnItemClickListener");
                        mOnItemClickListener.onItemClick(position - 2, false);
                    }
                }
            }
        });
    }

    /**
     * position here is a data index, matching what selectList stores.
     */
    private void showIsChecked(MyViewHolder holder, int position) {
        LogUtils.e("Checkphoto", "showIsChecked:   " + position);
        LogUtils.printList("Checkphoto", selectList);
        if (isCheckPicShow) {
            holder.iv_check_state.setVisibility(View.VISIBLE);
            if (selectList.contains(position)) {          //Selected
                holder.iv_check_state.setBackgroundResource(R.drawable.icon_check_selected);
            } else {
                holder.iv_check_state.setBackgroundResource(R.drawable.icon_check_selecting);
            }
        } else {
            holder.iv_check_state.setVisibility(View.INVISIBLE);
        }

    }

    private boolean isPositionHeader(int position) {
        // The two header rows take adapter positions 0 and 1.
        return position == 0 || position == 1;
    }

    private boolean isPositionFooter(int position) {
        // With three paths, items are at 2 to 4 and positions 5 and 6 are footers.
        return position >= mDatas.size() + 2;
    }

    @Override
    public int getItemCount() {
        // Adds two header rows and two footer rows to the data rows.
        return getBasicItemCount() + 2 + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public int getBasicItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    /**
     * Sizes the card to half the screen width minus 5dp, with height set to 540/960 of that width.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item;
        ImageView iv_photo_type;
        ImageView iv_check_state;
        CardView cardv;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            iv_photo_type = (ImageView) itemView.findViewById(R.id.iv_photo_type);
            iv_check_state = (ImageView) itemView.findViewById(R.id.iv_check_state);
            cardv = (CardView) itemView.findViewById(R.id.cardv);

            // For example, a 1080 px screen where 5dp converts to 15 px gives 525 px wide and 525
            // * 540 / 960 = 295 px high under integer division.
            int with = RaltarexApplication.getInstance().mWidthPixels / 2 - BasicUiUtils.dip2px(mContext.getApplicationContext(), 5.0f);
            ViewGroup.LayoutParams lpTop = cardv.getLayoutParams();
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) lpTop;
            lp.width = with;
            lp.height = with * 540 / 960;
            cardv.setLayoutParams(lp);
        }
    }

    /**
     * The extension match is case-sensitive on each listed form, so a path ending in ".Mp4" gets
     * the photo badge.
     */
    private void showPicInView(MyViewHolder holder, String showPath) {
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        if (showPath.endsWith(".mp4") || showPath.endsWith(".MP4") || showPath.endsWith(".AVI")
                || showPath.endsWith(".avi") || showPath.endsWith(".MOV") || showPath.endsWith(".mov")) {//Video
            if (TextUtils.isEmpty(showPath)) {
                Toast.makeText(mContext, mContext.getString(R.string.video_url_error), Toast.LENGTH_SHORT).show();
                return;
            }
            holder.iv_photo_type.setImageBitmap(mBitmap_vedio);
        } else {
            holder.iv_photo_type.setImageBitmap(mBitmap_photos);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        View view_footer;

        public FooterHolder(View itemView) {
            super(itemView);
            view_footer = itemView.findViewById(R.id.view_footer);
        }
    }

    /**
     * 单击事件监听
     */
    public interface OnItemClickListener {

        void onItemClick(int position, boolean b);
    }

    /**
     * 设置单击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Leaving or entering check mode always clears the selection; with isRefreshA only the data
     * rows starting at position 2 are redrawn, otherwise every row is.
     */
    public void setCheckMode(boolean b, boolean isRefreshA) {
        isCheckPicShow = b;
        selectList.clear();
        if (isRefreshA) {
            notifyItemRangeChanged(2, mDatas.size());
        } else {
            notifyDataSetChanged();
        }
    }

    private OnCountChangeListener mOnCountChangeListener;


    /**
     * true selects every current data index by copying selectListTemp; false clears the selection;
     * both redraw all rows.
     */
    public void checkAll(boolean b) {
        if (b) {
            selectList.clear();
            selectList.addAll(selectListTemp);
        } else {
            selectList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts ascending and walks from the highest index down, so removing an entry never shifts an
     * index still to be processed; with selection [1, 3], index 3 goes first, then 1. It returns
     * the same list object, or null when there was no data.
     */
    public ArrayList<String> deleteAllSelected() {
        Collections.sort(selectList);
        if (mDatas != null && mDatas.size() != 0) {
            for (int i = selectList.size() - 1; i >= 0; i--) {
                String s = mDatas.get(selectList.get(i));
                if (!TextUtils.isEmpty(s)) {
                    File toDelete = new File(s);
                    toDelete.delete();
                    LogUtils.e(TAG, "----------------------notifyItemRemoved: " + (selectList.get(i) + 2)
                            + "  mDatas remove: " + String.valueOf(selectList.get(i)));
                    // Removes the first entry equal to the path, and the matching row is at data
                    // index + 2.
                    mDatas.remove(s);
                    notifyItemRemoved(selectList.get(i) + 2);
                    // get returns an Integer, so this calls remove(Object) and drops that value
                    // rather than the element at that index.
                    selectList.remove(selectList.get(i));
                }
            }
            ToastS.showMyToast(mContext, mContext.getString(R.string.photos_delete_suc));
            // Data indices have shifted after removals, so the full-selection list is rebuilt from
            // the new size.
            selectListTemp.clear();
            for (int i = 0; i < mDatas.size(); i++) {
                selectListTemp.add(i);
            }
            return mDatas;
        } else {
            return null;
        }
    }

    /**
     * 当数字改变时的回调接口
     */
    public interface OnCountChangeListener {
        void onCountChange(int count, boolean isAll);
    }

    public void setOnCountChangeListener(OnCountChangeListener mOnCountChangeListener) {
        this.mOnCountChangeListener = mOnCountChangeListener;
    }

    public interface OnFirstShowLitener {
        void onFirstShown(View itemView, boolean isFirst);
    }

    private OnFirstShowLitener mOnFirstShowLitener;

    public void setOnFirstShowLitener(OnFirstShowLitener mOnFirstShowLitener) {
        this.mOnFirstShowLitener = mOnFirstShowLitener;
    }

    private List<Integer> checkPositionlist;
}
