/*
 * Bottom dialog that collects comment text and optional pictures, then posts them to the comment
 * service. The arguments are read again on each use: for the hint in onCreateView, for the request
 * body in sendComment and for the log fields in commentLog, so they must be set through
 * newInstance before the dialog is shown. A tap on send runs send, then uploadPictures when
 * pictures exist, then sendComment. The response callback re-enables the button, and on success it
 * clears the input, logs the comment and either calls the listener or dismisses. The pictures list
 * is shared by the picker, the thumbnail strip and the upload step.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment input of the article, video, dynamic, post and live pages: text and up to three
 * pictures. The page hands over, in the arguments, what the comment is about:
 * <ul>
 * <li>sid: the content commented on; pid: the content again for a first-level comment;</li>
 * <li>secondComment, commentId, scid, beCommentedId, beCommentedName: the comment replied to;</li>
 * <li>stype, sourceType, companyId, productId, circleId, title, commentLink: where it is sent;</li>
 * <li>docCompanyId, docUserId, source, pageId, docType, userName: what the comment log reports.</li>
 * </ul>
 * The dialog uploads the pictures, sends the comment and tells the page through
 * CommentResultListener.onSuccess once the server took it.
 */
public class CommentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Request code passed to the picture picker and matched in onActivityResult; results for any
     * other request code are ignored here.
     */
    private static final int REQUEST_PICTURES = 0x31;
    /**
     * Cap on pictures per comment, handed to the picker; pictures only arrive through the picker,
     * so this is the only limit applied here.
     */
    private static final int MAX_PICTURES = 3;

    private EditText etComment;
    private TextView tvSend;
    private ImageView ivAddPicture;
    private View picturesScroll;
    private LinearLayout llPictures;
    private CommentResultListener listener;
    /**
     * Chosen pictures: replaced by a fresh copy of each picker result, shrunk by tapping
     * thumbnails and emptied after a successful send. It is also handed back to the picker so
     * earlier choices appear preselected.
     */
    private List<LocalMedia> pictures = new ArrayList<>();

    /**
     * Without arguments an empty Bundle is used later, so every field comes out null, or empty
     * where it is wrapped in nonNull.
     */
    public static CommentDialog newInstance(Bundle args) {
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Optional; when it is unset, a successful send dismisses the dialog itself instead of
     * notifying the page.
     */
    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    /**
     * Whether pictures may be added to the comment.
     */
    protected boolean canAddPictures() {
        // Read once in onCreateView; a subclass returning false hides the picture button.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog window is built, for the style and theme to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.AddCommentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_comment_dialog_layout, container, false);
        etComment = view.findViewById(R.id.et_comment);
        tvSend = view.findViewById(R.id.tv_send);
        ivAddPicture = view.findViewById(R.id.iv_add_picture);
        picturesScroll = view.findViewById(R.id.hsv_pictures);
        llPictures = view.findViewById(R.id.ll_pictures);
        // Falls back to an empty Bundle so that missing arguments give the plain hint rather than
        // a crash.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String beCommentedName = args.getString("beCommentedName");
        // The reply hint needs both the flag and a name; for example, secondComment true with an
        // empty name still shows the plain hint.
        if (args.getBoolean("secondComment") && !TextUtils.isEmpty(beCommentedName)) {
            etComment.setHint(getString(R.string.comment_reply_hint, beCommentedName));
        } else {
            etComment.setHint(R.string.comment_hint);
        }
        ivAddPicture.setVisibility(canAddPictures() ? View.VISIBLE : View.GONE);
        ivAddPicture.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both getDialog and its window can be null, for example when the fragment is not shown as
        // a dialog, so the window setup is skipped then.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Full width, pinned to the bottom edge, with the keyboard opened at once and the
            // window resized above it so the input stays visible.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Focus goes to the text field so the keyboard, opened by the mode above, types straight
        // into it.
        etComment.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v == tvSend) {
            send();
        } else if (v == ivAddPicture) {
            // Opened from this fragment so the result returns to onActivityResult here;
            // compress(true) makes the picker produce the compressed copies that uploadPictures
            // prefers.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(MAX_PICTURES)
                    .compress(true)
                    .selectionMedia(pictures)
                    .forResult(REQUEST_PICTURES);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current pictures untouched.
        if (requestCode == REQUEST_PICTURES && resultCode == Activity.RESULT_OK) {
            // Copies the picker result into a new list, so removing thumbnails later edits only
            // this dialog's list.
            pictures = new ArrayList<>(PictureSelector.obtainMultipleResult(data));
            showPictures();
        }
    }

    /**
     * One thumbnail per chosen picture; tapping a thumbnail takes the picture out again.
     */
    private void showPictures() {
        // Rebuilds the whole strip each time, so it mirrors the pictures list exactly.
        llPictures.removeAllViews();
        // Size and gap are in dp converted to pixels; at density 3.0, 64 dp gives 192 px and 6 dp
        // gives 18 px, and the cast drops any fraction.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        for (final LocalMedia media : pictures) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageBinder.bind(imageView, media.getPath(), R.drawable.default_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the captured item and redraws; removing the last picture hides the
                    // strip through the visibility check at the end.
                    pictures.remove(media);
                    showPictures();
                }
            });
            llPictures.addView(imageView);
        }
        picturesScroll.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void send() {
        IUserData userData = IService.getService(IUserData.class);
        // When not logged in, the login page opens and nothing is sent; the typed text stays in
        // the field.
        if (!userData.isLogined()) {
            Router.launchLoginActivity(getContext());
            return;
        }
        final String content = etComment.getText().toString().trim();
        // Text or at least one picture is enough; whitespace-only text with no pictures counts as
        // empty because of the trim.
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            ToastUtils.show(getString(R.string.comment_empty_tip));
            return;
        }
        // Sending stays blocked until the server answers, so one tap sends one comment.
        tvSend.setEnabled(false);
        // Without pictures the upload is skipped and images is null, which leaves the images key
        // out of the body.
        if (pictures.isEmpty()) {
            sendComment(content, null);
        } else {
            uploadPictures(content);
        }
    }

    /**
     * The pictures go up first (compressed copies where the picker made them); their URLs are
     * sent with the text.
     */
    private void uploadPictures(final String content) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : pictures) {
            // Prefers the compressed copy; an empty compress path falls back to the original file.
            paths.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
        }
        IUpload upload = IService.getService(IUpload.class);
        upload.addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> fileUrls) {
                // The upload can finish after the dialog is gone; isAdded stops the send and any
                // view access on a detached fragment.
                if (isAdded()) {
                    sendComment(content, fileUrls);
                }
            }

            @Override
            public void onError(IUpload.SrcType type, String error) {
                if (isAdded()) {
                    // Re-enables send so the user can retry; the chosen pictures stay.
                    tvSend.setEnabled(true);
                    ToastUtils.show("图片上传失败，请稍后重试");
                }
            }
        });
        // Starts the upload only after the listener is registered, so an early result still
        // reaches it.
        upload.upload(IUpload.SrcType.IMAGE, paths);
    }

    private void sendComment(String content, List<String> images) {
        // Same empty-Bundle fallback as in onCreateView.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        IUserData userData = IService.getService(IUserData.class);
        boolean secondComment = args.getBoolean("secondComment");
        String sid = args.getString("sid");
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("userType", "fans");
        body.put("sid", sid);
        // A first-level comment hangs on the content (pid), a reply on the comment replied to.
        body.put("pid", secondComment ? args.getString("commentId") : args.getString("pid"));
        // scid and circleId are added only when set, so otherwise the key is absent rather than
        // empty.
        if (!TextUtils.isEmpty(args.getString("scid"))) {
            body.put("scid", args.getString("scid"));
        }
        body.put("stype", args.getString("stype"));
        body.put("ptype", args.getString("stype"));
        body.put("beCommentedId", nonNull(args.getString("beCommentedId")));
        body.put("beCommentedName", nonNull(args.getString("beCommentedName")));
        body.put("content", content);
        if (images != null && images.size() > 0) {
            body.put("images", images);
        }
        body.put("doCommentId", userData.getUserId());
        body.put("doCommentName", userData.getNickName());
        body.put("doCommentPortrait", userData.getUserHead());
        body.put("isCache", RippleApi.getInstance().getCommentType());
        if (!TextUtils.isEmpty(args.getString("circleId"))) {
            body.put("circleId", args.getString("circleId"));
        }
        JSONObject others = new JSONObject();
        others.put("title", nonNull(args.getString("title")));
        others.put("commentLink", nonNull(args.getString("commentLink")));
        body.put("others", others);
        // Pages put sourceType as a string or as an int.
        Object sourceType = args.get("sourceType");
        // For example, an int 3 and a string "3" both give "3"; a missing value gives an empty
        // string.
        body.put("sourceType", sourceType == null ? "" : String.valueOf(sourceType));

        String companyId = args.getString("companyId");
        // With a companyId the comment goes to the company and product address, with productId
        // defaulting to empty; without one, the general create address is used.
        String url = TextUtils.isEmpty(companyId) ? CommonApi.createComment()
                : CommonApi.addComment(companyId, nonNull(args.getString("productId")));
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A response that arrives after the dialog was closed is dropped, since the
                // handling below touches views and resources of the fragment.
                if (!isAdded()) {
                    return;
                }
                // Re-enabled before every outcome below, so a rejected or failed comment can be
                // sent again.
                tvSend.setEnabled(true);
                // An empty response counts as a failure without being parsed.
                JSONObject result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response);
                if (result == null) {
                    ToastUtils.show("评论失败, 请稍后重试");
                    return;
                }
                // In fastjson, getIntValue gives 0 for a missing code, so a body without a code
                // takes the success branch.
                int code = result.getIntValue("code");
                if (code == 0) {
                    JSONObject data = result.getJSONObject("data");
                    // Without data or publishStatus the status defaults to "no", so the
                    // under-review message shows; only an explicit "yes" shows plain success.
                    String publishStatus = data != null && data.containsKey("publishStatus") ? data.getString("publishStatus") : "no";
                    ToastUtils.show("yes".equals(publishStatus) ? "评论成功" : "评论成功,正在审核中...");
                    // Logged only after the server accepted the comment.
                    commentLog();
                    // Clears the input and pictures, so a dialog that the listener keeps open
                    // starts empty for the next comment.
                    etComment.setText("");
                    pictures.clear();
                    showPictures();
                    hideKeyboard();
                    // With a listener the page decides whether to close the dialog; without one,
                    // the dialog closes itself.
                    if (listener != null) {
                        listener.onSuccess();
                    } else {
                        dismiss();
                    }
                } else if (code == 10103) {
                    ToastUtils.show("您输入的内容涉及敏感词");
                } else {
                    // Any other code shows the server's message, or the generic failure text when
                    // there is none.
                    String message = result.getString("message");
                    ToastUtils.show(TextUtils.isEmpty(message) ? "评论失败, 请稍后重试" : message);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                // Request failures re-enable send only while the fragment is still attached.
                if (isAdded()) {
                    tvSend.setEnabled(true);
                    ToastUtils.show("评论失败");
                }
            }
        });
    }

    /**
     * Reports the comment to the statistics log with the content's fields from the arguments.
     */
    private void commentLog() {
        // Reads the same arguments as sendComment; sid is reported as the document id.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        StatisticsInfo info = new StatisticsInfo();
        info.docId = args.getString("sid");
        info.title = args.getString("title");
        info.docCompanyId = args.getString("docCompanyId");
        info.docUserId = args.getString("docUserId");
        info.source = args.getString("source");
        info.pageId = args.getString("pageId");
        info.docType = args.getString("docType");
        info.userName = args.getString("userName");
        // The commenter's id comes from the current login, not from the arguments.
        info.userId = IService.getService(IUserData.class).getUserId();
        IService.getService(ILog.class).addActionLogByComment(info);
    }

    private void hideKeyboard() {
        // Uses the field's window token, so it must run while the field is still attached.
        InputMethodManager imm = (InputMethodManager) etComment.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        }
    }

    /**
     * Turns a missing argument into an empty string for body fields that are always sent.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Called once the server took the comment; the page closes the dialog and reloads its
     * comments.
     */
    public interface CommentResultListener {
        void onSuccess();
    }
}
