// Stand-in for the B4A runtime's ViewWrapper: the base of the view objects. Left, Top, Width and
// Height are the absolute values given to AddView or set later; Click and LongClick raise
// <event>_click and <event>_longclick.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> {
    public static int lastId;
    protected BA ba;
    protected String eventName = "";
    private T view;

    public T getObject() {
        return view;
    }

    public void setObject(T view) {
        this.view = view;
    }

    public boolean IsInitialized() {
        return view != null;
    }

    /** Makes the view that Initialize wraps. */
    protected T createView(Context context) {
        throw new UnsupportedOperationException();
    }

    public void Initialize(final BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        view = createView(ba.context);
        view.setId(++lastId);
        if (this.eventName.isEmpty())
            return;
        if (ba.subExists(this.eventName + "_click"))
            view.setOnClickListener(v -> raise("_click"));
        if (ba.subExists(this.eventName + "_longclick"))
            view.setOnLongClickListener(v -> {
                raise("_longclick");
                return true;
            });
    }

    protected Object raise(String suffix, Object... params) {
        return eventName.isEmpty() ? null : ba.raiseEvent(view, eventName + suffix, params);
    }

    private ViewGroup.LayoutParams lp() {
        return view.getLayoutParams();
    }

    private void changed() {
        view.setLayoutParams(view.getLayoutParams());
    }

    public int getLeft() {
        return lp() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp()).left : view.getLeft();
    }

    public int getTop() {
        return lp() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp()).top : view.getTop();
    }

    public int getWidth() {
        return lp() != null && lp().width >= 0 ? lp().width : view.getWidth();
    }

    public int getHeight() {
        return lp() != null && lp().height >= 0 ? lp().height : view.getHeight();
    }

    public void setWidth(int width) {
        lp().width = width;
        changed();
    }

    public void setHeight(int height) {
        lp().height = height;
        changed();
    }

    public void setColor(int color) {
        view.setBackgroundColor(color);
    }

    public void setBackground(android.graphics.drawable.Drawable drawable) {
        view.setBackground(drawable);
    }

    public boolean getVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    public Object getTag() {
        return view.getTag();
    }

    public void setTag(Object tag) {
        view.setTag(tag);
    }

    public Object getParent() {
        return view.getParent();
    }

    public void setPadding(int[] padding) {
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public void RequestFocus() {
        view.requestFocus();
    }

    public void Invalidate() {
        view.invalidate();
    }

    public void RemoveView() {
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
