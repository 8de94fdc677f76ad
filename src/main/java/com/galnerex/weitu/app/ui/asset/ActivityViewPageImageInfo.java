package com.galnerex.weitu.app.ui.asset;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnerex.weitu.app.model.ImageInfoModel;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Swipeable viewer of the images of DATAINFO, opened at postion.
 */
public class ActivityViewPageImageInfo extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<CircleCommentContentData> datas = ((ImageInfoModel) getIntent().getSerializableExtra("DATAINFO")).getDatas();
		ViewPager pager = new ViewPager(this);
		setContentView(pager);
		setTitleText("图片浏览");
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(container.getContext());
				ImageLoader.getInstance().displayImage(datas.get(position).url, imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("postion", 0));
	}
}
