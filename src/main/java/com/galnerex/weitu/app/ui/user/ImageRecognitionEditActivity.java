/*
 * Edits the text tags of one local image. Stored tags are loaded into a list, the user can add
 * more through a dialog, and save writes them back before returning to the image browser.
 * onCreate's order matters: initbyID must run before ininData, because ininData can call
 * buttonIsVisibility, which uses mButton. initExtra must run before ininData, which looks up
 * imageUrl, and ininData must run before setAdapter, which is handed taglist. The stored form is
 * one string of the form ",tag1,tag2,", built by the save handler and split by ininData.
 */
package com.galnerex.weitu.app.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.db.LocalPictureTagManager;
import com.easemob.chatuidemo.db.PictureRecognitionDao;
import com.easemob.chatuidemo.domain.PictureRecogniton;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

import java.util.ArrayList;

public class ImageRecognitionEditActivity extends MWTBase2Activity implements
		View.OnClickListener {

	private Context mContext;
	private ListView mLecognitonList;
	private View parentView;
	private Button mButton;
	private String imageUrl;
	private String imgLongtitude, imgLatitude;
	private int mFromType;
	private int mImageIndex;
	private ArrayList<String> taglist;
	private PictureRecognitionDao mDao;
	private ImageRegnitonEditAdapter adapter;
	public static final String IMAGEURL = "imgUrl";
	public static final String IMGLONGTITUDE = "imgLongtitude";
	public static final String IMGLATITUDE = "imgLatitude";
	public static final String MFROMTYPE = "from_type";
	public static final String MIMAGEINDEX = "image_index";
	/**
	 * buttonIsVisibility compares with >=, so once the list reaches 20 tags the add button is
	 * hidden.
	 */
	public static int tagMaxSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(
				R.layout.activity_image_recognition_editor, null);
		setContentView(parentView);
		mContext = this;
		initbyID();
		initExtra();
		initActionBar();
		ininData();
		setAdapter();
	}

	private void setAdapter() {
		adapter = new ImageRegnitonEditAdapter(mContext, taglist, mButton);
		mLecognitonList.setAdapter(adapter);
	}

	private void initbyID() {
		mLecognitonList = (ListView) findViewById(R.id.recognition_list);
		mButton = (Button) findViewById(R.id.recogniton_add_tag);
		mButton.setOnClickListener(this);
	}

	private void ininData() {
		taglist = new ArrayList<String>();
		mDao = new PictureRecognitionDao(mContext);
		String[] strsRecogniton = null;
		String reCognition = "";
		// When there is no stored record, taglist stays empty and the button keeps its layout
		// visibility.
		PictureRecogniton data = mDao.findByPictureRecognition(imageUrl);
		if (data != null) {
			reCognition = data.getRecogiton();
			// stored as ",tag1,tag2," - strip the leading and trailing commas
			if (!TextUtils.isEmpty(reCognition)
					&& reCognition.lastIndexOf(",") > 0) {
				// ",a,b," has its last comma at index 4, so substring(1, 4) gives "a,b", which
				// splits into ["a","b"]. A lone "," has its last comma at index 0 and is skipped.
				reCognition = reCognition.substring(1,
						reCognition.lastIndexOf(","));
				if (reCognition != null) {
					strsRecogniton = reCognition.split(",");
				}
			}
			if (strsRecogniton != null) {
				for (String str : strsRecogniton) {
					// Empty pieces are dropped, so ",a,,b," loads as ["a","b"].
					if (!TextUtils.isEmpty(str)) {
						taglist.add(str);
					}
				}
				buttonIsVisibility();
			}
		}
	}

	private void initActionBar() {
		setTitleText(getResources().getString(R.string.recognition_edit));
		setRightText(getResources().getString(R.string.save));
		rightText.setBackground(getResources().getDrawable(
				R.drawable.select_actor_title));
		// Back returns to the browser without saving.
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startIntent();
			}
		});
		setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					// Save uses the list the adapter holds, which is what the screen shows.
					ArrayList<String> mArrayList = adapter.getmArrayList();
					StringBuffer buffer = new StringBuffer();
					// Deleting first and then saving each tag makes the save replace this image's
					// tags instead of adding to them.
					LocalPictureTagManager.newInstall(mContext)
							.deletePictureTagbyImage(imageUrl);
					boolean isNotNull = mArrayList != null
							&& mArrayList.size() > 0;
					if (isNotNull) {
						for (int i = 0; i < mArrayList.size(); i++) {
							String tag = mArrayList.get(i);
							buffer.append(tag);
							LocalPictureTagManager.newInstall(mContext)
									.savePictureTag(tag, imageUrl);
							// Each tag is followed by a comma, so ["a", "b"] gives "a,b,". A
							// leading comma is added when it is stored, giving the ",a,b,"
							// form ininData parses.
							buffer.append(",");
						}
					}
					String recognition = buffer.toString();
					PictureRecogniton pictureRecogniton = mDao
							.findByPictureRecognition(imageUrl);
					// With no stored picture URL a new record is inserted; otherwise the existing
					// one is updated. ["a","b"] is written as ",a,b," either way.
					if (TextUtils.isEmpty(pictureRecogniton.getPictureUrl())) {
						recognition = "," + recognition;
						PictureRecogniton savePictureRecogniton = new PictureRecogniton();
						savePictureRecogniton.setPictureUrl(imageUrl);
						savePictureRecogniton.setRecogiton(recognition);
						mDao.savaRecogintion(savePictureRecogniton);
					} else {
						if (mDao != null && !TextUtils.isEmpty(recognition)) {
							mDao.updateRecogniton(imageUrl, "," + recognition);
						}
					}
				}
				startIntent();
			}
		});
	}

	/**
	 * Only the from-type and image index are passed back, so the browser can reopen at the same
	 * image. This activity then finishes.
	 */
	private void startIntent() {
		Intent intent = new Intent(mContext, LocalImageBrowerActivity.class);
		intent.putExtra(MFROMTYPE, mFromType);
		intent.putExtra(MIMAGEINDEX, mImageIndex);
		startActivity(intent);
		finish();
	}

	private void initExtra() {
		imgLongtitude = getIntent().getStringExtra(IMGLONGTITUDE);
		imgLatitude = getIntent().getStringExtra(IMGLATITUDE);
		imageUrl = getIntent().getStringExtra(IMAGEURL);
		// Both default to 0 when the starting intent did not set them.
		mFromType = getIntent().getIntExtra(MFROMTYPE, 0);
		mImageIndex = getIntent().getIntExtra(MIMAGEINDEX, 0);
	}

	@Override
	public void onClick(View v) {
		int ViewId = v.getId();
		switch (ViewId) {
		case R.id.recogniton_add_tag:
			showDialog();
			break;

		default:
			break;
		}
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final EditText editText = new EditText(mContext);
		builder.setView(editText);
		builder.setPositiveButton(
				getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String input = editText.getText().toString();
						// Only empty input is ignored; whitespace and duplicate tags are added as
						// typed.
						if (!TextUtils.isEmpty(input)) {
							notifyData(input);
						}
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.camera_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		// The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
		// be pressed.
		builder.setCancelable(false);
		builder.show();
	}

	private void notifyData(String input) {
		taglist.add(input);
		// The button check runs after each add, so the add button disappears as soon as the limit
		// is reached.
		adapter.setmArrayList(taglist);
		adapter.notifyDataSetChanged();
		buttonIsVisibility();
	}

	private void buttonIsVisibility() {
		if (taglist.size() >= tagMaxSize) {
			mButton.setVisibility(View.GONE);
		} else {
			mButton.setVisibility(View.VISIBLE);
		}
	}
}
