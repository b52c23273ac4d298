/*
 * Full-screen viewer for a single image: the value passed as the "image" intent extra is loaded
 * with Glide into one ImageView, and the back button closes the screen.
 */
package com.mivolix.rajdhanistar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class ImageDisplay extends AppCompatActivity {
    String image;
    ImageView view_pager;
    ImageView backpagebtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        view_pager=findViewById(R.id.view_pager);
        backpagebtn=findViewById(R.id.backpagebtn);
        // Read once in onCreate, so the image shown stays fixed for the life of this screen.
        image=getIntent().getStringExtra("image");
        Glide.with(ImageDisplay.this).load(image).into(view_pager);
        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
