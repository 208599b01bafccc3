package renterix.com.raworkapp_android.view.custom.launcher;

/**
 * One segment end of an animation path. operation: 0 start point, 1 line to (x, y),
 * 2 quadratic Bezier (control x, y; end x1, y1), 3 cubic Bezier (controls x, y and x1, y1;
 * end x2, y2). See ViewPathEvaluator.
 */
public class ViewPoint {
    public float x, y;
    public float x1, y1;
    public float x2, y2;
    public int operation;

    public ViewPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static ViewPoint moveTo(float x, float y) {
        ViewPoint point = new ViewPoint(x, y);
        point.operation = 0;
        return point;
    }

    public static ViewPoint lineTo(float x, float y) {
        ViewPoint point = new ViewPoint(x, y);
        point.operation = 1;
        return point;
    }

    public static ViewPoint quadTo(float x, float y, float x1, float y1) {
        ViewPoint point = new ViewPoint(x, y);
        point.x1 = x1;
        point.y1 = y1;
        point.operation = 2;
        return point;
    }
}
