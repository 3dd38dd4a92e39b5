// Stand-in for AChartEngine's series: a list of points, kept in x order; the title is not drawn.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final List<double[]> points = new ArrayList<>();

    /**
     * The title is dropped; AChartEngine keeps it for getTitle.
     */
    public XYSeries(String title) {
    }

    public void add(double x, double y) {
        int index = points.size();
        while (index > 0 && points.get(index - 1)[0] > x) {
            index--;
        }
        points.add(index, new double[]{x, y});
    }

    public void clear() {
        points.clear();
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
