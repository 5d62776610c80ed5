/*
 * Binds ReplyBean items to reply rows, keeping child views in a ViewHolder stored as the row's
 * tag. A reply whose face URL is null hides its row. Other replies show an avatar, name, relative
 * time and text, and only the row at position 0 shows the reply_text layout. Avatar clicks come
 * back to this adapter's onClick, which reads the reply's uid from the avatar's tag and opens
 * MyProfileActivity.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.MyProfileActivity;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.b.ReplyBean;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.renrenix.sns.v.RoundImageView;

import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class ReplyListAdapter extends UpdateableAdapter<ReplyBean> implements View.OnClickListener {

    private ImageLoader imageLoader;

    private Context context;

    PrettyTime prettyTime;

    public ReplyListAdapter(Context context) {
        super(true, 0);
        this.context = context;
        imageLoader = new ImageLoader(context);
        prettyTime = new PrettyTime(new Locale("zh"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows build and store a holder; recycled rows reuse the holder saved on them.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_adapter_layout, null);
            holder.icon = (RoundImageView) convertView.findViewById(R.id.reply_usericon);
            holder.name = (TextView) convertView.findViewById(R.id.reply_username);
            holder.time = (TextView) convertView.findViewById(R.id.reply_time);
            holder.layoutReply = (LinearLayout) convertView.findViewById(R.id.reply_text);
            holder.content = (TextView) convertView.findViewById(R.id.reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReplyBean replyBean = getItem(position);
        // A null face URL marks a row to hide; both the row and its reply layout are set to GONE.
        if (replyBean.getFaceUrl() == null) {
            convertView.setVisibility(View.GONE);
            holder.layoutReply.setVisibility(View.GONE);
        } else {
            // Only the first position shows the reply layout, as a header above the list.
            if (position == 0) {
                holder.layoutReply.setVisibility(View.VISIBLE);
            } else {
                holder.layoutReply.setVisibility(View.GONE);
            }

            // Reset to visible because a recycled row may have been hidden by the null-face case.
            convertView.setVisibility(View.VISIBLE);
            if (replyBean.getFaceUrl() != null && !replyBean.getFaceUrl().equals("")) {
                imageLoader.DisplayImage(replyBean.getFaceUrl(), holder.icon, false);
            } else {
                holder.icon.setImageResource(R.drawable.icon_mainnav_05);
            }
            // Stores the uid so the shared onClick can open the right profile.
            holder.icon.setTag(replyBean.getUid());
            holder.icon.setOnClickListener(this);
            holder.name.setText(replyBean.getNickname());

            Date mDate = new Date();
            // Seconds times 1000L gives milliseconds as a long, and spaces are removed from the
            // PrettyTime output.
            mDate.setTime(replyBean.getTimeline() * 1000L);
            holder.time.setText(prettyTime.format(mDate).replace(" ",""));

            holder.content.setText(replyBean.getPost());
        }
        return convertView;
    }

    private class ViewHolder {
        private RoundImageView icon;
        private TextView name;
        private TextView time;
        private LinearLayout layoutReply;
        private TextView content;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed from Integer, so only views tagged with a uid should use this
        // listener.
        int uid = (Integer) v.getTag();
        context.startActivity(MyProfileActivity.getIntent(context,uid));
    }
}
