/*
 * Keeps at most one floating window, in the static sFloatWindow. with() returns a B builder that
 * turns screen ratios into pixels, build() dismisses any previous window and creates the new one,
 * and show() adds the view through FloatPhone on first use. DragListener moves the window with
 * updateXY; on release, settle runs a ValueAnimator toward a screen side or back to the start.
 * ForegroundWatcher counts started activities to call onHide and onShow. The static roomid is kept
 * apart from the window and reset by destroy().
 */
package com.evterio.live.floatUtil;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 直播小窗：应用上层的一个悬浮窗口（同一时间只有一个）。
 * <pre>
 * FloatWindow.with(context).setView(v).setWidth(0, 0.5f).setHeight(0, 0.4f)
 *         .setX(0, 0.8f).setY(1, 0.75f).setMoveType(MoveType.slide).build();
 * FloatWindow.get().show();
 * </pre>
 * 宽高与位置按屏幕比例给出：第一个参数 0 表示按屏幕宽度，1 表示按屏幕高度。
 * 拖动效果见 {@link MoveType}：fixed 不能拖动，free 随手停留，active/slide 松手后滑到左右最近的边，
 * back 松手后回到初始位置。setFilter(false) 时应用退到后台窗口隐藏，回到前台再显示。
 * roomid 记下小窗正在播放的直播间，列表据此判断点开的是不是同一个直播间。
 */
public class FloatWindow implements LifecycleListener {

    /**
     * The screen-type value that makes B.size measure against screen width; any other value
     * measures against screen height.
     */
    private static final int WIDTH = 0;

    /**
     * The single window; replaced by build(), cleared by destroy(), and handed out as is by get().
     */
    private static FloatWindow sFloatWindow;
    /**
     * Never null: setRoomid maps null to the empty string and destroy() resets it, so callers can
     * call equals on it directly.
     */
    private static String roomid = "";

    private final B b;
    private final FloatView floatView;
    /**
     * added records whether FloatPhone.init has run, so show() adds the view once and dismiss()
     * removes it only when added. showing backs isShowing and the onHide check.
     */
    private boolean added;
    private boolean showing;
    /**
     * Set only by onHide, so onShow brings back a window hidden for going to the background but
     * leaves one the caller hid with hide().
     */
    private boolean hiddenByBackground;
    private Application.ActivityLifecycleCallbacks lifecycle;
    /**
     * The last snap animation, kept so a new press or dismiss() can cancel it.
     */
    private ValueAnimator animator;

    public static B with(Context context) {
        return new B(context);
    }

    /**
     * 当前的悬浮窗，没有时为 null
     */
    public static FloatWindow get() {
        return sFloatWindow;
    }

    /**
     * 移除悬浮窗，并清空记下的直播间
     */
    public static void destroy() {
        if (sFloatWindow != null) {
            sFloatWindow.dismiss();
            sFloatWindow = null;
        }
        roomid = "";
    }

    public static String getRoomid() {
        return roomid;
    }

    public static void setRoomid(String id) {
        roomid = id == null ? "" : id;
    }

    private FloatWindow(B b) {
        this.b = b;
        floatView = new FloatPhone(b.context);
        floatView.setSize(b.width, b.height);
        // START|TOP makes b.x and b.y offsets from the top-left corner. settle uses the same frame
        // when it snaps to 0 or to screenWidth - width.
        floatView.setGravity(Gravity.START | Gravity.TOP, b.x, b.y);
        floatView.setView(b.view);
        // Fixed windows get no touch listener, so they neither move nor consume touches.
        if (b.moveType != MoveType.fixed) {
            b.view.setOnTouchListener(new DragListener());
        }
        // Foreground tracking is registered only when the window should hide in the background and
        // the application context is an Application. dismiss() unregisters it.
        if (!b.desktopShow && b.context.getApplicationContext() instanceof Application) {
            lifecycle = new ForegroundWatcher(this);
            ((Application) b.context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycle);
        }
    }

