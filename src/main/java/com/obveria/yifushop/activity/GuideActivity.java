/*
 * Shows a fixed set of guide images in a swipeable pager. The enter button appears only on the
 * last page; it opens the main tab screen and closes the guide. The adapter builds one ImageView
 * per page from the guides array and removes it when the pager destroys that page, so the page
 * count follows the array length.
 */
package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.fragment.TabMainActivity;

/**
 * 引导页: the user pages through the guide images; the last page offers the way into the app.
 */
public class GuideActivity extends FragmentActivity {
    /**
     * Array order is page order. The enter button is tied to the last index, so adding an image
     * moves the button to the new last page.
     */
    private int[] guides = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    private ViewPager guide_viewpager;
    private Button guide_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        guide_enter = (Button) findViewById(R.id.guide_enter);
        guide_viewpager.setAdapter(new GuideAdapter());
        // The listener reacts only to page changes, so before any swipe the button's visibility is
        // whatever the layout sets.
        guide_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页显示进入按钮
                guide_enter.setVisibility(position == guides.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        guide_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the guide from the back stack, so Back from the main screen does
                // not return here.
                startActivity(new Intent(GuideActivity.this, TabMainActivity.class));
                finish();
            }
        });
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guides.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, because instantiateItem returns the
            // view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position indexes guides directly; getCount returns guides.length, which keeps it in
            // range.
            imageView.setImageResource(guides[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view that instantiateItem added stops the container from piling up
            // pages as the user swipes.
            container.removeView((View) object);
        }
    }
}
