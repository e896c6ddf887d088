/*
 * Extends the JiaoZi standard video player with screen casting. It plays a URL locally and, once
 * the device selected in ThrowingScreenManager connects, hands the same URL to that device while
 * the local player is muted. Casting starts in startThrowingScreen, which mutes, waits 200 ms and
 * calls play() to connect. iConnectListener then starts remote playback with videoUrl, and
 * iPlayerListener posts status text, play state and progress back onto the views. isClingPlay
 * switches controls, progress timer and seeking between local and cast mode; stop() ends the
 * session and returns sound and progress to the local player.
 */
package com.evterio.base.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.cdvlcoud.xy.miracast.DeviceInfo;
import com.cdvlcoud.xy.miracast.IConnectListener;
import com.cdvlcoud.xy.miracast.IPlayerListener;
import com.cdvlcoud.xy.miracast.PlayerInfo;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.hpplay.sdk.source.api.LelinkSourceSDK;

public class PlayerStandardShowBack extends JZVideoPlayerStandard {
    /**
     * URL from the last setUp call; iConnectListener.onConnect sends it to the cast device, so
     * setUp must run before casting starts.
     */
    private String videoUrl = null;
    private RelativeLayout mDeviceContainerLayout;
    private TextView mDevicePlayStatus;
    private TextView mSelectedDeviceName;
    private LinearLayout statusLayout;
    private LinearLayout btnLayout;
    private TextView mExitDevice;
    private TextView mChangeDevice;
    private MiracastClickListener miracastClickListener;
    private PlayLisenter playLisenter;//播放监听
    private OnStatePlay onStatePlay;
    private long startTime;
    /**
     * Used only in onStateError to decide whether a toast is shown.
     */
    private String title;
    public void setTitle(String title){
        this.title = title;
    }
    /**
     * Kept here instead of being registered on the View, since the override below does not call
     * super; onClick forwards each click it handles to this listener.
     */
    private View.OnClickListener listener;
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener=listener;
    }
    /**
     * Handles clicks from the base controls and from the cast views wired in init. The cast icon
     * asks the MiracastClickListener to pick a device (true) and change-device asks with false.
     * Exit stops casting, start mirrors the toggled state to the device, and replay goes through
     * the start button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.miracast_iv) {
            if (miracastClickListener != null) {
                miracastClickListener.onClick(true);
            }
        }
        if (i == R.id.changedevice) {
            if (miracastClickListener != null) {
                miracastClickListener.onClick(false);
            }
        } else if (i == R.id.exitlogin) {
            stop();
        } else if (i == R.id.start) {
            // Refresh the icon from the state the base click produced before deciding what to send
            // to the device.
            updateStartImage();
            if(isClingPlay) {
                // The base click has already toggled local playback; mirror it on the cast device
                if (currentState == CURRENT_STATE_PLAYING && isPaused) {
                    Log.e("JiaoZiVideoPlayer", "onClick: ---->>>播放");
                    isPaused = false;
                    LelinkSourceSDK.getInstance().resume();
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    Log.e("JiaoZiVideoPlayer", "onClick: ---->>>暂停");
                    pause();
                }
            }
        } else if (i == R.id.replay) {
            // Replay reuses the start button's click path so the base player restarts playback,
            // then hides the overlay.
            startButton.performClick();
            replay.setVisibility(GONE);
        }
        // Forwarded last, so the outside listener sees the click after internal state has changed.
        if(listener!=null){
            listener.onClick(v);
        }
    }

    /**
     * Device selection callback; true means the cast icon was tapped, false means change device
     * was tapped.
     */
    public interface MiracastClickListener {
        void onClick(boolean isMiracast);
    }
    public ImageView mMiracastIv;
    public TextView tvTitle;
    public ImageView replay;
    public PlayerStandardShowBack(Context context) {
        super(context);
        mContext = context;
    }

    public PlayerStandardShowBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.player_standard_with_back;
    }

    /**
     * Left empty so the base tiny floating window is never opened from this player.
     */
    @Override
    public void startWindowTiny() {

    }

    /**
     * Looks up the cast views after the base init has built the layout from getLayoutId(). The
     * overlay starts invisible and the cast icon GONE until setUp decides, and the status bar gets
     * the compact transparent 50dp by 200dp style used in the small window. Gesture volume and
     * brightness are enabled.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        this.replay=(ImageView)findViewById(R.id.replay);
        this.tvTitle=(TextView)findViewById(R.id.title);
        mMiracastIv = (ImageView) findViewById(R.id.miracast_iv);
        mMiracastIv.setVisibility(GONE);
        mMiracastIv.setOnClickListener(this);
        mDeviceContainerLayout = (RelativeLayout) findViewById(R.id.deviceplay);
        mDeviceContainerLayout.setVisibility(View.INVISIBLE);
        mDevicePlayStatus = (TextView) findViewById(R.id.devicestatus);
        mSelectedDeviceName = (TextView) findViewById(R.id.devicename);
        mExitDevice = (TextView) findViewById(R.id.exitlogin);
        mChangeDevice = (TextView) findViewById(R.id.changedevice);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        statusLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        statusLayout.getLayoutParams().height = DPUtils.dp2px(50);
        btnLayout.getLayoutParams().width = DPUtils.dp2px(200);
        mExitDevice.setOnClickListener(this);
        mChangeDevice.setOnClickListener(this);
        replay.setOnClickListener(this);
        mChangeVolume = true;
        mChangeBrightness = true;
    }

    /**
     * While casting, onPositionUpdate supplies progress, so the local timer runs only when not
     * casting; live streams keep the local timer even while casting.
     */
    @Override
    public void startProgressTimer() {
        if (isClingPlay == false||isLive) {
            super.startProgressTimer();
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        videoUrl = url;
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            isShowMiracastUI();
        } else {
            backButton.setVisibility(VISIBLE);
            isShowMiracastUI();
        }

    }

    /**
     * True while the view is in cast mode; set by isShowMiracastUI from the device connection, by
     * show/hideThrowingScreen, and copied across fullscreen switches.
     */
    private boolean isClingPlay = false;
    /**
     * Set once this instance has registered its listeners on ThrowingScreenManager; attach and
     * detach touch the manager only when it is true.
     */
    private boolean castListenersSet = false;
    private boolean isLive = false; //是否是直播。直播地址禁止使用seekTo方法。
    /**
     * Set on completion and cleared when playing starts; playOnThisJzvd uses it to show the replay
     * overlay instead of the cast icon.
     */
    private boolean isComplete = false;

    /**
     * Runs when playback returns to this small-window player. If the second-floor player is one of
     * these, cast and complete flags are first copied from the current player so the small window
     * resumes in the same mode. In fullscreen the method does nothing and super is not called.
     */
    @Override
    public void playOnThisJzvd() {
        if (JZVideoPlayerManager.getSecondFloor() != null) {
            if(JZVideoPlayerManager.getSecondFloor() instanceof PlayerStandardShowBack){
                PlayerStandardShowBack videoPlayer = (PlayerStandardShowBack) JZVideoPlayerManager.getCurrentJzvd();
                isClingPlay = videoPlayer.isClingPlay;
                isComplete = videoPlayer.isComplete;
            }
        }
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            // Cast mode: overlay visible with the device name, compact transparent 50dp status
            // bar, no cast icon and no replay.
            if (isClingPlay) {
                mDeviceContainerLayout.setVisibility(View.VISIBLE);
                mMiracastIv.setVisibility(View.INVISIBLE);
                replay.setVisibility(View.GONE);
                DeviceInfo info = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                if (info != null && info.getLelinkServiceInfo() != null) {
                    mSelectedDeviceName.setText(info.getLelinkServiceInfo().getName());
                }
                statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                statusLayout.getLayoutParams().height = DPUtils.dp2px(50);
                btnLayout.getLayoutParams().width = DPUtils.dp2px(200);
            } else {
                // Local mode: overlay hidden, and a finished video shows replay in place of the
                // cast icon. The status bar gets the large 150dp by 320dp icon style.
                mDeviceContainerLayout.setVisibility(View.GONE);
                if (isComplete) {
                    replay.setVisibility(VISIBLE);
                    replayTextView.setVisibility(VISIBLE);
                    mMiracastIv.setVisibility(View.INVISIBLE);
                } else {
                    replay.setVisibility(GONE);
                    replayTextView.setVisibility(GONE);
                    mMiracastIv.setVisibility(View.VISIBLE);
                }
                DeviceInfo info = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                if (info != null && info.getLelinkServiceInfo() != null) {
                    mSelectedDeviceName.setText(info.getLelinkServiceInfo().getName());
                }
                statusLayout.setBackgroundResource(R.mipmap.device_miracasting_icon);
                statusLayout.getLayoutParams().height = DPUtils.dp2px(150);
                btnLayout.getLayoutParams().width = DPUtils.dp2px(320);
            }
            super.playOnThisJzvd();
        }
    }

    /**
     * Cast mode follows only the selected device: no device or a disconnected one means local mode
     * with the cast icon shown; a connected one shows the overlay and sets isClingPlay.
     */
    public void isShowMiracastUI() {
        DeviceInfo info = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
        if (info == null) {
            mDeviceContainerLayout.setVisibility(View.INVISIBLE);
            isClingPlay = false;
            mMiracastIv.setVisibility(View.VISIBLE);
        } else {
            if (info.getLelinkServiceInfo().isConnect()) {
                mDeviceContainerLayout.setVisibility(View.VISIBLE);
                isClingPlay = true;
                mMiracastIv.setVisibility(View.INVISIBLE);
            } else {
                mDeviceContainerLayout.setVisibility(View.INVISIBLE);
                isClingPlay = false;
                mMiracastIv.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Clears the completion flag, keeps the cast icon hidden while casting and reports play to the
     * PlayLisenter.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        isComplete = false;
        if (isClingPlay) {
            mMiracastIv.setVisibility(GONE);
        }
        if(playLisenter!=null){
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        mMiracastIv.setVisibility(GONE);
        if("广播".equals(title)){
            ToastUtils.show("广播地址失效");
        }
        if(onStatePlay!=null){
            onStatePlay.onStatePlay(true);
        }
        if(playLisenter!=null){
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        isComplete = true;
        if(playLisenter!=null){
            playLisenter.onComplete();
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // Casting: the new player shows the overlay with the large 150dp by 320dp style.
                // This instance's connect and player listeners are registered on the manager, so
                // their callbacks work on this instance's fields and views.
                if (isClingPlay) {
                    PlayerStandardShowBack videoPlayer;
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        videoPlayer = (PlayerStandardShowBack) JZVideoPlayerManager.getCurrentJzvd();
                        if(JZVideoPlayerManager.getCurrentJzvd() instanceof PlayerStandardShowBack){
                            videoPlayer.mDeviceContainerLayout.setVisibility(View.VISIBLE);
                            videoPlayer.mMiracastIv.setVisibility(View.INVISIBLE);
                            videoPlayer.isClingPlay = true;
                            videoPlayer.mMiracastIv.setOnClickListener(videoPlayer);
                            videoPlayer.mExitDevice.setOnClickListener(videoPlayer);
                            videoPlayer.mChangeDevice.setOnClickListener(videoPlayer);
                            // The live flag is copied so the new player also refuses seeks, and
                            // its bottom progress bar is disabled for live streams.
                            videoPlayer.isLive=isLive;
                            if(isLive){
                                videoPlayer.bottomProgressBar.setEnabled(false);
                            }
                            videoPlayer.setMiracastClickListener(miracastClickListener);
                            castListenersSet = true;
                            ThrowingScreenManager.getInstance().setConnectListener(iConnectListener);
                            ThrowingScreenManager.getInstance().setPlayerListenr(iPlayerListener);
                            DeviceInfo info = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                            if (info != null && info.getLelinkServiceInfo() != null) {
                                videoPlayer.mSelectedDeviceName.setText(info.getLelinkServiceInfo().getName());
                            }
                            videoPlayer.statusLayout.setBackgroundResource(R.mipmap.device_miracasting_icon);
                            videoPlayer.statusLayout.getLayoutParams().height = DPUtils.dp2px(150);
                            videoPlayer.btnLayout.getLayoutParams().width = DPUtils.dp2px(320);
                        }else if(videoPlayer instanceof PlayerStandardShowBack){
                            videoPlayer.mDeviceContainerLayout.setVisibility(View.GONE);
                            videoPlayer.mMiracastIv.setVisibility(View.VISIBLE);
                            videoPlayer.mMiracastIv.setOnClickListener(videoPlayer);
                            videoPlayer.setMiracastClickListener(miracastClickListener);
                            videoPlayer.setPlayLisenter(playLisenter);
                            ThrowingScreenManager.getInstance().setConnectListener(iConnectListener);
                            ThrowingScreenManager.getInstance().setPlayerListenr(iPlayerListener);
                            videoPlayer.isClingPlay = false;
                            videoPlayer.isLive=isLive;
                            if(isLive){
                                videoPlayer.bottomProgressBar.setEnabled(false);
                            }
                            DeviceInfo info = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                            if (info != null && info.getLelinkServiceInfo() != null) {
                                videoPlayer.mSelectedDeviceName.setText(info.getLelinkServiceInfo().getName());
                            }
                        }
                    }

                } else {
                    // Not casting: the new player is put in local mode with the cast icon visible
                    // and the click listener passed on; no manager listeners are registered here.
                    PlayerStandardShowBack videoPlayer;
                    if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                        videoPlayer = (PlayerStandardShowBack) JZVideoPlayerManager.getCurrentJzvd();
                        if(JZVideoPlayerManager.getCurrentJzvd() instanceof PlayerStandardShowBack&&videoPlayer instanceof PlayerStandardShowBack){
                            videoPlayer.mDeviceContainerLayout.setVisibility(View.GONE);
                            videoPlayer.mMiracastIv.setVisibility(View.VISIBLE);
                            videoPlayer.mMiracastIv.setOnClickListener(videoPlayer);
                            videoPlayer.setMiracastClickListener(miracastClickListener);
                            videoPlayer.isClingPlay = false;
                            videoPlayer.isLive=isLive;
                            if(isLive){
                                videoPlayer.bottomProgressBar.setEnabled(false);
                            }
                            DeviceInfo info = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
                            if (info != null && info.getLelinkServiceInfo() != null) {
                                videoPlayer.mSelectedDeviceName.setText(info.getLelinkServiceInfo().getName());
                            }
                        }

                    }

                }
            }
        });

    }

    public void setOnStatePlay(OnStatePlay onStatePlay) {
        this.onStatePlay = onStatePlay;
    }

    /**
     * For non-live video the base seek runs locally, and the same point goes to the device in
     * seconds. Progress is a 0..100 percentage and getDuration() is in milliseconds, so progress
     * 40 on a 250000 ms video sends 0.4 * 250.0 = 100. Live streams snap the bar back to 0 without
     * seeking.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(!isLive){
            super.onStopTrackingTouch(seekBar);
            double percent = seekBar.getProgress() / 100.0;
            int position = (int) (percent * (getDuration() / 1000.0));
            ThrowingScreenManager.getInstance().seekTo(position);
        }else{
            seekBar.setProgress(0);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    /**
     * Replaces the base pause handling without calling super: it only sets the state and cancels
     * the local progress timer.
     */
    @Override
    public void onStatePause() {
        Log.i(TAG, "onStatePause  [" + this.hashCode() + "] ");
        currentState = CURRENT_STATE_PAUSE;
        cancelProgressTimer();
    }

    /**
     * True after pause() paused the cast device; onClick clears it when it resumes the device.
     */
    private boolean isPaused = false;

    /**
     * Pauses the cast device, not the local player, and records that it did.
     */
    private void pause() {
        isPaused = true;
        ThrowingScreenManager.getInstance().pause();
    }

    /**
     * This class calls it only from onStateError, passing true.
     */
    public interface OnStatePlay {
        public void onStatePlay(boolean isError);
    }

    /**
     * Receives cast playback events from ThrowingScreenManager; each UI change is posted through
     * HandlerUtils rather than done inside the callback. onSeekComplete, onInfo and
     * onVolumeChanged only log.
     */
    private IPlayerListener iPlayerListener = new IPlayerListener() {
        @Override
        public void onLoading() {
            Log.e("yzp", "onLoading");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    cancelProgressTimer();
                    mDevicePlayStatus.setText("投放中");
                }
            });
        }

        // When the device starts, the local player is muted and rewound, except for live streams.
        // It is then marked playing, so the start button shows pause while the device plays.
        @Override
        public void onStart() {
            Log.e("yzp", "onStart");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("投放中");
                    cancelProgressTimer();
                    if(!isLive){
                        JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
                        JZMediaManager.instance().jzMediaInterface.seekTo(0);
                    }
                    currentState = CURRENT_STATE_PLAYING;
                    updateStartImage();
                }
            });
        }

        @Override
        public void onPause() {
            Log.e("yzp", "onPause");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    currentState = CURRENT_STATE_PAUSE;
                    updateStartImage();
                }
            });
        }

        // Shows the finished status and resets the bottom bar to 0.
        @Override
        public void onCompletion() {
            Log.e("yzp", "onCompletion");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("投放完成");
                    bottomProgressBar.setProgress(0);
                }
            });
        }

        @Override
        public void onStop() {
            Log.e("yzp", "onStop");
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("投放退出");
                }
            });
        }

        @Override
        public void onSeekComplete(int pPosition) {
            Log.e("yzp", "onSeekComplete " + "pPosition:" + pPosition);
        }

        @Override
        public void onInfo(int what, int extra) {
            Log.e("yzp", "onInfo " + "what: " + what + ", extra: " + extra);
        }

        // Cancels the timer and turns the status text into a retry button that runs
        // startThrowingScreen again.
        @Override
        public void onError(int what, int extra) {
            Log.e("yzp", "onError " + "what: " + what + ", extra: " + extra);
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    cancelProgressTimer();
                    mDevicePlayStatus.setText("投放失败, 请重试");
                    mDevicePlayStatus.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startThrowingScreen();
                        }
                    });
                }
            });
        }

        @Override
        public void onVolumeChanged(float percent) {
            Log.e("yzp", "onVolumeChanged " + "percent: " + percent);
        }

        // While casting, progress is position*100/duration, with a zero duration treated as 1; for
        // example position 30 of 120 gives 25. Both values are multiplied by 1000 for
        // setProgressAndText, matching the seconds this class sends in onStopTrackingTouch.
        @Override
        public void onPositionUpdate(long duration, long position) {
            Log.e("yzp", "onPositionUpdate " + "duration: " + duration + ", position:" + position);
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (isClingPlay) {
                        int providedProgress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                        setProgressAndText(providedProgress, position * 1000, duration * 1000);
                    }
                }
            });
        }
    };

    /**
     * Once the device connects, remote playback starts with a PlayerInfo built from videoUrl. The
     * player listener is registered again before startPlayMedia, so the first playback events
     * reach iPlayerListener.
     */
    private IConnectListener iConnectListener = new IConnectListener() {
        @Override
        public void onConnect(final DeviceInfo deviceInfo, int mConnect) {

            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("投放中");
                    mSelectedDeviceName.setText(deviceInfo.getLelinkServiceInfo().getName());
                    PlayerInfo mPlayerInfo = new PlayerInfo();
                    mPlayerInfo.setUrl(videoUrl);
                    mPlayerInfo.setType(102);
                    // Service info comes from the current selected device; the deviceInfo argument
                    // is used only for the displayed name.
                    mPlayerInfo.setLelinkServiceInfo(ThrowingScreenManager.getInstance().getCurrentSelectDevice().getLelinkServiceInfo());
                    ThrowingScreenManager.getInstance().setPlayerListenr(iPlayerListener);
                    ThrowingScreenManager.getInstance().startPlayMedia(mPlayerInfo);
                }
            });
        }

        // Disconnect only changes the status text; flags and views stay in cast mode.
        @Override
        public void onDisconnect(final DeviceInfo deviceInfo, int errorCode, int pFrom) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDevicePlayStatus.setText("断开连接");
                }
            });
        }
    };
    /**
     * Checked in onStatePrepared together with isClingPlay.
     */
    boolean startReplay = false;

    /**
     * Works on the player that JZVideoPlayerManager currently holds, which need not be this
     * instance. It shows that player's overlay with the casting status and device name, picks the
     * large or compact style by fullscreen, and sets its isClingPlay. Does nothing if that player
     * is missing or of another type.
     */
    public void showThrowingScreen() {
        PlayerStandardShowBack videoPlayer;
        DeviceInfo info;
        boolean isFullScreen;
        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd() instanceof PlayerStandardShowBack) {
            videoPlayer = (PlayerStandardShowBack) JZVideoPlayerManager.getCurrentJzvd();
            videoPlayer.mDeviceContainerLayout.setVisibility(View.VISIBLE);
            videoPlayer.mMiracastIv.setVisibility(View.INVISIBLE);
            videoPlayer.mDevicePlayStatus.setText("投放中");
            info = ThrowingScreenManager.getInstance().getCurrentSelectDevice();
            if (info != null && info.getLelinkServiceInfo() != null) {
                videoPlayer.mSelectedDeviceName.setText(info.getLelinkServiceInfo().getName());
            }
            isFullScreen = videoPlayer.currentScreen == SCREEN_WINDOW_FULLSCREEN;
            if (isFullScreen) {
                videoPlayer.statusLayout.setBackgroundResource(R.mipmap.device_miracasting_icon);
                videoPlayer.statusLayout.getLayoutParams().height = DPUtils.dp2px(150);
                videoPlayer.btnLayout.getLayoutParams().width = DPUtils.dp2px(320);
            } else {
                videoPlayer.statusLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                videoPlayer.statusLayout.getLayoutParams().height = DPUtils.dp2px(50);
                videoPlayer.btnLayout.getLayoutParams().width = DPUtils.dp2px(200);
            }
            videoPlayer.isClingPlay = true;
        }
    }

    /**
     * Like showThrowingScreen, this acts on the current player, not necessarily this one: overlay
     * hidden, cast flag cleared, cast icon shown.
     */
    public void hideThrowingScreen() {
        if (JZVideoPlayerManager.getCurrentJzvd() != null&&JZVideoPlayerManager.getCurrentJzvd() instanceof PlayerStandardShowBack) {
            PlayerStandardShowBack videoPlayer = (PlayerStandardShowBack) JZVideoPlayerManager.getCurrentJzvd();
            videoPlayer.mDeviceContainerLayout.setVisibility(View.INVISIBLE);
            videoPlayer.isClingPlay = false;
            videoPlayer.mMiracastIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casting entry point: overlay shown and local sound muted at once, then play() runs 200 ms
     * later to connect; remote playback begins in iConnectListener.onConnect.
     */
    public void startThrowingScreen() {
        showThrowingScreen();
        JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 200);
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Connects to the selected device and registers the connect listener; castListenersSet keeps
     * the registration in step with attach and detach.
     */
    private void play() {
        ThrowingScreenManager.getInstance().connect(ThrowingScreenManager.getInstance().getCurrentSelectDevice());
        mDevicePlayStatus.setText("投放中");
        castListenersSet = true;
        ThrowingScreenManager.getInstance().setConnectListener(iConnectListener);
    }

    /**
     * Re-registers both listeners when the view returns to a window, only if this instance had
     * registered them before.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (castListenersSet) {
            ThrowingScreenManager.getInstance().setConnectListener(iConnectListener);
            ThrowingScreenManager.getInstance().setPlayerListenr(iPlayerListener);
        }
    }

    /**
     * Clears both manager listeners on detach so callbacks stop reaching this view, only if this
     * instance registered them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (castListenersSet) {
            ThrowingScreenManager.getInstance().setConnectListener(null);
            ThrowingScreenManager.getInstance().setPlayerListenr(null);
        }
    }

    /**
     * Ends casting in order: hide the overlay, and remember the device as the previous selection
     * before it is cleared. Remote playback is then stopped, the device disconnected and the
     * selection cleared. Local sound returns to full and non-live video rewinds to 0.
     * startProgressTimer restarts the local timer only if this instance has left cast mode or is
     * live.
     */
    private void stop() {
        hideThrowingScreen();
        ThrowingScreenManager.getInstance().setPreSelectDevice(ThrowingScreenManager.getInstance().getCurrentSelectDevice());
        ThrowingScreenManager.getInstance().stopPlay();
        ThrowingScreenManager.getInstance().disConnect(ThrowingScreenManager.getInstance().getCurrentSelectDevice());
        ThrowingScreenManager.getInstance().setCurrentSelectDevice(null);
        JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
        if(!isLive){
            JZMediaManager.instance().jzMediaInterface.seekTo(0);
        }
        startProgressTimer();
        mMiracastIv.setVisibility(View.VISIBLE);
        mDeviceContainerLayout.setVisibility(View.GONE);
    }

    /**
     * Besides the base dialog, the gesture volume goes to the cast device, clamped to 0..100 (130
     * becomes 100, -5 becomes 0). HandlerUtils.clear() runs first, then the value is pushed 1000
     * ms later.
     */
    @Override
    public void showVolumeDialog(float deltaY, int final_volume) {
        super.showVolumeDialog(deltaY, final_volume);
        Log.e("JiaoZiVideoPlayer", "showVolumeDialog音量: -->>>" + final_volume);
        if (final_volume > 100) {
            final_volume = 100;
        } else if (final_volume < 0) {
            final_volume = 0;
        }
        HandlerUtils.clear();
        Log.e("JiaoZiVideoPlayer", " -->>>" + final_volume);
        int finalFinal_volume = final_volume;
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                ThrowingScreenManager.getInstance().setVolume(finalFinal_volume);
            }
        }, 1000);
    }

    /**
     * When startReplay and isClingPlay are both set, the prepared local player is muted, rewound
     * and paused.
     */
    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if (startReplay && isClingPlay) {
            JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
            JZMediaManager.instance().jzMediaInterface.seekTo(0);
            JZMediaManager.instance().jzMediaInterface.pause();
        }
    }

    /**
     * Notified from onStatePlaying, onStateAutoComplete and onStateError.
     */
    public interface PlayLisenter {
        public void onPlay();

        public void onComplete();

        public void onError();
    }

    /**
     * Flags completion and hides the cast icon before the base handling runs. The replay controls
     * appear only for local playback; in cast mode they stay hidden.
     */
    @Override
    public void onAutoCompletion() {
        isComplete = true;
        mMiracastIv.setVisibility(INVISIBLE);
        if (isClingPlay) {
            replay.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        } else {
            replay.setVisibility(VISIBLE);
            replayTextView.setVisibility(VISIBLE);
        }
        super.onAutoCompletion();
        Log.e("JiaoZiVideoPlayer", "onClick: ---->>>播放完成");
    }

    /**
     * Maps state to the start button: playing shows pause, error hides it, auto complete shows
     * replay, and any other state shows play without changing visibility. The start click and cast
     * callbacks call it after setting currentState themselves.
     */
    @Override
    public void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.base_click_pause_selector);
            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
        } else {
            startButton.setImageResource(R.drawable.base_click_play_selector);
        }
    }

    public void setMiracastClickListener(MiracastClickListener miracastClickListener) {
        this.miracastClickListener = miracastClickListener;
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }
}
