/*
 * Banner that reports a publish upload with a text, a progress bar and a thumbnail of the first
 * file. The caller calls updateProgress repeatedly, then complete and uploadSuccess report the
 * outcome. uploadSuccess hides the whole view one second later. The close button in the top
 * message area stores false under SHOW_PROGRESS_TOP in SpManager, and showTopMessage reads that
 * flag, defaulting to true, to decide whether the area is shown.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.utils.ToastUtils;

import java.util.List;

public class UploadProgressView extends FrameLayout {

    private Context context;
    private ImageView ivThumb;
    private TextView tvProgress;
    private RequestOptions options;
    private ImageView ivTop;
    private ProgressBar mProgress;
    private LinearLayout llProgress;

    public UploadProgressView(Context context) {
        this(context, null);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_upload_progress_view, this);
        llProgress = findViewById(R.id.ll_progress);
        ivThumb = findViewById(R.id.iv_progress);
        tvProgress = findViewById(R.id.tv_progress);
        ivTop = findViewById(R.id.iv_to_top);
        mProgress = findViewById(R.id.progress);
        // default_img is shown while each thumbnail loads.
        options = new RequestOptions();
        options.placeholder(R.drawable.default_img);
        setListen();
    }

    /**
     * progress is the percentage for the current file and index is that file's zero-based position
     * among total files. paths must not be empty, because its first entry is read for the
     * thumbnail.
     */
    public void updateProgress(int progress, int index, List<String> paths, int total) {
        final String url = paths.get(0);

        // Video uploads use the raw percentage. The publish type comes from the IPublish service,
        // not from the arguments.
        if (PublishInfo.PublishType.VIDEO == IService.getService(IPublish.class).getPublishType()) {
            tvProgress.setText("视频上传中 " + progress + "%");
            mProgress.setProgress(progress);
        } else {
            if (total == 1) {
                tvProgress.setText("图片上传中 " + progress + "%");
                mProgress.setProgress(progress);
            } else {
                // Maps per-file progress onto the whole batch. With total 4, index 2 and progress
                // 50, p = (200 + 50) / 4 = 62, while the text shows 3/4.
                int p = (index * 100 + progress) / total;
                tvProgress.setText("图片上传中 " + (index + 1) + "/" + total);
                mProgress.setProgress(p);
            }
        }
        // View.post runs the Glide load on the UI thread after this call. Every call reloads the
        // same first path.
        ivThumb.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load("file://" + url).apply(options).into(ivThumb);
            }
        });
    }
    public void complete(boolean isSuccess)
    {
        // Success changes nothing here; uploadSuccess sets the final text.
        if(!isSuccess)
        {
            ToastUtils.show("发布失败");
            tvProgress.setText("发布失败");
        }
    }

    public void uploadSuccess(boolean isSuccess) {
        if (isSuccess) {
            tvProgress.setText("上传成功，后台处理中，稍后可见~");
        } else {
            tvProgress.setText("上传失败");
        }
        // The one-second delay keeps the result text readable before the whole view is hidden.
        tvProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 1000);
    }

    private void setListen() {
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing false keeps the choice across later showTopMessage calls, which then
                // keep the area hidden.
                SpManager.getInstance().set("SHOW_PROGRESS_TOP", false);
                llProgress.setVisibility(GONE);
            }
        });
    }

    public void showTopMessage() {
        if (SpManager.getInstance().get("SHOW_PROGRESS_TOP", true)) {
            llProgress.setVisibility(VISIBLE);
        } else {
            llProgress.setVisibility(GONE);
        }
    }
}
