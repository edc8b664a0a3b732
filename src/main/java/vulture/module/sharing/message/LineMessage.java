/*
 * Holds one stroke as an ordered list of points plus id, c and seq fields, and serializes it with
 * toJson. Callers fill the point list in place through getP, since there is no setter for it.
 * toJson writes only the type and the points, so id, c and seq never reach the JSON output.
 */
package vulture.module.sharing.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineMessage extends BaseMessage {

    private ArrayList<PointInfo> p;
    private String id;
    private int c;
    private long seq;

    public LineMessage() {
        super(LineType);
        p = new ArrayList<>();
    }

    public int getC() {
        return c;
    }

    public String getId() {
        return id;
    }

    public ArrayList<PointInfo> getP() {
        return p;
    }

    public long getSeq() {
        return this.seq;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            JSONArray points = new JSONArray();
            for (PointInfo info : getP()) {
                JSONObject point = new JSONObject();
                point.put("x", info.getX());
                point.put("y", info.getY());
                // A positive w also writes the point's c, w of 0 writes w alone, and the default
                // -1 writes only x and y; e.g. x=5, y=7, w=2, c="a" gives
                // {"x":5,"y":7,"w":2,"c":"a"}.
                if (info.getW() > 0) {
                    point.put("w", info.getW());
                    point.put("c", info.getC());
                } else if (info.getW() == 0) {
                    point.put("w", info.getW());
                }
                points.put(point);
            }
            jsonObject.put("p", points);
        } catch (JSONException e) {
            return null;
        }
        return jsonObject.toString();
    }

    public static class PointInfo {

        /**
         * Defaults are coordinates 0, c empty and w -1, so an untouched point serializes as just x
         * and y.
         */
        private int x = 0, y = 0;
        private String c = "";
        // 大于0表示改变笔触，等于0表示结束当前点
        private int w = -1;

        public String getC() {
            return this.c;
        }

        public int getW() {
            return this.w;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
