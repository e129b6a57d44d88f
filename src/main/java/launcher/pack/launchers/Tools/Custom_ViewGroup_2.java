package launcher.pack.launchers.Tools;

import android.content.Context;
import android.util.AttributeSet;

import launcher.pack.launchers.Activities.Main;

/**
 * The dock: the same view as the grid, with the dock's drop handlers.
 */
public class Custom_ViewGroup_2 extends Custom_ViewGroup_1 {

    public Custom_ViewGroup_2(Context context) {
        super(context);
    }

    public Custom_ViewGroup_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void On_Sort(int from, int to) {
        Main.Small_List_Sorter(from, to);
    }

    @Override
    protected void On_Drop_Outside(int from) {
        Main.Small_List_Drag_Drop_Control(from);
    }
}
