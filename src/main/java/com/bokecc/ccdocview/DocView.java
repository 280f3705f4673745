/*
 * Keeps the whiteboard strokes of every document page in one static map and draws those of the
 * page now shown. Messages given to drawContent go into the map under a "docid-page" key: type 0
 * empties that page's list, type 9 removes the strokes with a matching drawid, and any other type
 * is appended. onDraw reads the current page's list through currentStrokes and scales the stored
 * fractions to the view size. The user's own touches are collected as fractions and handed to
 * CCAtlasClient on finger up; undo and clear also only send requests, so the map changes only
 * through drawContent.
 */
package com.bokecc.ccdocview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.callback.IDocView;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.doc.PageInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The draw layer over the document page: keeps the strokes of every page (type 2 line, 10 eraser,
 * 9 undo of one stroke, 0 clear), draws those of the current page, and while drawing is allowed
 * sends the user's own strokes to the room.
 */
public class DocView extends View implements IDocView {
    /** Strokes by page ("docid-page"). */
    public static final Map<String, List<JSONObject>> drawingData = new HashMap<>();

    /**
     * One Paint is reused for every segment; onDraw resets its width and colour for each stroke.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageInfo pageInfo;
    /**
     * False by default, so touches pass through until setDrawable(true) is called.
     */
    private boolean drawable;
    private String color = "0xff0000";
    private float thickness = 4;
    /**
     * The stroke being drawn, from ACTION_DOWN to ACTION_UP; it is null between strokes.
     */
    private ArrayList<LinePoint> line;

