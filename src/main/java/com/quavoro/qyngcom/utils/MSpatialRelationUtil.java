/*
 * Geometry helpers on LatLng points that extend the Baidu SpatialRelationUtil: a
 * polygon-containment check for a point or for the midpoint of two points, a collinearity test,
 * and segment-crossing tests. For the crossing path, each LatLng becomes a private Point with x as
 * latitude and y as longitude. CalParam then builds line coefficients, and getIntersectPoint
 * solves the two lines. Finally the solution is checked against both segments' coordinate ranges.
 * All methods are static and share no state.
 */
package com.quavoro.qyngcom.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;

import java.util.List;

public class MSpatialRelationUtil extends SpatialRelationUtil {
    /**
     * 判断两点的中心点是否在多边形内
     *
     * @param polygon
     * @param latLng1
     * @param latLng2
     * @return
     */
    public static boolean isInArea(List<LatLng> polygon, LatLng latLng1, LatLng latLng2) {

        /**计算两点的中心点**/
        double latitude = (latLng1.latitude + latLng2.latitude) / 2;
        double longitude = (latLng1.longitude + latLng2.longitude) / 2;
        LatLng point = new LatLng(latitude, longitude);
        // The midpoint is a plain average of each coordinate, e.g. (30, 120) and (32, 122) give
        // (31, 121), and it is then tested through the inherited isPolygonContainsPoint.
        return isInArea(polygon, point);
    }

    /**
     * 判断点是否在多边形内
     *
     * @param polygon
     * @param point
     * @return
     */
    public static boolean isInArea(List<LatLng> polygon, LatLng point) {
        return isPolygonContainsPoint(polygon, point);
    }