    public void show() {
        // init runs on the first show only; later calls just change visibility, so show() after
        // hide() does not add the view twice.
        if (!added) {
            floatView.init();
            added = true;
        }
        b.view.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void hide() {
        // INVISIBLE keeps the window added at its position, unlike dismiss(), so show() brings it
        // back in place.
        b.view.setVisibility(View.INVISIBLE);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public View getView() {
        return b.view;
    }

    private void dismiss() {
        // Canceling first stops a running snap from calling updateXY after the view has been
        // removed.
        if (animator != null) {
            animator.cancel();
        }
        if (lifecycle != null) {
            ((Application) b.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycle);
            lifecycle = null;
        }
        if (added) {
            floatView.dismiss();
            added = false;
        }
        showing = false;
    }

    // 应用回到前台：后台时隐藏的窗口重新显示
    @Override
    public void onShow() {
        if (hiddenByBackground) {
            hiddenByBackground = false;
            show();
        }
    }

    // 应用退到后台：正在显示的窗口隐藏
    @Override
    public void onHide() {
        if (showing) {
            hiddenByBackground = true;
            hide();
        }
    }

    @Override
    public void onPostHide() {
        onHide();
    }

    /**
     * 拖动：按下记住位置，移动时跟随手指，松手后按拖动方式停靠
     */
    private class DragListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates of the press and of the last applied move. Raw values stay fixed
         * while the window moves under the finger, unlike view-relative ones.
         */
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new press stops any snap in progress, so the finger takes over from the
                    // current position.
                    if (animator != null) {
                        animator.cancel();
                    }
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    // A drag starts once the finger leaves a touchSlop box around the press in
                    // either axis. Until then lastX and lastY stay at the press point, so the
                    // first real move covers the whole distance. Example: slop 24 px and finger 30
                    // px right of the press give dx 30, and the window moves 30 px to stay under
                    // the finger.
                    if (!moved && Math.abs(event.getRawX() - downX) < b.touchSlop && Math.abs(event.getRawY() - downY) < b.touchSlop) {
                        break;
                    }
                    moved = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // The new position is the current window position plus the finger's step since
                    // the last move, truncated to whole pixels.
                    floatView.updateXY((int) (floatView.getX() + dx), (int) (floatView.getY() + dy));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A plain tap does not snap, so the window stays put and the click goes
                    // through to the view.
                    if (moved) {
                        settle();
                    }
                    break;
                default:
                    break;
            }
            // 没有拖动时交给 View 自己处理点击
            return moved;
        }
    }

    private void settle() {
        // Example for active or slide: the screen is 1080 px wide, the window 540 px, and the
        // window is released at x 400. Its center of 670 is past 540, so it snaps to 1080 - 540 =
        // 540 and keeps y.
        if (b.moveType == MoveType.active || b.moveType == MoveType.slide) {
            int center = floatView.getX() + b.width / 2;
            int toX = center < b.screenWidth / 2 ? 0 : b.screenWidth - b.width;
            animateTo(toX, floatView.getY());
        } else if (b.moveType == MoveType.back) {
            animateTo(b.x, b.y);
        }
    }

    /**
     * Animates a fraction from 0 to 1 and interpolates both axes from the position at the start.
     * For example, moving from x 400 to 540, fraction 0.5 gives 470.
     */
    private void animateTo(final int toX, final int toY) {
        final int fromX = floatView.getX();
        final int fromY = floatView.getY();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(b.duration);
        // Without an interpolator, the ValueAnimator default applies.
        if (b.interpolator != null) {
            animator.setInterpolator(b.interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                floatView.updateXY((int) (fromX + (toX - fromX) * f), (int) (fromY + (toY - fromY) * f));
            }
        });
        animator.start();
    }

    /**
     * 数有几个页面在前台：从无到有是回到前台，从有到无是退到后台
     */
    private static class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
        private final LifecycleListener listener;
        private int started;
        /**
         * Only activities seen starting are decremented on stop, so a page started before
         * registration cannot push the count down; the count is also clamped at 0.
         */
        private final Set<Activity> startedPages = new HashSet<>();

        ForegroundWatcher(LifecycleListener listener) {
            this.listener = listener;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedPages.add(activity);
            started++;
            // Only the change from no started page to one counts as coming to the foreground.
            if (started == 1) {
                listener.onShow();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedPages.remove(activity)) {
                started = Math.max(0, started - 1);
            }
            // Checked on every stop, even for an untracked activity. If a page was already started
            // when the watcher was registered, its stop leaves started at 0 and still triggers
            // onHide.
            if (started == 0) {
                listener.onHide();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * 悬浮窗的设置
     */
    public static class B {
        private final Context context;
        /**
         * Screen size and slop are read once when the builder is created, so every ratio in one
         * builder uses the same metrics.
         */
        private final int screenWidth;
        private final int screenHeight;
        private final int touchSlop;
        private View view;
        private int width;
        private int height;
        private int x;
        private int y;
        /**
         * Defaults: slide snapping, a 300 ms snap, no interpolator, and desktopShow false so the
         * window hides in the background.
         */
        private int moveType = MoveType.slide;
        private boolean desktopShow;
        private long duration = 300;
        private TimeInterpolator interpolator;

        private B(Context context) {
            this.context = context;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // 8 dp in pixels, for example 24 px at density 3.
            touchSlop = (int) (8 * metrics.density);
        }

        /**
         * Example: setX(0, 0.8f) on a 1080 px wide screen gives x 864; setY(1, 0.75f) on a 1920 px
         * tall screen gives 1440. Unset sizes stay 0.
         */
        private int size(int screenType, float ratio) {
            return (int) ((screenType == WIDTH ? screenWidth : screenHeight) * ratio);
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            width = size(screenType, ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = size(screenType, ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = size(screenType, ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = size(screenType, ratio);
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /**
         * @param desktopShow 应用退到后台时是否仍显示
         */
        public B setFilter(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /**
         * 创建悬浮窗（已有一个时先移除旧的），调用 show() 后显示
         */
        public void build() {
            // The view is required because the constructor hands it to FloatPhone and attaches the
            // drag listener to it.
            if (view == null) {
                throw new IllegalArgumentException("FloatWindow needs a view");
            }
            // Dismissing first keeps one window at a time and unregisters the old window's
            // lifecycle callbacks.
            if (sFloatWindow != null) {
                sFloatWindow.dismiss();
            }
            sFloatWindow = new FloatWindow(this);
        }
    }
}