    public DocView(Context context) {
        this(context, null);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * For docId "d1" and page 3 this gives "d1-3", the key that drawingData uses.
     */
    private String key(String docId, int page) {
        return docId + "-" + page;
    }

    private String currentKey() {
        // Null until a page has been set, which makes currentStrokes fall back to an empty list.
        return pageInfo == null ? null : key(pageInfo.getDocId(), pageInfo.getPageIndex());
    }

    @Override
    public void setWebViewData(JSONObject value) {
        try {
            // On a JSONException the previous pageInfo is kept, yet the view still redraws.
            pageInfo = new PageInfo(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postInvalidate();
    }

    @Override
    public void setDocBackground(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        postInvalidate();
    }

    @Override
    public void setHistoryData(JSONObject page) {
        setWebViewData(page);
    }

    @Override
    public void drawContent(JSONObject draw) {
        try {
            // getString and getInt throw when docid or page is missing, which skips the whole
            // message.
            String k = key(draw.getString("docid"), draw.getInt("page"));
            List<JSONObject> strokes = drawingData.get(k);
            if (strokes == null) {
                strokes = new ArrayList<>();
                drawingData.put(k, strokes);
            }
            // optInt gives 0 when type is absent, so a message without a type clears the page.
            int type = draw.optInt("type");
            if (type == 0) {
                strokes.clear();
            } else if (type == 9) {
                // Every stroke with this drawid is removed, and the type 9 message itself is not
                // stored.
                String drawId = draw.optString("drawid");
                for (Iterator<JSONObject> it = strokes.iterator(); it.hasNext(); ) {
                    if (drawId.equals(it.next().optString("drawid"))) {
                        it.remove();
                    }
                }
            } else {
                strokes.add(draw);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postInvalidate();
    }

    @Override
    public void drawContent(JSONArray draws) {
        for (int i = 0; i < draws.length(); i++) {
            JSONObject item = draws.optJSONObject(i);
            if (item != null) {
                // Items wrapped as {"data": {...}} are unwrapped; bare stroke objects are passed
                // on as they are.
                drawContent(item.has("data") ? item.optJSONObject("data") : item);
            }
        }
    }

    /** The strokes shown on the current page. */
    public List<JSONObject> currentStrokes() {
        List<JSONObject> strokes = currentKey() == null ? null : drawingData.get(currentKey());
        // When a list exists this returns the live list from drawingData, so later additions show
        // on the next onDraw; the empty fallback is a new list and is never stored.
        return strokes == null ? new ArrayList<JSONObject>() : strokes;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public void setStrokeStyle(String color, float thickness) {
        this.color = color;
        this.thickness = thickness;
    }

    /** Takes back the user's last stroke on this page. */
    public void undo() {
        List<JSONObject> strokes = currentStrokes();
        String myId = CCAtlasClient.getInstance().getUserId();
        // Walks from the newest stroke back and stops at the first one whose viewerid is this
        // user's id, skipping other users' strokes; nothing is removed locally here.
        for (int i = strokes.size() - 1; i >= 0; i--) {
            if (myId != null && myId.equals(strokes.get(i).optString("viewerid")) && pageInfo != null) {
                CCAtlasClient.getInstance().undo(pageInfo.getFileName(), pageInfo.getPageIndex(),
                        pageInfo.getDocId(), strokes.get(i).optString("drawid"));
                return;
            }
        }
    }

    /** Clears this page for everyone. */
    public void clear() {
        if (pageInfo != null) {
            CCAtlasClient.getInstance().clear(pageInfo.getFileName(), pageInfo.getPageIndex(),
                    pageInfo.getDocId(), String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go on to the views below when drawing is off or before
        // layout; the size check also keeps the divisions below away from zero.
        if (!drawable || pageInfo == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Points are stored as fractions of the view: a touch at x 540 in a 1080 px wide view
        // gives 0.5.
        LinePoint point = new LinePoint(event.getX() / getWidth(), event.getY() / getHeight());
        switch (event.getAction()) {
            // Returning true on ACTION_DOWN is what makes Android deliver the following MOVE and
            // UP events.
            case MotionEvent.ACTION_DOWN:
                line = new ArrayList<>();
                line.add(point);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A MOVE without a DOWN seen before, as when drawing was enabled mid-gesture, is
                // ignored.
                if (line != null) {
                    line.add(point);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (line != null) {
                    line.add(point);
                    // The finished line is only sent; this view does not draw it itself, since
                    // onDraw shows only strokes stored through drawContent.
                    CCAtlasClient.getInstance().sendLine(pageInfo.getFileName(), pageInfo.getPageIndex(),
                            pageInfo.getDocId(), pageInfo.getWith(), pageInfo.getHeight(), color, thickness,
                            line, String.valueOf(System.currentTimeMillis()));
                    // Clearing the line keeps a later MOVE from adding to a stroke already sent.
                    line = null;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (JSONObject stroke : currentStrokes()) {
            JSONArray points = stroke.optJSONArray("draw");
            if (points == null) {
                continue;
            }
            // Thickness defaults to 4 when the stroke has none.
            paint.setStrokeWidth((float) stroke.optDouble("thickness", 4));
            // Type 10 strokes are painted in white.
            paint.setColor(stroke.optInt("type") == 10 ? Color.WHITE : parseColor(stroke.optString("color")));
            // Segments join consecutive points, so a stroke with a single point draws nothing.
            for (int i = 1; i < points.length(); i++) {
                JSONObject a = points.optJSONObject(i - 1);
                JSONObject b = points.optJSONObject(i);
                canvas.drawLine((float) a.optDouble("x") * getWidth(), (float) a.optDouble("y") * getHeight(),
                        (float) b.optDouble("x") * getWidth(), (float) b.optDouble("y") * getHeight(), paint);
            }
        }
    }

    private static int parseColor(String color) {
        try {
            // "0xff0000" loses its "0x" and parses to 0xff0000; the OR with 0xff000000 adds full
            // opacity, giving opaque red; "#00ff00" is handled the same way.
            return 0xff000000 | Integer.parseInt(color.replace("0x", "").replace("#", ""), 16);
        } catch (NumberFormatException e) {
            // Empty or malformed colours fall back to red.
            return Color.RED;
        }
    }
}
