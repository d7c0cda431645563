// Stand-in for the B4A runtime's ListView: single-line and two-line-with-bitmap items; a tap
// raises <event>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<Object[]> items = new ArrayList<>();
    private SingleLineLayout singleLine;
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position)[0];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Object[] item = items.get(position);
            TextView first = line((CharSequence) item[0], 20);
            if (item[1] == null)
                return first;
            LinearLayout row = new LinearLayout(parent.getContext());
            ImageView image = new ImageView(parent.getContext());
            image.setImageBitmap((Bitmap) item[2]);
            row.addView(image, new LinearLayout.LayoutParams(dip(50), dip(50)));
            LinearLayout lines = new LinearLayout(parent.getContext());
            lines.setOrientation(LinearLayout.VERTICAL);
            lines.addView(first);
            lines.addView(line((CharSequence) item[1], 14));
            row.addView(lines);
            return row;
        }

        // Every row, two-line ones too, takes only the text colour and typeface of
        // SingleLineLayout.Label plus the fixed size passed in, so the label's own text size and
        // other settings have no effect here; the B4A ListView styles each row from its layout's
        // labels, and two-line rows from TwoLinesAndBitmap.
        private TextView line(CharSequence text, float size) {
            TextView tv = new TextView(getObject().getContext());
            TextView proto = singleLine.Label.getObject();
            tv.setTextColor(proto.getCurrentTextColor());
            tv.setTypeface(proto.getTypeface());
            tv.setTextSize(size);
            tv.setText(text);
            return tv;
        }
    };

    private static int dip(int dip) {
        return anywheresoftware.b4a.keywords.Common.DipToCurrent(dip);
    }

    public static class SingleLineLayout {
        public LabelWrapper Label = new LabelWrapper();
    }

    @Override
    protected ListView createView(Context context) {
        ListView lv = new ListView(context);
        lv.setAdapter(adapter);
        singleLine = new SingleLineLayout();
        singleLine.Label.setObject(new TextView(context));
        return lv;
    }

    @Override
    public void Initialize(BA ba, String eventName) {
        super.Initialize(ba, eventName);
        getObject().setOnItemClickListener((parent, view, position, id) -> raise("_itemclick", position,
                items.get(position)[0]));
    }

    public SingleLineLayout getSingleLineLayout() {
        return singleLine;
    }

    public void AddSingleLine(CharSequence text) {
        items.add(new Object[] {text, null, null});
        adapter.notifyDataSetChanged();
    }

    public void AddTwoLinesAndBitmap(CharSequence first, CharSequence second, Bitmap bitmap) {
        items.add(new Object[] {first, second, bitmap});
        adapter.notifyDataSetChanged();
    }

    public void Clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public int getSize() {
        return items.size();
    }

    public void SetSelection(int position) {
        getObject().setSelection(position);
    }

    public void setScrollingBackgroundColor(int color) {
        getObject().setCacheColorHint(color);
    }
}
