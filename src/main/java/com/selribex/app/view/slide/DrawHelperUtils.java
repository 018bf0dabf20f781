/*
 * Appends a semicircle to a Path as two cubic Bezier quarter arcs. Control points are chosen by
 * whether the endpoints are stacked vertically or side by side, and by the requested turning
 * direction.
 */
package com.selribex.app.view.slide;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Holds no state. drawPartCircle continues from the path's current point, so the caller must
 * moveTo or draw up to start first.
 */
public class DrawHelperUtils {
    /**
     * 绘制半圆,
     * <br>
     * <br>
     * 实际上 这里的半圆，是用两段3次贝塞尔曲线（各1/4圆）模拟的
     *
     * @param start 半圆的起始点
     * @param end 半圆的终点
     * @param path path
     * @param clockwise true:顺时针 false:逆时针
     */
    public static void drawPartCircle(PointF start, PointF end, Path path, boolean clockwise){
        // 算出圆心坐标
        PointF center = new PointF(start.x + (end.x - start.x) / 2, start.y + (end.y - start.y) / 2);

        // 算出半径r
        float r = (float) Math.sqrt(Math.pow(center.x - start.x, 2) + Math.pow(center.y - start.y, 2));
        // 计算1/4圆弧时3次贝塞尔曲线的两个辅助控制点偏移量
        float offset = 0.55191505f * r;

        // 根据位置关系去绘制
        if(start.x == end.x){ // 上下关系
            // direction  1:start在上，end在下  -1:start在下，end在上
            int direction = (end.y - start.y > 0) ? 1 : -1;

            // For example, start (0,0) and end (0,20) give center (0,10), r 10, offset about 5.52
            // and direction 1. Clockwise, the first arc ends at (10,10), so the bulge is on the
            // right in screen coordinates, where y grows downward.
            if(clockwise){
                path.cubicTo(start.x + offset * direction, start.y,
                        center.x + r * direction, center.y - offset * direction,  // 第一个辅助控制点
                        center.x + r * direction, center.y
                );
                // The second quarter starts at the circle's extreme point, and its first control
                // point lines up with the previous one, so the two quarters join smoothly.
                path.cubicTo(center.x + r * direction, center.y + offset * direction,   // 第二个辅助控制点
                        end.x + offset * direction, end.y,
                        end.x, end.y
                );
            } else {
                // Counter-clockwise mirrors the x offsets, so the same endpoints pass through
                // (-10,10) on the left.
                path.cubicTo(start.x - offset * direction, start.y,
                        center.x - r * direction, center.y - offset * direction,  // 第一个辅助控制点
                        center.x - r * direction, center.y
                );
                path.cubicTo(center.x - r * direction, center.y + offset * direction,   // 第二个辅助控制点
                        end.x - offset * direction, end.y,
                        end.x, end.y
                );
            }
        } else { // 左右关系
            // direction  1:start在左，end在右  -1:start在右，end在左
            int direction = (end.x - start.x > 0) ? 1 : -1;
            
            // This branch is reached for any pair with different x, and the arcs lie on one circle
            // only when start.y equals end.y. For example, start (0,0) and end (20,0) give center
            // (10,0), r 10 and direction 1, and clockwise passes through (10,-10), above the line
            // on screen.
            if(clockwise){
                path.cubicTo(start.x, start.y - offset * direction,
                        center.x - offset * direction, center.y - r * direction,  // 第一个辅助控制点
                        center.x, center.y - r * direction
                );
                path.cubicTo(center.x + offset * direction, center.y - r * direction,   // 第二个辅助控制点
                        end.x, end.y - offset * direction,
                        end.x, end.y
                );
                
            } else {
                // Counter-clockwise flips the y offsets, so the same endpoints pass through
                // (10,10), below the line.
                path.cubicTo(start.x, start.y + offset * direction,
                        center.x - offset * direction, center.y + r * direction,  // 第一个辅助控制点
                        center.x, center.y + r * direction
                );
                path.cubicTo(center.x + offset * direction, center.y + r * direction,   // 第二个辅助控制点
                        end.x, end.y + offset * direction,
                        end.x, end.y
                );
            }
        }
    }
}
