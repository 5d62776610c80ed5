/*
 * Lets the user write a new post or a reply, optionally with one picture and, for new posts, with
 * tags and a share option, then sends it and closes. onCreate reads the type (and tid for replies)
 * before initView, which branches on it. The publish action item runs postContent, which hands a
 * StartManager task to appContext. The server answer is handled later in onMessageReceived: on
 * success it uploads the picture on a worker thread, using the policy, signature and bucket from
 * the response, and finishes, and a share hands off to WXShare with mHandler as the follow-up
 * step. The bitmap shown in imageView is also kept as its tag, and the picture, rotate and upload
 * steps all read and replace that shared bitmap.
 */
package com.renrenix.sns.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.b.YoupaiyunBean;
import com.renrenix.sns.d.GuiderPopupwindows;
import com.renrenix.sns.d.PostCancelDiallog;
import com.renrenix.sns.f.ReplyListFragment;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.i.ReceiveMessage;
import com.renrenix.sns.m.StartManager;
import com.renrenix.sns.o.extra.Umeng;
import com.renrenix.sns.o.extra.WeiXin;
import com.renrenix.sns.u.ImageCompress;
import com.renrenix.sns.u.ViewUtil;
import com.renrenix.sns.u.imageutils.upload.UpYunException;
import com.renrenix.sns.u.imageutils.upload.Uploader;
import com.renrenix.sns.v.ActionBar;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The what values handled in onMessageReceived are POST_MSG, REPLY_REPLY_POST and GET_TAGS,
 * declared below.
 */
@ReceiveMessage
public class PostActivity extends BaseActivity implements View.OnClickListener {

    private TextView Watch_textview;
    private CheckBox cbShare_to;
    private EditText etPostContent;

    //发贴或者回复类型
    private int type = -1;
    //回复类型，则tid标志唯一贴子
    private int tid = -1;

    // 发贴后分享标志
    private boolean isShare = false;

    private View contentView;
    GuiderPopupwindows guider;
    private PostCancelDiallog postCancelDiallog;

    /*
     * 标签选择预览相关
     */
    private List<TagBean> selected_tags;
    private LinearLayout llTag;
    /**
     * Comma-separated ids of the chosen tags, built by setSelectTag; it stays null until a
     * non-empty list arrives, and postContent treats null as no tag chosen.
     */
    private StringBuffer tagIds;

    /**
     * One LayoutParams instance shared by the hint and every tag view, so the margins set at the
     * end of initView apply to all of them.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);


    private ActionBar actionBar;

    public final static int POST_MSG = 11;
    public final static int REPLY_REPLY_POST = 1033;
    public final static int GET_TAGS = 12;
    /**
     * Values of the "type" extra; only Reply_type is ever compared in this class, so -1, Post_type
     * or any other value takes the new-post path.
     */
    public final static int Post_type = 1;
    public final static int Reply_type = 2;

    // 5秒内不允许重复发贴
    private long limitTime = 0;

    /*
     * 图片显示
     */
    private ImageView imageView;
    /**
     * True while imageView shows a picked picture; postContent and onMessageReceived use it to
     * decide whether to send an image type and start an upload, and the reset button clears it
     * without dropping imageFile or the tagged bitmap.
     */
    private boolean hasImage = false;
    private File imageFile;
    /**
     * Net rotation in degrees, kept between -359 and 359 by the remainder in rotateImage;
     * uploadImage rewrites the file only when it is nonzero.
     */
    private int imageRotate;//图片旋转角度

    /*
     * 发贴后分享到微信
     */
    private UMSocialService mController;
    private WeiXin WXShare;

