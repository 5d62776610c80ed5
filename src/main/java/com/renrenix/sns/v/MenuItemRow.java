/*
 * A single menu row that inflates myprofile_edit_menu and shows either a left icon or a text
 * label, an optional right icon and a title. The XML constructor reads four resource ids before
 * initView applies them through the setters. The one-argument constructor leaves those ids at 0,
 * which hides both icons and the label. The left icon and the label exclude each other: each
 * setter that shows one hides the other, so the last call wins.
 */
package com.renrenix.sns.v;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenix.sns.R;

public class MenuItemRow extends RelativeLayout{

	private Context context;
	private ImageView ivLeft;
	private ImageView ivRight;
	public TextView tvLabel;
	public TextView tvTitle;
	
	private int leftIconId;
	private int rightIconId;
	private int labelId;
	private int titleId;

	public MenuItemRow(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MenuItemRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// A missing attribute gives 0, which hides that part.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuItemRow);
		leftIconId = ta.getResourceId(R.styleable.MenuItemRow_leftIcon, 0);
		rightIconId = ta.getResourceId(R.styleable.MenuItemRow_rightIcon, 0);
		labelId = ta.getResourceId(R.styleable.MenuItemRow_label, 0);
		titleId = ta.getResourceId(R.styleable.MenuItemRow_title, 0);
		ta.recycle();
		
		initView();
	}

	
	/**
	 * 初始化View，填充R.layout.myprofile_edit_menu布局
	 */
	public void initView(){
		// The layout is inflated without a parent and added below with explicit params, so its own
		// root layout params are not used.
		ViewGroup view = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.myprofile_edit_menu,null);

		ivLeft = (ImageView) view.findViewById(R.id.item_photo);
		ivRight = (ImageView) view.findViewById(R.id.item_label);
		tvLabel = (TextView) view.findViewById(R.id.item_name);
		tvTitle = (TextView) view.findViewById(R.id.item_id);

		
		// These setters dereference the four views found above, so they must run after the
		// findViewById calls. setLabel runs after setLeftIcon, so a row given both attributes
		// shows the label and hides the icon.
		setLeftIcon(leftIconId);
		setRightIcon(rightIconId);
		setLabel(labelId);
		setTitle(titleId);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( 
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(view,lp);
	}

	public void setLeftIcon(int leftId) {
		if(leftId != 0){
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(leftId);
			tvLabel.setVisibility(View.GONE);
		}else{
			ivLeft.setVisibility(View.GONE);
		}
	}

	public void setLeftIcon(Drawable drawable) {
		if(drawable != null){
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageDrawable(drawable);
			tvLabel.setVisibility(View.GONE);
		}else{
			ivLeft.setVisibility(View.GONE);
		}
	}

	
	public void setRightIcon(int rightId) {
		if(rightId != 0){
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(rightId);
		}else{
			ivRight.setVisibility(View.GONE);
		}
	}

	public void setRightIcon(Drawable drawable) {
		if(drawable != null){
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageDrawable(drawable);
		}else{
			ivRight.setVisibility(View.GONE);
		}
	}

	
	public void setLabel(int labelId) {
		if(labelId != 0){
			tvLabel.setText(labelId);
			tvLabel.setVisibility(View.VISIBLE);
			ivLeft.setVisibility(View.GONE);
		}else{
			tvLabel.setVisibility(View.GONE);
		}
	}

	public void setLabel(String label) {
		// A null or empty label hides the label view but leaves the left icon as it was.
		if(label != null && !label.equals("") ){
			tvLabel.setText(label);
			tvLabel.setVisibility(View.VISIBLE);
			ivLeft.setVisibility(View.GONE);
		}else{
			tvLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * This returns the stored text even when the label is hidden.
	 */
	public String getLabel() {
		return tvLabel.getText().toString();
	}
	
	/**
	 * An id of 0 keeps whatever text is already there instead of clearing it, unlike
	 * settitle(String).
	 */
	public void setTitle(int titleId) {
		if(titleId != 0)
		tvTitle.setText(titleId);
	}

	public void setTitleHint(Spanned hint) {
		tvTitle.setHint(hint);
	}
	
	public void settitle(String title) {
		tvTitle.setText(title);
	}

	public String getTitle() {
		return tvTitle.getText().toString();
	}


}
