/*
 * Shows the start screen and opens TurerActivity when the button with id start is tapped.
 */
package com.jaltetro.acusticguitartuner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class MainActivity extends Activity{
	private ImageButton mTurnToTurerBtn;
	private View.OnClickListener mBtnListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        initContentView();
	}
	
	private void initContentView() {
		// One listener switches on the clicked view's id; only start opens a screen, and any other
		// id does nothing.
		mBtnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.start:
					MainActivity.this.startActivity(new Intent(MainActivity.this, TurerActivity.class));
					break;

				default:
					break;
				}
				
			}
		};
		
		// findViewById searches the layout set just above, so setContentView must run before this
		// method.
		mTurnToTurerBtn	= findViewById(R.id.start);
		
		mTurnToTurerBtn.setOnClickListener(mBtnListener);
	}
}
