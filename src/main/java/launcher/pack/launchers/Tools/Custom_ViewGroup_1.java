package launcher.pack.launchers.Tools;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import launcher.pack.launchers.Activities.Main;

/**
 * The home screen's paged app grid. It holds one child per adapter item, colCount x rowCount to a
 * page, with the pages side by side. Taps, long presses, drags and page swipes are all read in
 * dispatchTouchEvent. A clickable view under the finger (the uninstall badge) keeps its own taps.
 * The listeners get null as their AdapterView, because this view is not one.
 */
public class Custom_ViewGroup_1 extends ViewGroup {

    private Adapter adapter;
    private AdapterView.OnItemClickListener Click_Listener;
    private AdapterView.OnItemLongClickListener Long_Click_Listener;
    private int Col_Count = 1, Row_Count, Grid_Gap, Page, Down_Pos;
    private float Down_X, Down_Y;
    private boolean Child_Took, Taken, Scrolling;
    private View Drag_View;
    private final int Slop;

    private final Runnable Long_Press = new Runnable() {
        @Override
        public void run() {
            Drag_View = getChildAt(Down_Pos);
            if (Long_Click_Listener != null) {
                Long_Click_Listener.onItemLongClick(null, Drag_View, Down_Pos, Down_Pos);
            }
            Lift(true);
        }
    };

    public Custom_ViewGroup_1(Context context) {
        this(context, null);
    }

    public Custom_ViewGroup_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        Slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter a) {
        adapter = a;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                Fill();
            }
        });
        Fill();
    }

    /**
     * Every item gets its view, not only the visible page: Main ends its loading when the last
     * cell's view is made.
     */
    private void Fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        Click_Listener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        Long_Click_Listener = listener;
    }

    public int getColCount() {
        return Col_Count;
    }

    public void setColCount(int count) {
        Col_Count = count;
        requestLayout();
    }

    /**
     * 0 means a single row, as in the dock.
     */
    public void setRowCount(int count) {
        Row_Count = count;
        requestLayout();
    }

    public int getGridGap() {
        return Grid_Gap;
    }

    public void setGridGap(int gap) {
        Grid_Gap = gap;
        requestLayout();
    }

    /**
     * The drop handlers. Custom_ViewGroup_2 overrides these two for the dock.
     */
    protected void On_Sort(int from, int to) {
        Main.Big_List_Sorter(from, to);
    }

    protected void On_Drop_Outside(int from) {
        Main.Big_List_Drag_Drop_Control(from);
    }

    private int Cols() {
        return Math.max(1, Col_Count);
    }

    private int Rows() {
        return Math.max(1, Row_Count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec), h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        // A child may fill its cell. Main makes a cell the icon plus a gap on each side and gives
        // the icon a fixed size, so the gap keeps icons apart and the name gets the room below.
        int cw = MeasureSpec.makeMeasureSpec(w / Cols(), MeasureSpec.AT_MOST);
        int ch = MeasureSpec.makeMeasureSpec(h / Rows(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, cw = w / Cols(), ch = (b - t) / Rows(), per = Cols() * Rows();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Page i / per starts one view width to the right of the page before it
            int x = (i / per) * w + (i % Cols()) * cw + (cw - v.getMeasuredWidth()) / 2;
            int y = (i % per / Cols()) * ch + (ch - v.getMeasuredHeight()) / 2;
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
        Snap(Page);
    }

    private void Snap(int page) {
        Page = Math.max(0, Math.min(page, (getChildCount() - 1) / (Cols() * Rows())));
        scrollTo(Page * getWidth(), 0);
    }

    private boolean Inside(float x, float y) {
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    /**
     * The item under a point of the current page (coordinates relative to this view), or -1.
     */
    private int Position_At(float x, float y) {
        if (!Inside(x, y)) {
            return -1;
        }
        int p = Page * Cols() * Rows() + (int) (y * Rows() / getHeight()) * Cols() + (int) (x * Cols() / getWidth());
        return p < getChildCount() ? p : -1;
    }

    /**
     * While dragged, the icon is drawn above the other cells and may leave this view's bounds.
     */
    private void Lift(boolean up) {
        setClipChildren(!up);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(!up);
        }
        setTranslationZ(up ? 1 : 0);
        if (Drag_View != null) {
            Drag_View.setTranslationZ(up ? 1 : 0);
        }
    }

    private void Drop(float x, float y, boolean cancel) {
        int from = Down_Pos, to = Position_At(x, y);
        Drag_View.setTranslationX(0);
        Drag_View.setTranslationY(0);
        Lift(false);
        Drag_View = null;
        // The handlers refresh the adapter, which rebuilds every child
        if (cancel) {
            return;
        }
        if (!Inside(x, y)) {
            On_Drop_Outside(from);
        } else if (to >= 0 && to != from) {
            On_Sort(from, to);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY(), dx = x - Down_X, dy = y - Down_Y;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Down_X = x;
                Down_Y = y;
                Down_Pos = Position_At(x, y);
                Taken = Scrolling = false;
                Child_Took = super.dispatchTouchEvent(e);
                if (!Child_Took && Down_Pos >= 0) {
                    postDelayed(Long_Press, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Drag_View != null) {
                    Drag_View.setTranslationX(dx);
                    Drag_View.setTranslationY(dy);
                    return true;
                }
                if (!Taken && (Math.abs(dx) > Slop || Math.abs(dy) > Slop)) {
                    // The finger moved: no tap or long press any more, and children get a cancel
                    removeCallbacks(Long_Press);
                    MotionEvent c = MotionEvent.obtain(e);
                    c.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(c);
                    c.recycle();
                    Taken = true;
                    Scrolling = Math.abs(dx) > Math.abs(dy);
                }
                if (Scrolling) {
                    int last = (getChildCount() - 1) / (Cols() * Rows());
                    scrollTo(Math.max(0, Math.min(Page * getWidth() - (int) dx, Math.max(0, last) * getWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
                removeCallbacks(Long_Press);
                if (Drag_View != null) {
                    Drop(x, y, !up);
                    return true;
                } else if (Scrolling) {
                    // A page turns on a drag past a quarter of the width or a fast flick
                    long dt = Math.max(1, e.getEventTime() - e.getDownTime());
                    boolean turn = up && (Math.abs(dx) > getWidth() / 4f || Math.abs(dx) * 1000 / dt > 400 * getResources().getDisplayMetrics().density);
                    Snap(turn ? Page - (int) Math.signum(dx) : Page);
                } else if (up && !Taken && !Child_Took && Down_Pos >= 0 && Click_Listener != null) {
                    Click_Listener.onItemClick(null, getChildAt(Down_Pos), Down_Pos, Down_Pos);
                }
                break;
        }
        if (!Taken) {
            super.dispatchTouchEvent(e);
        }
        return true;
    }
}
