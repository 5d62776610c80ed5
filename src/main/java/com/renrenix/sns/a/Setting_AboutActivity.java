/*
 * Shows the installed app version, read through GetDriver.getVersion, and titles the action bar as
 * the about page.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.widget.TextView;

import com.renrenix.sns.R;
import com.renrenix.sns.u.GetDriver;
import com.renrenix.sns.v.ActionBar;

public class Setting_AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		// util must exist before initView, which reads the version from it.
		util = new GetDriver(getBaseContext());
		initView();
	}
	
	/**View*/
    private TextView version;
    private GetDriver util;
    /**初始化View*/
    private void initView(){
        version = (TextView) findViewById(R.id.dialog_setting_about_text1);
        version.setText(util.getVersion());
        getSupportActionBar().setActionItem(R.id.frame_actionbar_title_container, R.string.title_about_us, ActionBar.TYPE_TEXT);
    }
}
