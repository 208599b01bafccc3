/*
 * Computes the point an animator reaches along one segment of a drawn path. The end value's
 * operation code picks the segment type: 1 is a straight line, 2 a quadratic Bézier, 3 a cubic
 * Bézier, and 0 or any unknown code jumps straight to the point. Each segment starts where the
 * previous one ended, so the start value supplies its own last endpoint rather than always its
 * x/y.
 */
package renterix.com.raworkapp_android.view.custom.launcher;

import android.animation.TypeEvaluator;

public class ViewPathEvaluator implements TypeEvaluator<ViewPoint> {

    // operation: 0 起点, 1 线, 2 二阶贝塞尔, 3 三阶贝塞尔
    @Override
    public ViewPoint evaluate(float fraction, ViewPoint startValue, ViewPoint endValue) {

        float x = 0;
        float y = 0;

        // The start point is the previous segment's real endpoint: x1/y1 after a quadratic, x2/y2
        // after a cubic, otherwise x/y.
        if ( endValue.operation == 1 ) {

            //线

            float _x = (startValue.operation == 2)?(startValue.x1):(startValue.x);
            if ( startValue.operation == 3 ) {
                _x = startValue.x2;
            }
            float _y = (startValue.operation == 2)?(startValue.y1):(startValue.y);
            if ( startValue.operation == 3 ) {
                _y = startValue.y2;
            }
            // Linear blend, e.g. _x=0, endValue.x=100, fraction=0.25 gives x=25.
            x = _x + (endValue.x - _x) * fraction;
            y = _y + (endValue.y - _y) * fraction;

        }  else if ( endValue.operation == 3 ) {

            //三阶贝塞尔

            float _x0 = startValue.operation == 2?(startValue.x1):(startValue.operation == 3?(startValue.x2):(startValue.x));
            float _y0 = startValue.operation == 2?(startValue.y1):(startValue.operation == 3?(startValue.y2):(startValue.y));

            // Cubic Bernstein form with p0=_x0, controls endValue.x and x1, end x2. At fraction 0
            // it yields _x0 and at fraction 1 it yields x2.
            x = (1-fraction) * (1-fraction) * (1-fraction) * _x0
                    + 3 * (1-fraction) * (1-fraction) * fraction * endValue.x
                    + 3 * (1-fraction) * fraction * fraction * endValue.x1
                    + fraction * fraction * fraction * endValue.x2;

            y = (1-fraction) * (1-fraction) * (1-fraction) * _y0
                    + 3 * (1-fraction) * (1-fraction) * fraction * endValue.y
                    + 3 * (1-fraction) * fraction * fraction * endValue.y1
                    + fraction * fraction * fraction * endValue.y2;

        } else if (endValue.operation == 0) {

            //起点

            x =  endValue.x;
            // A move-to ignores fraction, so the point jumps at once and the animation holds it.
            y = endValue.y;

        }  else if ( endValue.operation == 2 ) {

            //二阶贝塞尔

            float _x0 = (startValue.operation == 3)?(startValue.x2):((startValue.operation == 2)?(startValue.x1):(startValue.x));
            // The same endpoint choice as the line case, written as a nested conditional.
            float _y0 = (startValue.operation == 3)?(startValue.y2):((startValue.operation == 2)?(startValue.y1):(startValue.y));

            // B(t) = (1-t)^2 * p0 + 2t(1-t) * p1 + t^2 * p2   t:[0,1]
            x = (1-fraction) * (1-fraction) * _x0
                    + 2 * (1-fraction) * fraction * endValue.x
                    + fraction * fraction * endValue.x1;

            y = (1-fraction) * (1-fraction) * _y0
                    + 2 * (1-fraction) * fraction * endValue.y
                    + fraction * fraction * endValue.y1;

        } else {  //未知

            // Unknown operation codes behave like a move-to.
            x = endValue.x;
            y = endValue.y;

        }

        return new ViewPoint(x,y);
    }

}
