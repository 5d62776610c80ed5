/*
 * Binds PostBean items to feed rows. Each row shows an avatar, name, relative time, a follow
 * button, text, an optional image, a tag strip and four action buttons. Clicks on the post image
 * open ShowImageActivity with that post's image URL. Other row clicks go to the
 * OnPostListClickListener along with the row position, and tag clicks open TagNoteListActivity.
 * Shared state set outside getView decides how rows render: the uid read once from preferences,
 * the isMyprofile header choice and one LayoutParams reused by every tag view.
 */
package com.renrenix.sns.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.a.ShowImageActivity;
import com.renrenix.sns.a.TagNoteListActivity;
import com.renrenix.sns.ad.bad.UpdateableAdapter;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.i.OnPostListClickListener;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.cache.ImageLoader;
import com.renrenix.sns.v.FixLinearLayout;
import com.renrenix.sns.v.RoundImageView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Details:post list adapter
 */
public class PostListAdapter extends UpdateableAdapter<PostBean> {

    private ImageLoader imageLoader;

    private Context context;
    /**
     * Shared by every tag TextView that setTags creates; the 5 left and top margins are raw
     * pixels, not dp.
     */
    private LinearLayout.LayoutParams params;

    private OnPostListClickListener postListClickListener;

    /**
     * Set through setBusy and read only by setImage.
     */
    private boolean isBusy = false;

    PrettyTime prettyTime;

    /**
     * Read once in the constructor and compared with each post's uid to hide the follow button on
     * the user's own posts; a later change to the preference is not seen by this adapter.
     */
    int uid;
    /**
     * Chooses which header variant getView shows: the rl_me layout when true, rl_other otherwise.
     */
    boolean isMyprofile = false;

    public PostListAdapter(Context context) {
        super(true, 0);
        this.context = context;
        imageLoader = new ImageLoader(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.topMargin = 5;
        // Chinese-locale PrettyTime turns post timestamps into relative-time text for the time
        // label.
        prettyTime = new PrettyTime(new Locale("zh"));

        SharedPreferences sp = context.getSharedPreferences("renrenix", Context.MODE_PRIVATE);
        // Defaults to 0 when the "uId" key is missing.
        uid = sp.getInt("uId", 0);
    }

    public void setPostListClickListener(OnPostListClickListener listener) {
        this.postListClickListener = listener;
    }

    public void setBusy(boolean busy) {
        this.isBusy = busy;
    }

    public void setMyprofile(boolean isMyprofile) {
        this.isMyprofile = isMyprofile;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated; recycled rows already carry their child views from an
        // earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.postlist_adapter_layout, null);
            // The rest of getView reaches child views through convertView.getTag with these same
            // ids, so any id read later must be listed here.
            ViewUtil.storeToTag(
                    convertView,
                    R.id.postlist_usericon, // 0
                    R.id.postlist_username, //1
                    R.id.postlist_time,  //2
                    R.id.postlist_guanzhu, //3
                    R.id.postlist_postimage, //4
                    R.id.postlist_content, //5
                    R.id.postlist_loadmore, //6
                    R.id.postlist_tag_edit_layout, //7
                    R.id.postlist_tag, //8
                    R.id.postlist_reply, //9
                    R.id.postlist_like, //10
                    R.id.postlist_fav, //11
                    R.id.postlist_share, //12
                    R.id.postlist_username_me,//13
                    R.id.postlist_time_me, //14
                    R.id.rl_other,
                    R.id.rl_me
            );
        }

        RoundImageView icon = (RoundImageView) convertView.getTag(R.id.postlist_usericon);
        // A fresh MyOnclick is made on each bind so that a recycled row's listeners carry its
        // current position, not the one it was first built for.
        icon.setOnClickListener(new MyOnclick(position));

        TextView name, time;
        // Both layouts get their visibility set on every bind because a recycled row may have
        // either one showing; name and time then point at that variant's TextViews.
        if (isMyprofile) {
            convertView.findViewById(R.id.rl_other).setVisibility(View.GONE);
            convertView.findViewById(R.id.rl_me).setVisibility(View.VISIBLE);
            name = (TextView) convertView.getTag(R.id.postlist_username_me);
            time = (TextView) convertView.getTag(R.id.postlist_time_me);
        } else {
            convertView.findViewById(R.id.rl_other).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.rl_me).setVisibility(View.GONE);
            name = (TextView) convertView.getTag(R.id.postlist_username);
            time = (TextView) convertView.getTag(R.id.postlist_time);
        }
        TextView guanzhu = (TextView) convertView.getTag(R.id.postlist_guanzhu);
        guanzhu.setOnClickListener(new MyOnclick(position));

