/*
 * Shows the downloaded images in a swipeable pager, one full-width page per image, and keeps the
 * title set to the current image's file name. The presenter is built with this activity as its
 * view: setImageBrowse hands over the paths and the starting page, while getDataIntent and
 * getMyContext are what the presenter can read. Each page change goes to the presenter first, and
 * the title then takes the file name of the path the presenter returns, so the two stay in step.
 */
package com.velsabex.mifisetting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsabex.mifisetting.R;
import com.velsabex.mifisetting.common.BaseActivity;
import com.velsabex.mifisetting.view.ImageBrowsePresenter;
import com.velsabex.mifisetting.view.ImageBrowseView;

import java.io.File;
import java.util.List;

/**
 * Pages through the downloaded images, starting at the one tapped in the download history (extra
 * "position"); the title shows the current image's name.
 */
public class ExplorerActivity extends BaseActivity implements ImageBrowseView, View.OnClickListener {

    private TextView title;
    private ViewPager mViewPager;
    private ImageBrowsePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_menu).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.explorer_title));
        mViewPager = (ViewPager) findViewById(R.id.explorer_viewPager);

        presenter = new ImageBrowsePresenter(this);
        presenter.loadImage();
    }

    @Override
    public void setImageBrowse(final List<String> images, int position) {
        // The adapter reads the final images list directly, so the page count is fixed to the list
        // handed over here.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a plain
                // identity test matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page decodes its bitmap when the pager creates it, and destroyItem removes
                // it again, so only the pages the pager keeps alive hold bitmaps.
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(decodeImage(images.get(position)));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires only when the page actually changes.
                showImageName(position);
            }
        });
        // The presenter gives -1 when the tapped entry is no image; the pager then opens at 0.
        mViewPager.setCurrentItem(position);
        // If the pager already sits on the requested item (for example 0), no page-change event
        // fires, so the title is set here. An empty list is skipped because there is no path to
        // name.
        if (!images.isEmpty()) {
            showImageName(mViewPager.getCurrentItem());
        }
    }

    private void showImageName(int position) {
        // The position is set first because getPositionImage reads it back.
        presenter.setPosition(position);
        title.setText(new File(presenter.getPositionImage()).getName());
    }

    /**
     * Scales the image down to about the screen's width, so a camera photo fits in memory.
     */
    private Bitmap decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size into outWidth and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000-pixel-wide photo on a 1080-pixel screen gives 4000/1080 = 3. An image
        // narrower than the screen gives 0, and a file that cannot be decoded gives a negative
        // width; max lifts both to 1, which means full size.
        options.inSampleSize = Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public Intent getDataIntent() {
        return getIntent();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
