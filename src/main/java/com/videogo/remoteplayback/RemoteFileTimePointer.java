/*
 * Draws the playback marker in colour c1: a filled downward triangle at the top centre and a 2dp
 * vertical line through the view's full height.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.videogo.util.Utils;

import unnamed.R;

/*
 * Description :远程回放时间条指针.
 *
 */
public class RemoteFileTimePointer extends View {

    private Context context;

    public RemoteFileTimePointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The marker's x is half the measured width, and a new Paint is built on each draw.
        float centerX = getMeasuredWidth() / 2;
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.c1));//颜色
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int w = Utils.dip2px(context, 10);                                //画指针
        Path path = new Path();
        // s_block is half of a 10dp side. A tip at depth s_block * sqrt(3) makes the triangle
        // equilateral; for example, a 30 px side gives a tip depth of about 26 px.
        int s_block = w / 2;
        path.moveTo((float) (centerX - s_block), 0);
        path.lineTo((float) centerX, (float) (s_block * Math.sqrt(3)));
        path.lineTo((float) (centerX + s_block), 0);
        path.close();
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(Utils.dip2px(context, 2));  //画竖线
        canvas.drawLine(centerX, 0, centerX, getMeasuredHeight(), paint);
    }
}
