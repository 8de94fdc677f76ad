/*
 * Gift picker for the user whose id arrives as the userId extra. Each gift button calls send with
 * a gift name and an animation length in seconds. The result is set and the screen closed only
 * when payForGift returns true.
 */
package com.galnerex.weitu.app.ui.enjoyplaying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerex.billing.BillingStandIn;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * Chooses a gift for a user. The gift is charged through the billing service; an unpaid gift is
 * refused and nothing is returned.
 */
public class SendPresentActivity extends MWTBase2Activity {

	public static final String USERID = "userId";
	public static final int SendPresentResult = 0x11;

	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_present);
		setTitleText("送礼物");
		// This is a string extra. If it is absent, the label built on the next line reads "null"
		// through string concatenation.
		userId = getIntent().getStringExtra(USERID);
		((TextView) findViewById(R.id.sp_touser)).setText("送给 ID:" + userId);
		findViewById(R.id.sp_flower).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flower's animation lasts 2 seconds; the cake's lasts 3.
				send("flower", 2.0);
			}
		});
		findViewById(R.id.sp_cake).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send("cake", 3.0);
			}
		});
	}

	private void send(String animation, double seconds) {
		// If payment is refused, only a toast appears and the screen stays open, so another gift
		// can be picked.
		if (!BillingStandIn.payForGift(userId, animation)) {
			Toast.makeText(this, "支付未完成，礼物未送出", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		// The extras carry the gift name and its seconds, the same two values that
		// PresentAnimWindow's constructor takes.
		data.putExtra("animation", animation);
		data.putExtra("animationSeconds", seconds);
		setResult(RESULT_OK, data);
		finish();
	}
}
