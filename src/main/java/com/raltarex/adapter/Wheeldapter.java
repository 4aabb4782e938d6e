/*
 * Shows a list of strings, one TextView row each, and records the position of the last tapped row
 * in mPosition. The list is held by reference, and setDatas replaces it without notifying the
 * view. Also provides a static helper that picks a bitmap sample size from source and target
 * dimensions.
 */
package com.raltarex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltarex.utils.LogUtils;
import com.renraria.wifieyebox.R;

import java.util.List;

public class Wheeldapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mDatas;
    private boolean isSelectMode = false;
    private int selectCount = 0;
    private final Context mContext;

    private OnCountChangeListener mOnCountChangeListener;
    public MyViewHolder mHolder;
    private final int mWidth;
    private boolean mIsAll;
    private int mPosition;

    public Wheeldapter(Context context, List<String> datas) {
        mDatas = datas;
        mContext = context;
        LogUtils.d("WheelView", "------------Wheeldapter con: " + mDatas.size());
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // A quarter of the default display's width in pixels, computed once at construction.
        mWidth = wm.getDefaultDisplay().getWidth() / 4;
    }

    public void setDatas(List<String> datas) {
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.items_wheel, parent, false));
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holds the holder most recently bound; a click replaces it with the clicked row's holder.
        mHolder = (MyViewHolder) holder;
        LogUtils.d("WheelView", "------------onBindViewHolder: " + mDatas.get(position));

        mHolder.tv_item.setText(mDatas.get(position));
        mHolder.tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured at bind time, which can go stale if rows move
                // without a rebind.
                mPosition = position;
                mHolder = (MyViewHolder) holder;
            }
        });
    }

    /**
     * Expects options to already hold the source outWidth and outHeight; for example 4000 by 3000
     * against 1000 by 1000 gives width ratio 4 and height ratio 3, so it returns 3, while a source
     * that fits both limits returns 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    @Override
    public int getItemCount() {
        LogUtils.d("WheelView", "------------getItemCount: " + mDatas.size());
        // A null list counts as zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * 当数字改变时的回调接口
     */
    public interface OnCountChangeListener {
        /**
         * The count and whether everything is selected are passed together to the listener.
         */
        void onCountChange(int count, boolean isAll);
    }

    public void setOnCountChangeListener(OnCountChangeListener mOnCountChangeListener) {
        this.mOnCountChangeListener = mOnCountChangeListener;
    }

    public interface OnFirstShowLitener {
        /**
         * isFirst tells the listener whether this is the first time the row is shown.
         */
        void onFirstShown(View itemView, boolean isFirst);
    }

    private OnFirstShowLitener mOnFirstShowLitener;

    public void setOnFirstShowLitener(OnFirstShowLitener mOnFirstShowLitener) {
        this.mOnFirstShowLitener = mOnFirstShowLitener;
    }
}
