/*
 * Lets the user compose a submission from a title, body text and either up to nine images or one
 * short video, then hands it to the presenter. The add tile in the grid opens a bottom menu that
 * launches the media picker, and the picker's result replaces the selected media list and sets the
 * media kind. Submit and save both check the inputs, record an action code and show a popup. The
 * popup's two buttons send everything to the presenter, each with a different category label. The
 * presenter reports back through applyError or applySuccess, and applySuccess closes the screen.
 */
package com.evterio.qicaihao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.DPUtils;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.activity.p.ManuscriptPresenter;
import com.evterio.qicaihao.activity.p.ManuscriptPresenterIml;
import com.evterio.qicaihao.activity.v.ManuscriptView;
import com.evterio.qicaihao.adapter.UploadImageAdapter;
import com.evterio.qicaihao.view.BottomMenuDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's add and remove listener and as the presenter's view, so callbacks from
 * both arrive here.
 */
public class ManuscriptActivity extends BaseActivity implements UploadImageAdapter.AddMoreListener, UploadImageAdapter.RemoveListener, ManuscriptView {

    private TextView preservation, commit, back, applyVideo, applyWz;
    private EditText ed_title, ed_content;
    private RecyclerView recyclerView;
    private UploadImageAdapter adapter;
    private BottomMenuDialog bottomMenu;
    //本地选中的图片、视频数据
    private List<LocalMedia> mPhotoList;
    /**
     * Pixel size passed to the picker's glideOverride for thumbnails, used for both images and
     * video.
     */
    private int photoWidth = 200;
    /**
     * Action code sent to the presenter. It starts at "-1", and submit sets it to "2" or save sets
     * it to "3" just before the popup appears.
     */
    private String mType = "-1";
    private RelativeLayout rootView;
    private EasyPopup pop;
    private ManuscriptPresenter presenter;
    /**
     * Media kind of the current selection, 1 for images and 2 for video, set in onActivityResult.
     * It is static, so every instance shares it and it keeps its value after this activity
     * finishes.
     */
    private static int TYPE = -1;
    /**
     * Captured only when submit or save is clicked, so the popup buttons send the text as it was
     * at that moment.
     */
    private String title, content;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuscript);
        // initView must run first because it creates the presenter and adapter. initData then
        // builds the popup whose buttons initListener wires up, so reordering these calls would
        // leave those views null.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = ed_title.getText().toString();
                content = ed_content.getText().toString();
                // All three must be non-empty. For example, a filled title and body with no picked
                // media still fails and shows the error toast.
                if(!title.equals("") && !content.equals("") && mPhotoList.size()>0){
                    pop.showAtAnchorView(ed_title, 3, 3, 0, 300);
                    // Tells the presenter, once a popup button is pressed, that this came from
                    // submit rather than save.
                    mType = "2";
                }else{
                    applyError("资料填写不能为空");
                }
            }
        });
        applyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fields captured by the last submit or save click, together with the
                // current media kind and action code.
                presenter.queryQiCaiWord(title,content, mPhotoList, TYPE, mType, "小视频");
            }
        });
        applyWz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.queryQiCaiWord(title,content, mPhotoList, TYPE, mType, "文章");
            }
        });
        preservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = ed_title.getText().toString();
                content = ed_content.getText().toString();
                if(!title.equals("") && !content.equals("") && mPhotoList.size()>0){
                    pop.showAtAnchorView(ed_title, 3, 3, 0, 300);
                    // Save uses code "3" but otherwise runs the same checks and shows the same
                    // popup as submit.
                    mType = "3";
                }else{
                    applyError("资料填写不能为空");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mPhotoList = new ArrayList<>();
        // Within this class the popup is dismissed only in applySuccess.
        pop = EasyPopup.create()
                .setContentView(this, R.layout.popup_apply)
                .setHeight(DPUtils.dp2px(242))
                .setWidth(DPUtils.dp2px(346))
                .setFocusAndOutsideEnable(false) //是否获取焦点，是否相应外部点击事件
                .setBackgroundDimEnable(true) //弹窗背景是否变暗
                .setDimValue(0.4f)
                .apply();
        // The two category buttons belong to the popup's layout, so they are looked up through the
        // popup and not the activity.
        applyVideo = pop.findViewById(R.id.popup_apply_video);
        applyWz = pop.findViewById(R.id.popup_apply_wz);
    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).barColor(com.evterio.base.R.color.white).init();
        preservation = findViewById(R.id.manuscript_preservation);
        commit = findViewById(R.id.manuscript_commit);
        back = findViewById(R.id.manuscript_back);
        ed_title = findViewById(R.id.ed_title);
        ed_content = findViewById(R.id.ed_content);
        recyclerView = findViewById(R.id.recycler);
        rootView = findViewById(R.id.rootView);
        // Lays media thumbnails out in three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The activity is passed for each constructor argument, serving as context and as both
        // listener interfaces it implements.
        adapter = new UploadImageAdapter(this, this, this);
        recyclerView.setAdapter(adapter);
        presenter = new ManuscriptPresenterIml(this, this);
    }

    @Override
    public void onAddButtonClick() {
        // The dialog is kept in a field so each menu click can dismiss it before opening the
        // picker.
        bottomMenu = new BottomMenuDialog.Builder(this)
                .setTitle("添加素材")
                .addMenu("图片", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bottomMenu.dismiss();
                        // Image picker with request code 1 and up to nine images. It preselects
                        // the current list, so the result is the full new selection.
                        PictureSelector.create(ManuscriptActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9)
                                .glideOverride(photoWidth, photoWidth)
                                .selectionMedia(mPhotoList)
                                .forResult(1);
                    }
                })
                .addMenu("短视频", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bottomMenu.dismiss();
                        // Video picker with request code 2, allowing a single video of 2 to 120
                        // seconds, with recording also capped at 120 seconds.
                        PictureSelector.create(ManuscriptActivity.this)
                                .openGallery(PictureMimeType.ofVideo())
                                .maxSelectNum(1)
                                .glideOverride(photoWidth, photoWidth)
                                .selectionMedia(mPhotoList)
                                .videoMaxSecond(120)
                                .videoMinSecond(2)
                                .recordVideoSecond(120)
                                .forResult(2);
                    }
                })
                .create();
        bottomMenu.show();
    }

    @Override
    public void onAddRemoveClick(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the list and TYPE unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    mPhotoList.clear();
                    // The list is cleared first, so picking a video replaces earlier images and
                    // the other way round.
                    mPhotoList.addAll(PictureSelector.obtainMultipleResult(data));
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    // Marks the selection as images for the presenter.
                    TYPE = 1;
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                case 2:
                    // 视频选择结果回调
                    mPhotoList.clear();
                    mPhotoList.addAll(PictureSelector.obtainMultipleResult(data));
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    // Marks the selection as video for the presenter.
                    TYPE = 2;
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
            }
        }
    }

    /**
     * Called both by the presenter and by the local empty-field check.
     */
    @Override
    public void applyError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the popup and then the screen after a successful publish.
     */
    @Override
    public void applySuccess() {
        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
        pop.dismiss();
        finish();
    }
}
