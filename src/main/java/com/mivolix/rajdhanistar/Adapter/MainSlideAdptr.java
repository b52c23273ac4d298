/*
 * Supplies the banner slider with one slide per image URL from the caller's list. Each slide is
 * bound through the library's ImageSlideViewHolder and gets a tap handler that passes the same URL
 * to ImageDisplay.
 */
package com.mivolix.rajdhanistar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivolix.rajdhanistar.ImageDisplay;

import java.util.ArrayList;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Banner slides from image URLs; tapping one shows it full screen in ImageDisplay.
 */
public class MainSlideAdptr extends SliderAdapter {
    Context context;
    ArrayList<String> imagelist;

    public MainSlideAdptr(Context context, ArrayList<String> imagelist) {
        this.context = context;
        this.imagelist = imagelist;
    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        imageSlideViewHolder.bindImageSlide(imagelist.get(position));
        // A new listener is set on every bind, so a reused slide view opens the image for its
        // current position.
        imageSlideViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageDisplay.class);
                // The list is read again at tap time, using the captured position. The URL goes
                // under the extra key "image".
                intent.putExtra("image", imagelist.get(position));
                context.startActivity(intent);
            }
        });
    }
}