        ImageView img = (ImageView) convertView.getTag(R.id.postlist_postimage);
        img.setOnClickListener(new MyOnclick(position));

        TextView content = (TextView) convertView.getTag(R.id.postlist_content);
        // Long text is cut to three lines with a trailing ellipsis; the loadmore button below is
        // driven by character count instead.
        content.setMaxLines(3);
        content.setEllipsize(TextUtils.TruncateAt.END);

        TextView all_btn = (TextView) convertView.getTag(R.id.postlist_loadmore);
        all_btn.setOnClickListener(new MyOnclick(position));

        LinearLayout tag_linear = (LinearLayout) convertView.getTag(R.id.postlist_tag_edit_layout);
        FixLinearLayout tag_linear_in = (FixLinearLayout) convertView.getTag(R.id.postlist_tag);

        TextView reply_iv = (TextView) convertView.getTag(R.id.postlist_reply);
        reply_iv.setOnClickListener(new MyOnclick(position));
        TextView like_iv = (TextView) convertView.getTag(R.id.postlist_like);
        like_iv.setOnClickListener(new MyOnclick(position));
        TextView fav_iv = (TextView) convertView.getTag(R.id.postlist_fav);
        fav_iv.setOnClickListener(new MyOnclick(position));
        TextView share_iv = (TextView) convertView.getTag(R.id.postlist_share);
        share_iv.setOnClickListener(new MyOnclick(position));

        PostBean post = getItem(position);


