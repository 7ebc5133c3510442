/*
 * Pages through pairs of drawable resources: page i shows imageIds[i] and secondImageIds[i] in one
 * layout, and tapping the visible image hides it and shows its partner. The page count comes from
 * imageIds alone. secondImageIds therefore needs at least as many entries, or get throws
 * IndexOutOfBoundsException. Each page is added to the container and returned as its own key.
 */
package com.ralsaro.pathfinder.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsaro.pathfinder.R;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

    private Context context;
    ArrayList<Integer> imageIds = new ArrayList<>();
    ArrayList<Integer> secondImageIds = new ArrayList<>();

    public GalleryPagerAdapter(Context context, ArrayList<Integer> allImageIds, ArrayList<Integer> secondImageIds) {

        this.context = context;
        this.secondImageIds = secondImageIds;
        this.imageIds = allImageIds;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View viewLay = LayoutInflater.from(context).inflate(R.layout.gallariya2_vpage, container, false);
        final ImageView firstImage = (ImageView) viewLay.findViewById(R.id.imgs_main);
        final ImageView secondImage = (ImageView)viewLay.findViewById(R.id.imgs_msg);

        // Both images are set, but which one appears first depends on their visibility in
        // gallariya2_vpage; the code only changes visibility on a tap.
        firstImage.setImageResource(imageIds.get(position));
        secondImage.setImageResource(secondImageIds.get(position));

        // tapping one image hides it and shows the other
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                firstImage.setVisibility(View.GONE);
                secondImage.setVisibility(View.VISIBLE);

            }
        });

        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                secondImage.setVisibility(View.GONE);
                firstImage.setVisibility(View.VISIBLE);

            }
        });

        // The toggle state lives only in these views, so a page destroyed and recreated starts
        // again from the layout's initial visibility.
        container.addView(viewLay);
        return viewLay;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {

        return imageIds.size();
    }
}