    /**
     * Reports whether every point lies on the line through the first two points; a null list or
     * one with fewer than three points returns true without any check.
     */
    public static boolean isOnLine(List<LatLng> checkPoint) {

        if (checkPoint != null && checkPoint.size() >= 3) {
            LatLng point1 = checkPoint.get(0);
            LatLng point2 = checkPoint.get(1);

            double lastLtd = point1.latitude;
            double lastLnd = point1.longitude;

            double curLtd = point2.latitude;
            double curLnd = point2.longitude;

            // When the first two points share a latitude, including when they are the same point,
            // only latitude is compared for the rest, exactly; the longitude branch below works
            // the same way.
            if (lastLtd == curLtd) { // 纬度相同

                for (int i = 2; i < checkPoint.size(); i++) {

                    if (checkPoint.get(i).latitude != lastLtd) {
                        return false;
                    }
                }

            } else if (lastLnd == curLnd) { // 经度相同
                for (int i = 2; i < checkPoint.size(); i++) {

                    if (checkPoint.get(i).longitude != lastLnd) {
                        return false;
                    }
                }
            } else {
                /**y=kx+b*/
                double k = (curLnd - lastLnd) / (curLtd - lastLtd);
                // This is lon1 - k * lat1 over the common denominator lat2 - lat1, which is
                // nonzero here because equal latitudes took the first branch.
                double b = (lastLnd * curLtd - lastLtd * curLnd) / (curLtd - lastLtd);
                for (int i = 2; i < checkPoint.size(); i++) {

                    // Both sides pass through NumberUtil.keepPrecision with 6 before the exact ==
                    // test, and the first point that differs returns false.
                    if (NumberUtil.keepPrecision(checkPoint.get(i).longitude, 6) == NumberUtil.keepPrecision(checkPoint.get(i).latitude * k + b, 6)) {
                        continue;
                    } else {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Tests the segment from latLngP1 to the list's last point against every edge of the closed
     * polygon the list forms; two or fewer points return false.
     */
    public static boolean isIntersection(LatLng latLngP1, List<LatLng> latLngs) {
        int count = latLngs.size();//获取集合的大小
        if (count > 2) {//集合大小大于2的时候计算
            LatLng latLngQ2 = latLngs.get(count - 1);//获取最后一个点
            return isIntersection(latLngP1, latLngQ2, latLngs);//返回两点之间是否有相交的边
        }
        return false;//不构成封闭条件则返回false
    }

    public static boolean isIntersection(LatLng latLngP1, LatLng latLngP2, List<LatLng> latLngs) {
        int count = latLngs.size();//获取集合的大小
        if (count > 2) {//集合大小大于2的时候计算
            for (int i = 0; i < count; i++) {
                // The last index wraps to 0, so the closing edge from the last point back to the
                // first is tested too.
                int nextf = i == count - 1 ? 0 : i + 1;
                LatLng latLngQ1 = latLngs.get(i);
                LatLng latLngQ2 = latLngs.get(nextf);
                // An edge that is the tested segment itself, in either direction, is skipped; the
                // match uses reference equality, so a separate LatLng with the same coordinates is
                // not skipped.
                if ((latLngP1 == latLngQ1 && latLngP2 == latLngQ2) ||
                        (latLngP1 == latLngQ2 && latLngP2 == latLngQ1)) {
                    continue;
                }
                // Returns on the first crossing edge; only when no edge crosses does the loop fall
                // through to false.
                if (isIntersection(latLngP1, latLngP2, latLngQ1, latLngQ2))
                    return true;
            }
        }
        return false;
    }

    public static boolean isIntersection(LatLng p1, LatLng p2, LatLng p3, LatLng p4) {
        // x carries latitude and y longitude; the LatLng overload of getIntersectPoint maps them
        // back in the same order.
        Point LinePoint1 = new Point(p1.latitude, p1.longitude);
        Point LinePoint2 = new Point(p2.latitude, p2.longitude);
        Point LinePoint3 = new Point(p3.latitude, p3.longitude);
        Point LinePoint4 = new Point(p4.latitude, p4.longitude);

        Param param1 = CalParam(LinePoint1, LinePoint2);
        Param param2 = CalParam(LinePoint3, LinePoint4);

        // The infinite lines are solved here; null means parallel or coincident lines, which count
        // as not crossing.
        Point IntersectPoint = getIntersectPoint(param1, param2);
        if (IntersectPoint == null)
            return false;
        double x = NumberUtil.keepPrecision(IntersectPoint.x, 6);
        double y = NumberUtil.keepPrecision(IntersectPoint.y, 6);


        // The bounds and the intersection all go through keepPrecision with 6, so the range tests
        // compare values handled the same way.
        double L1minX = NumberUtil.keepPrecision(Math.min(LinePoint1.x, LinePoint2.x), 6); //计算两点的x, y最大最小值
        double L1maxX = NumberUtil.keepPrecision(Math.max(LinePoint1.x, LinePoint2.x), 6);
        double L1minY = NumberUtil.keepPrecision(Math.min(LinePoint1.y, LinePoint2.y), 6);
        double L1maxY = NumberUtil.keepPrecision(Math.max(LinePoint1.y, LinePoint2.y), 6);

        double L2minX = NumberUtil.keepPrecision(Math.min(LinePoint3.x, LinePoint4.x), 6);
        double L2maxX = NumberUtil.keepPrecision(Math.max(LinePoint3.x, LinePoint4.x), 6);
        double L2minY = NumberUtil.keepPrecision(Math.min(LinePoint3.y, LinePoint4.y), 6);
        double L2maxY = NumberUtil.keepPrecision(Math.max(LinePoint3.y, LinePoint4.y), 6);

        //排除边缘情况
        boolean cond1 = (L1minX == L1maxX || (x > L1minX && x < L1maxX)) && (L1minY == L1maxY || (y > L1minY && y < L1maxY)); //交点在线段1上
        boolean cond2 = (L2minX == L2maxX || (x > L2minX && x < L2maxX)) && (L2minY == L2maxY || (y > L2minY && y < L2maxY));//且交点也在线段2上
        return cond1 && cond2;
    }


    /**
     * Returns where the two infinite lines meet without checking that the point lies on either
     * segment; null when the lines are parallel or coincident.
     */
    public static LatLng getIntersectPoint(LatLng latLngP1, LatLng latLngP2, LatLng latLngQ1, LatLng latLngQ2) {

        Point LinePoint1 = new Point(latLngP1.latitude, latLngP1.longitude);
        Point LinePoint2 = new Point(latLngP2.latitude, latLngP2.longitude);
        Point LinePoint3 = new Point(latLngQ1.latitude, latLngQ1.longitude);
        Point LinePoint4 = new Point(latLngQ2.latitude, latLngQ2.longitude);

        Param param1 = CalParam(LinePoint1, LinePoint2);
        Param param2 = CalParam(LinePoint3, LinePoint4);

        Point IntersectPoint = getIntersectPoint(param1, param2);
        if (IntersectPoint == null)
            return null; //平行或重合，没有唯一交点
        LatLng latLng = new LatLng(IntersectPoint.getX(), IntersectPoint.getY());

        return latLng;

    }

    /**
     * 计算过两点的直线一般式 k*x + m*y + b = 0 的参数
     */
    public static Param CalParam(Point LinePoint1, Point LinePoint2) {
        // Example: (0,0) and (2,2) give k = 2, m = -2, b = 0; m is negative, so all three become
        // -2, 2, 0, the line y = x.
        double k, b, m;

        double Ay = LinePoint1.getY();
        double By = LinePoint2.getY();
        double Bx = LinePoint2.getX();
        double Ax = LinePoint1.getX();
        k = By - Ay; // y2-y1
        m = Ax - Bx; // x1-x2
        // Expands to Bx*Ay - Ax*By, the constant x2*y1 - x1*y2.
        b = (Bx - Ax) * Ay - Ax * (By - Ay); //x2*y1-x1*y2
        //一般式: (y2-y1) * x + (x1-x2) * y + x2*y1-x1*y2 = 0
        if (m < 0) {
            k = -k;
            b = -b;
            m = -m;
        } else if (m == 0) {

            if (k < 0) {
                k = -k;
                b = -b;

                //m=0,k>=0, 不做处理
            }
        }

        // The order is x coefficient, y coefficient, constant, matching lineA, lineB and lineC in
        // the solver.
        Param param = new Param(k, m, b);
        return param;
    }

    /**
     * 计算出两条直线的交点
     *
     * @param param1 第一条直线的参数
     * @param param2 第二条直线的参数
     */
    public static Point getIntersectPoint(Param param1, Param param2) {
        return getIntersectPoint(param1.lineA, param1.lineB, param1.lineC, param2.lineA, param2.lineB, param2.lineC);
    }

    /**
     * 计算出直线 a1*x + b1*y + c1 = 0 与 a2*x + b2*y + c2 = 0 的交点
     *
     * @param a1 第一条直线的参数
     * @param b1 第一条直线的参数
     * @param c1 第一条直线的参数
     * @param a2 第二条直线的参数
     * @param b2 第二条直线的参数
     * @param c2 第二条直线的参数
     */
    public static Point getIntersectPoint(double a1, double b1,
                                          double c1, double a2, double b2, double c2) {

        // D is the determinant of the system a*x + b*y = -c; it is zero exactly when the two lines
        // share a direction.
        double D = a1 * b2 - a2 * b1;

        if (D == 0) return null; //平行或重合，没有唯一交点

        // Cramer's rule. With -2x + 2y = 0 and 2x + 2y - 4 = 0: D = -8, P = (-4*2 - 0) / -8 = 1, Q
        // = (0 - (-4)(-2)) / -8 = 1, giving (1, 1).
        double P = (c2 * b1 - c1 * b2) / D;
        double Q = (c1 * a2 - c2 * a1) / D;
        return new Point(P, Q);

    }

    /**
     * Mutable coordinate pair used only inside this class; on the LatLng paths x holds latitude
     * and y longitude.
     */
    private static class Point {

        public Point(double xx, double yy) {
            this.x = xx;
            this.y = yy;
        }


        double x;
        double y;

        //setters and getters

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

    }

    /**
     * Coefficients of a*x + b*y + c = 0 as built by CalParam: lineA multiplies x, lineB multiplies
     * y, lineC is the constant.
     */
    private static class Param {

        public Param(double a, double b, double c) {
            this.lineA = a;
            this.lineB = b;
            this.lineC = c;
        }

        double lineA;
        double lineB;
        double lineC;
    }




}