        // Fields are bound only for non-null posts of type 1.
        if (post != null && post.getType() == 1) {

            // A null or empty face URL falls back to the bundled drawable.
            if (post.getFaceUrl() != null && !post.getFaceUrl().equals("")) {
                setImage(post.getFaceUrl(), icon);
            } else {
                icon.setImageResource(R.drawable.icon_mainnav_05);
            }
            name.setText(post.getNickname());

            Date mDate = new Date();
            // Timeline is in seconds; the 1000L factor makes the product a long, so a value like
            // 1,500,000,000 becomes 1,500,000,000,000 ms without int overflow. Spaces are then
            // stripped from the PrettyTime text.
            mDate.setTime(post.getTimeline() * 1000L);
            time.setText(prettyTime.format(mDate).replace(" ", ""));

            // The follow button is hidden for the user's own posts and for posts whose author is
            // already a friend; otherwise it is shown with its text, background and color reset.
            if (uid == post.getUid()) {
                guanzhu.setVisibility(View.GONE);
            } else {
                guanzhu.setVisibility(View.VISIBLE);
                if (post.getFriend()) {
                    guanzhu.setVisibility(View.GONE);
                } else {
                    guanzhu.setVisibility(View.VISIBLE);
                    guanzhu.setText(context.getString(R.string.guanzhu));
                    guanzhu.setBackgroundResource(R.drawable.btn_guanzhu_select);
                    guanzhu.setTextColor(context.getResources().getColor(R.color.guanzhu_color));
                }
            }

            // Shown once the text reaches 80 characters: 79 hides the button, 80 shows it.
            if (post.getPost() != null && !post.getPost().equals("") && post.getPost().length() >= 80) {
                all_btn.setVisibility(View.VISIBLE);
            } else {
                all_btn.setVisibility(View.GONE);
            }

            if (post.getPost() != null && !post.getPost().equals("")) {
                content.setVisibility(View.VISIBLE);
                content.setText(post.getPost());
            } else {
                content.setVisibility(View.GONE);
            }

            // Selected state drives the like button's appearance for posts the user has liked.
            like_iv.setSelected(post.getLike());

            // A positive count shows the number; zero or less shows the fixed label text instead.
            // Replies below follow the same rule.
            if (post.getLiketimes() > 0) {
                like_iv.setText(post.getLiketimes() + "");
            } else {
                like_iv.setText("赞");
            }

            if (post.getReplies() > 0) {
                reply_iv.setText(post.getReplies() + "");
            } else {
                reply_iv.setText("评论");
            }

            if (post.getFav()) {
                fav_iv.setText(R.string.shoucanged);
            } else {
                fav_iv.setText(R.string.shoucang);
            }

            // Rows without an image hide the ImageView so recycled rows don't keep showing a
            // previous post's picture.
            if (post.getImg() != null && !post.getImg().equals("")) {
                setImage(post.getImg(), img);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }

        // This runs for every row, null posts included, and covers recycled rows by hiding the
        // strip when there are no tags.
        if(post != null && post.getTags() !=null&& post.getTags().size()>0) {
            // isShown is false when the strip or any ancestor is hidden, so visibility is set
            // whenever the strip is not currently on screen.
            if (!tag_linear.isShown()) {
                tag_linear.setVisibility(View.VISIBLE);
            }
            setTags(tag_linear_in, post.getTags(), position);
        }
        else{
            tag_linear.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * The view is cast to ImageView, so callers must pass one.
     */
    private void setImage(String url, View image) {
        if (isBusy) {
            imageLoader.DisplayImage(url, (ImageView) image, false);
        } else {
            imageLoader.DisplayImage(url, (ImageView) image, false);
        }
    }

    private void setTags(FixLinearLayout linear, List<TagBean> tags, int positon) {
        // Clearing first stops a recycled row from stacking the previous post's tags onto the new
        // ones.
        linear.removeAllViews();
        for (TagBean tag : tags) {
            TextView tv = new TextView(context);
            tv.setTextColor(context.getResources().getColor(R.color.huiseadadad));
            tv.setPadding(5, 2, 5, 2);
            // The single-argument setTextSize takes sp, while the padding above is in pixels.
            tv.setTextSize(14);

            tv.setText(tag.getTagtitle());

            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Each tag view keeps its TagBean as its tag so the shared listener class can tell
            // which tag was tapped.
            tv.setOnClickListener(new MyTagClickListenr(positon));
            tv.setTag(tag);
            linear.addView(tv);
        }
    }

    /**
     * Click handler bound to one row position, created anew on each getView.
     */
    public class MyOnclick implements View.OnClickListener {

        private int position;

        public MyOnclick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Dispatches on view id: the post image opens the full image viewer, and every other
            // view goes to the external listener.
            if (view.getId() == R.id.postlist_postimage) {//查看大图片
                context.startActivity(ShowImageActivity.getIntent(context, getItem(position).getImg()));
            } else {//其它
                // With no listener set, these clicks do nothing.
                if (postListClickListener != null) {
                    postListClickListener.onPostListClick(view, position);
                }
            }
        }
    }

    /**
     * Opens the tag's note list for the post at the stored row position.
     */
    public class MyTagClickListenr implements View.OnClickListener {
        private int position;

        public MyTagClickListenr(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The tag is the TagBean stored by setTags; a view without one is ignored.
            TagBean bean = (TagBean) v.getTag();
            if (bean != null) {
                // Passes the tag id together with the uid of the post's author.
                context.startActivity(TagNoteListActivity.getIntent(context, bean.getTagid(), getItem(position).getUid()));
            }
        }
    }
}