    /*
     * 分享完成后上报并关闭页面
     */
    private Handler mHandler = new Handler() {
        // Runs when WXShare's share of a new post hands control back: queues StartManager.Share
        // with the tid saved in onMessageReceived, then finishes this activity and whatever
        // appContext reports as the current one.
        public void handleMessage(Message msg) {

            appContext.execute(new StartManager.Share(1, tid));
            finish();
            appContext.getCurrentActivity().finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(
                R.layout.post_layout, null);
        setContentView(contentView);
        // type must be read before initView, which picks the title and hides tags and sharing for
        // replies; tid is read only for replies and otherwise stays -1 until a new post's response
        // sets it.
        type = getIntent().getIntExtra("type", -1);
        if (type == Reply_type) {
            tid = getIntent().getIntExtra("tid", -1);
        }
        initView();
        initData();

    }


    private void initView() {
        /*
         * 旋转
         */
        findViewById(R.id.btn_rotate1).setOnClickListener(this);
        findViewById(R.id.btn_rotate2).setOnClickListener(this);
        findViewById(R.id.btn_rotate_recycle).setOnClickListener(this);
        findViewById(R.id.post_talk_btn_photo).setOnClickListener(this);

        cbShare_to = (CheckBox) findViewById(R.id.share_to);
        actionBar = getSupportActionBar();

        // Publish and cancel are built in code and placed in the action bar's right and left
        // containers; taps on them come back through onActionItemSelected with those container
        // ids.
        TextView tvPublish = new TextView(getApplicationContext());
        tvPublish.setBackgroundResource(R.drawable.btn_login);
        tvPublish.setGravity(Gravity.CENTER);
        tvPublish.setLayoutParams(new FrameLayout.LayoutParams(
                ViewUtil.dip2px(this, 50), ViewUtil.dip2px(this, 30)));
        tvPublish.setPadding(5, 2, 5, 2);
        tvPublish.setText("发布");
        tvPublish.setTextColor(Color.WHITE);
        actionBar.setActionItemInternal1(
                R.id.frame_actionbar_right_container, tvPublish, 2, true);

        TextView tvCancel = new TextView(getApplicationContext());
        tvCancel.setBackgroundResource(R.drawable.btn_cancel_bk);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setLayoutParams(new FrameLayout.LayoutParams(
                ViewUtil.dip2px(this, 50), ViewUtil.dip2px(this, 30)));
        tvCancel.setPadding(5, 2, 5, 2);
        tvCancel.setText("取消");
        tvCancel.setTextColor(getResources().getColor(R.color.huiseadadad));
        actionBar.setActionItemInternal1(
                R.id.frame_actionbar_left_container, tvCancel, 2, true);

        if (type == Reply_type) {
            actionBar.setTitle(R.string.reply_title);
        } else {
            actionBar.setTitle(R.string.post_title);
        }
        // 文本输入框，输入帖子内容
        etPostContent = (EditText) findViewById(R.id.post_content);
        // EditTextWatch caps the text at 249 characters and keeps Watch_textview in step with the
        // length.
        etPostContent.addTextChangedListener(new EditTextWatch());
        // 文本计数关联
        Watch_textview = (TextView) findViewById(R.id.watch_textview);

        llTag = (LinearLayout) findViewById(R.id.post_tag);
        // Replies have no tags and no share option, so the tag picker and checkbox are hidden and
        // never wired; for posts, isShare simply mirrors the checkbox.
        if (type == Reply_type) {
            findViewById(R.id.tag_edit_layout).setVisibility(View.GONE);
            cbShare_to.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tag_edit_layout).setOnClickListener(this);
            cbShare_to
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            isShare = isChecked;
                        }
                    });
        }

        // 未选标签时的提示
        TextView select_tag_hint = new TextView(getApplicationContext());
        // This hint stays until setSelectTag removes every child of llTag and replaces them with
        // the chosen tags.
        select_tag_hint.setLayoutParams(params);
        select_tag_hint.setText(R.string.select_tag);
        select_tag_hint.setTextColor(getResources().getColor(R.color.huisecbcbcb));
        select_tag_hint.setGravity(Gravity.CENTER_VERTICAL);
        llTag.addView(select_tag_hint);

        imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnClickListener(this);

        // Set after the hint was added but still applied to it, since the hint holds this same
        // params object.
        params.leftMargin = 10;
        params.rightMargin = 5;
    }

    private void initData() {
        /*
         * 分享到微信
         */
        mController = Umeng.getUMSocialService();

        // WXShare receives mHandler, the step that reports the share and closes the screens.
        WXShare = new WeiXin(mController, PostActivity.this, mHandler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GuiderPopupwindows.isShow, keyed by "thread", decides whether the guide image appears;
        // it is shown 200 ms later through llTag, and frame.top, the top edge of the window's
        // visible area, is passed to the guide.
        if (GuiderPopupwindows.isShow(PostActivity.this, "thread")) {
            llTag.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Rect frame = new Rect();
                    getWindow().getDecorView()
                            .getWindowVisibleDisplayFrame(frame);

                    guider = new GuiderPopupwindows(PostActivity.this,
                            "thread", frame.top, R.drawable.guider_post);
                    guider.showAtLocation(contentView, Gravity.CENTER, 0, 0);

                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Started without a request code, so nothing returns through onActivityResult; chosen
            // tags take effect only when a GET_TAGS message arrives.
            case R.id.tag_edit_layout:
                intent = new Intent(getApplicationContext(),
                        TagsChooseActivity.class);
                startActivity(intent);
                break;
            // Confirms leaving from the cancel dialog opened by the left action item: the dialog
            // is dismissed first and finish follows 100 ms later.
            case R.id.btn_ok:
                postCancelDiallog.dismiss();
                etPostContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
                break;
            // Both the add-photo button and the preview open the picture editor; request code 110
            // is matched in onActivityResult.
            case R.id.post_talk_btn_photo:
            case R.id.image:
                // 拍照，或者图片
                intent = MyPictureEditActivity.getIntent(this, true);
                startActivityForResult(intent, 110);

                break;
            // Rotation acts only when hasImage is true; 90 and -90 turn the preview one quarter
            // each way.
            case R.id.btn_rotate1:
                rotateImage(90);
                break;
            case R.id.btn_rotate2:
                rotateImage(-90);
                break;
            case R.id.btn_rotate_recycle:
                // 重置按钮只能管理已经选中图片状态
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.transparent);
                    hasImage = false;
                }
                break;
            default:
                break;
        }

    }

    /*
     * 根据缓存文件，获取Imageview显示
     */
    private void updateImageContent(int size) {
        // Decodes imageFile downsampled by size (2 gives half the width and half the height, a
        // quarter of the pixels), shows it, and only then recycles the bitmap previously kept in
        // the tag, so the view never draws a recycled bitmap.
        findViewById(R.id.photo_block).setVisibility(View.VISIBLE);
        Options opts = new Options();
        opts.inSampleSize = size;
        Bitmap myBitmap = BitmapFactory
                .decodeFile(imageFile.getPath(), opts);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setImageBitmap(myBitmap);

        Bitmap bitmap = (Bitmap) imageView.getTag();
        if (bitmap != null) {
            bitmap.recycle();
        }
        imageView.setTag(myBitmap);
        hasImage = true;
    }

    /*
     * 旋转
     */
    private void rotateImage(int rotate) {
        if (hasImage) {
            // Java's remainder keeps the sign: from 0, -90 gives -90 and a later +90 gives 0
            // again, while 270 + 90 gives 0; only this net angle matters to uploadImage.
            imageRotate = (imageRotate + rotate) % 360;
            Bitmap bitmap = (Bitmap) imageView.getTag();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix m = new Matrix();
            // Rotates about the bitmap centre; createBitmap with the matrix returns a new bitmap
            // sized to the rotated bounds, so a 90 degree turn swaps width and height.
            m.setRotate(rotate, (float) width / 2, (float) height / 2);
            Bitmap canvasBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                    height, m, true);
            imageView.setImageBitmap(canvasBitmap);
            imageView.setTag(canvasBitmap);
            // Recycled only after both the view and the tag point at the rotated copy.
            bitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110) {
            // 图片编辑返回
            Bundle bundle = null;
            // A null data intent makes getExtras throw; the exception is swallowed and bundle
            // stays null, so a return without data changes nothing.
            try {
                bundle = data.getExtras();
            } catch (Exception e) {

            }
            if (bundle != null) {
                // The picked picture's path arrives in the "picFile" extra.
                imageFile = new File(bundle.getString("picFile"));
                if (imageFile != null) {
                    /*
                     * 图片压缩
                     */

                    Bitmap bit = ImageCompress
                            .compressImageFromFile(imageFile.getPath());
                    // The compressed bitmap overwrites the same file as JPEG at quality 90, so
                    // decoding, rotation saves and the upload all use this rewritten file; if
                    // writing fails, the file is decoded as it was.
                    if (bit != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(imageFile.getPath());
                            bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The file is decoded again and kept as the tag, the bitmap that
                        // rotateImage and uploadImage work from.
                        Bitmap BitmapShow = BitmapFactory.decodeFile(imageFile
                                .getPath());
                        BitmapShow.getByteCount();
                        // 设置imageView Bitmap
                        imageView.setTag(BitmapShow);
                        imageView.setImageBitmap(BitmapShow);
                        hasImage = true;
                    }
                }
            }

        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onActionItemSelected(ActionBar actionBar, View actionBarView, int id) {
        switch (id) {
            case R.id.frame_actionbar_left_container:
                // With text present, leaving asks for confirmation through PostCancelDiallog at
                // the bottom of the screen, and its btn_ok path in onClick does the finish; with
                // no text the screen closes at once, even if a picture is attached.
                if (etPostContent.getText() != null
                        && etPostContent.getText().length() > 0) {
                    postCancelDiallog = new PostCancelDiallog(
                            getApplicationContext(), PostActivity.this, null,
                            null);
                    postCancelDiallog.setAnimationStyle(R.style.DialogAnimation);
                    postCancelDiallog.showAtLocation(
                            (View) findViewById(R.id.post_content), Gravity.BOTTOM, 0, 0);
                } else {
                    finish();
                }
                break;
            case R.id.frame_actionbar_right_container:
                // limitTime starts at 0, so the first tap always passes; it is stamped before
                // postContent runs, so any tap within 5000 ms of the last accepted one is ignored,
                // even when that one was turned down for missing text or tags.
                if (System.currentTimeMillis() - limitTime > 5000 ? true : false) {
                    limitTime = System.currentTimeMillis();

                    postContent();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Requires text or an image, plus at least one chosen tag for a new post. Text longer
     * than 250 characters is cut to its first 249, matching the cut made by EditTextWatch.
     */
    private void postContent() {
        String content = etPostContent.getText().toString();
        if (!content.equals("") || hasImage) {
            if (content.length() > 250) {
                ViewUtil.toast(getApplicationContext(),
                        R.string.post_content_outof_set);
                content = content.substring(0, 249);
            }
            // 图片类型：1 jpg，2 gif，3 png
            int imgback = 0;
            // The type code comes from the text after the last dot of the path, compared
            // case-sensitively: /x/a.jpg gives 1 and a.png gives 3, while a.jpeg or a.JPG stay 0.
            if (hasImage) {
                //此时判断图片的扩展名
                String imgStr = imageFile.getAbsolutePath();
                String type = imgStr.substring(imgStr.lastIndexOf(".") + 1);
                if (type.equals("jpg")) {
                    imgback = 1;
                } else if (type.equals("gif")) {
                    imgback = 2;
                } else if (type.equals("png")) {
                    imgback = 3;
                }
            }
            // Replies need no tags and carry this activity's class name and the tid; a new post
            // goes ahead only once setSelectTag has built tagIds.
            if (this.type == Reply_type || tagIds != null && tagIds.toString() != "") {
                if (this.type == Reply_type) {
                    appContext.execute(new StartManager.ReplyPostContent(this
                            .getClass().getName(), tid, content, imgback)
                    );
                } else {
                    appContext.execute(new StartManager.PostContent(content, tagIds.toString(), imgback));
                }
            } else {
                ViewUtil.toast(getApplicationContext(), R.string.select_tag);
            }
        } else {
            ViewUtil.toast(getApplicationContext(),
                    R.string.post_content_isnull);
        }

    }

    /**
     * For tags with ids 3, 7 and 9, tagIds becomes "3,7,9" and llTag shows three highlighted
     * titles in list order; a null or empty list changes nothing, leaving the earlier tags or the
     * hint in place.
     */
    private void setSelectTag(List<TagBean> tags) {
        if (tags != null && tags.size() > 0) {
            tagIds = new StringBuffer();
            // 将View先删光，在初始化
            tagIds.append(tags.get(0).getTagid());

            // Removing all views also drops the hint added in initView.
            llTag.removeAllViews();
            TextView tag_hint0 = new TextView(getApplicationContext());
            tag_hint0.setLayoutParams(params);
            tag_hint0.setText(tags.get(0).getTagtitle());
            tag_hint0.setBackgroundResource(R.drawable.tag_bg_on);
            tag_hint0.setTextColor(getResources().getColor(R.color.red));
            tag_hint0.setPadding(16, 1, 16, 1);
            tag_hint0.setGravity(Gravity.CENTER_VERTICAL);
            llTag.addView(tag_hint0);

            for (int i = 1; i < tags.size(); i++) {
                TextView tag_hint = new TextView(getApplicationContext());
                TagBean tagBean = tags.get(i);
                tag_hint.setLayoutParams(params);
                tag_hint.setText(tagBean.getTagtitle());
                tag_hint.setBackgroundResource(R.drawable.tag_bg_on);
                tag_hint.setTextColor(getResources().getColor(R.color.red));
                tag_hint.setPadding(16, 1, 16, 1);
                tag_hint.setGravity(Gravity.CENTER_VERTICAL);
                llTag.addView(tag_hint);

                tagIds.append(",");
                tagIds.append(tagBean.getTagid());
            }
        }
    }

    @Override
    public void onMessageReceived(int what, Bundle data) {
        super.onMessageReceived(what, data);
        // Before the per-code handling, any response gets a toast with its message; status 401
        // opens login, and code 500 adds a network failure toast.
        Response<?> mResponse = (Response<?>) data
                .getSerializable("mResponse");
        if (mResponse != null) {
            ViewUtil.toast(getApplicationContext(), mResponse.message.getMsg());
            if (mResponse.status == 401) {
                startActivity(LoginRegisterActivity.getIntent(
                        getApplicationContext(), 1));
            } else if (mResponse.code == 500) {
                ViewUtil.toast(getApplicationContext(), "网络访问失败，请稍后再试");
            }
        }
        switch (what) {
            case POST_MSG:
                YoupaiyunBean youpaiyunBean;
                youpaiyunBean = (YoupaiyunBean) mResponse.data;
                // On status 200 the tid from the response is kept for mHandler's report, and any
                // upload starts on its own thread before sharing and finish; any other status
                // leaves the screen open.
                if (mResponse.status == 200) {
                    tid = youpaiyunBean.getTid();
                    if (hasImage) {
                        uploadImage(youpaiyunBean);

                        // The share gets the typed text, the local picture path and the new tid.
                        if (isShare) {
                            WXShare.addWXPlatform("麻花分享：", etPostContent
                                            .getText().toString(),
                                    imageFile.getAbsolutePath(),
                                    youpaiyunBean.getTid());
                        }
                    } else {
                        if (isShare) {
                            WXShare.addWXPlatform("麻花分享：", etPostContent
                                    .getText().toString(), "hh",
                                    youpaiyunBean.getTid());
                        }
                    }

                    // finish runs right away whether or not a share started; mHandler, when it
                    // runs, finishes again along with the current activity.
                    finish();
                }

                break;
            case REPLY_REPLY_POST:
                // On success any picture is uploaded with the bean from the reply response, the
                // same data bundle goes on to ReplyListFragment with code 2, and RESULT_OK is set
                // for the caller before finishing.
                if (mResponse.status == 200) {
                    if (hasImage) {
                        uploadImage((YoupaiyunBean) mResponse.data);
                    }
                    // 提示刷新Replylist
                    appContext.sendMessage(ReplyListFragment.class,
                            2, data);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case GET_TAGS:
                // Each GET_TAGS message replaces selected_tags; an empty list keeps the tags shown
                // before.
                selected_tags = null;
                selected_tags = (List<TagBean>) data.getSerializable("Tags");
                if (selected_tags.size() > 0) {
                    // 设置Selecttag
                    setSelectTag(selected_tags);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 在后台线程上传图片，失败时提示
     */
    private void uploadImage(final YoupaiyunBean youpaiyunBean) {
        // 按预览中旋转后的图片上传
        if (imageRotate != 0) {
            // Saved on the calling thread before the upload thread starts, so the file it sends
            // already holds the rotated preview as JPEG 90; with no net rotation, the file written
            // in onActivityResult is sent unchanged.
            try {
                FileOutputStream out = new FileOutputStream(imageFile.getPath());
                ((Bitmap) imageView.getTag()).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The network upload runs on a new thread, with the policy, signature and bucket taken
        // from the server's response bean.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Uploader.upload(youpaiyunBean.getPolicy(), youpaiyunBean.getSignature(),
                            youpaiyunBean.getBucket(), imageFile.getAbsolutePath());
                } catch (UpYunException e) {
                    ViewUtil.toast(getApplicationContext(), "图片上传失败");
                    e.printStackTrace();
                }
            }

        }).start();

    }

    /**
     * When an edit pushes the text past 250 characters, it is replaced by its first 249 and the
     * cursor moved to the end; that setText fires this watcher again with 249, which then updates
     * the counter, so pasting 300 characters ends with 249 shown and counted.
     */
    public class EditTextWatch implements android.text.TextWatcher {

        @Override
        public void afterTextChanged(Editable et) {
            if (et.length() > 250) {
                etPostContent.setText(et.subSequence(0, 249));
                etPostContent.setSelection(249);
            } else
                Watch_textview.setText(getString(R.string.post_num_limit,
                        et.length()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    // back key closes the cancel dialog if it exists
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key still goes on to the default handling, so back keeps its usual action after the
        // dialog is dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK && postCancelDiallog != null) {
            postCancelDiallog.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
