/*
 * Fades the top of a RecyclerView and spaces its items. onDraw opens an offscreen layer before the
 * children draw, onDrawOver masks that layer's top band and merges it back, and getItemOffsets
 * adds the gaps.
 */
package com.evterio.ui.chat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 数据处理成RecyclerView的RecyclerView.ItemDecoration
 */
public class ChatDecoration extends RecyclerView.ItemDecoration {
    Paint mPaint;//画笔
    private Xfermode xfermode;//滤色器 图像合成方式 就是你绘制的两个重叠图形按照设置的叠加显示
    private int layerId;//saveLayer 让一个新的 layer（层）进入到 Canvas 的 layer stack（层堆栈）中
    private int space;  // item之间的间隔
    private int shadeWidth;
    private LinearGradient linearGradient;

    ChatDecoration(int h, int shadeWidth ) {
        this.space = h;
        mPaint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
        // Alpha goes from transparent at y 0 to opaque gray at y 100, and CLAMP keeps it opaque
        // beyond that, so the 200-pixel mask fades only the first 100 pixels.
        linearGradient = new LinearGradient(0, 0, 0, 100,
                new int[]{Color.TRANSPARENT, Color.GRAY},
                null, Shader.TileMode.CLAMP);
        this.shadeWidth = shadeWidth;
    }

    /**
    * 画出滤色器
    */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // DST_IN scales layer pixels by the paint's alpha, so content at y 50 keeps about half its
        // opacity. restoreToCount needs the layerId saved by onDraw earlier in the same frame.
        super.onDrawOver(c, parent, state);
        mPaint.setXfermode(xfermode);//设置滤色器
        mPaint.setShader(linearGradient);//设置线性渐变
        c.drawRect(0, 0, parent.getRight(), 200, mPaint);//绘制两色的RecyclerView头部
        mPaint.setXfermode(null);//清除滤色器
        c.restoreToCount(layerId);//Canvas将complete the offscreen buffer 释放掉存储空间镶嵌到recyclerView中
    }

    /**
    * 配置层
    *
    * */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //前四个参数分别表示left、top、right、bottom，最后一个参数saveFlags是一个标志位，通过它可以控制哪些在新建的层上进行绘制操作。所有被绘制的图像在最后都必须通过 restore 来将 layer 合并到堆栈中的上一个 layer
        layerId = c.saveLayer(0,0,parent.getWidth(),parent.getHeight(),null,Canvas.ALL_SAVE_FLAG);
    }

    /**
     * 设置对应itemView的间隔
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,RecyclerView.State state) {
        // 设置bottom间距（上下方向）
        outRect.bottom = space;
        // 设置top间距（上方向）
        if (parent.getChildAdapterPosition(view) == 0) {
            // With space 10, the first item gets 10 above and below and every other item 10 below,
            // giving equal 10-pixel gaps.
            outRect.top = space;
        }
    }
}
