/*
 * Shows each item as a 100dp-tall TextView holding the item's string followed by its position. One
 * shared listener toasts the position of the tapped row, read from the row's R.id.item_data tag.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.u.ViewUtil;

public class TestAdapter extends UpdateableAdapter<Object> {

    private Context context;

    /**
     * One listener serves all rows; position comes from the view's tag, not from a captured
     * variable.
     */
    View.OnClickListener click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer pos= (Integer) v.getTag(R.id.item_data);
            ViewUtil.toast(context,"click     pos   "+pos);
        }
    };

    public TestAdapter(Context context) {
        super(true, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tv;
        if (convertView == null) {
            tv = new TextView(context);
            convertView=tv;
            // AbsListView.LayoutParams is the type list rows expect; the height is 100dp converted
            // to pixels by dip2px.
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtil.dip2px(context,100));
            tv.setLayoutParams(params);
        }
        else{
            tv= (TextView) convertView;
        }

        // Items are cast to String, and String.valueOf turns a null into "null"; item "a" at
        // position 3 gives "a3".
        String text=String.valueOf((String) getItem(position))+position;

        tv.setText(text);

        tv.setOnClickListener(click);
        // The tag is rewritten on each bind so a recycled row reports its new position.
        tv.setTag(R.id.item_data,position);


        return convertView;
    }
}
