/*
 * Binds MultiCamera channels into rows with a thumbnail and a name, and reports the first row to
 * an optional SelectedChannelListener. The listener is stored by setListener and read inside
 * convert, so it has to be registered before row 0 is bound to receive that call.
 */
package com.evterio.live.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.model.MultiCamera;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LiveChannelAdapter extends BaseQuickAdapter<MultiCamera, BaseViewHolder> {

    private SelectedChannelListener listener;

    public LiveChannelAdapter(int layoutResId, List<MultiCamera> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiCamera multiCamera) {
        int position = helper.getAdapterPosition();
        // This runs each time position 0 is bound, not just once, so rebinding the first row calls
        // onSelect again. A null listener skips the call.
        if (position == 0 && listener != null) {
            listener.onSelect(helper.itemView,position);
        }
        ImageBinder.bind((ImageView) helper.getView(R.id.channelThumb), ImageSizeUtils.getLoadedImageSize(multiCamera.getThumbnail(), 320), R.drawable.base_oblong_default_img);
        helper.setText(R.id.multicameraName,multiCamera.getName());
    }

    public interface SelectedChannelListener {
        void onSelect(View view, int position);
    }

    public void setListener(SelectedChannelListener listener) {
        this.listener = listener;
    }
}
