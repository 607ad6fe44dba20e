/*
 * Gallery of the preview images that the user steps through by swiping sideways. onTouchEvent
 * stores the x of each press and compares it with the x on release to move imagePosition forward
 * or back within 0..lastIndex. It then updates both the image switcher and the image view's
 * background to match, and back returns to HomePage.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Tmplt;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renretro.birthdaysongnamelvnyas.ashis.R;

public class PreviewsPage extends AppCompatActivity {

    ImageView imageView;
    ImageSwitcher imageSwitcher;

    /**
     * Drawable ids in display order; lastIndex follows the array length, so adding an entry here
     * needs no other change.
     */
    int[] previews=  {

            R.drawable.preview1,
            R.drawable.preview2,
    };

    /**
     * X position of the last ACTION_DOWN, read when the finger lifts.
     */
    float downX;
    /**
     * Last valid index of previews, which is 1 with two previews. imagePosition stays within
     * 0..lastIndex.
     */
    int lastIndex=previews.length-1;
    int imagePosition=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previews_page);

        imageView=findViewById(R.id.img);
        imageSwitcher=findViewById(R.id.poswi);
        // The gallery opens on the first preview, index 0.
        imageView.setBackgroundResource(previews[imagePosition]);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upX=event.getX();
                // A finger moving left (down x greater than up x) goes to the next image, for
                // example down 300 and up 100; any other release, including a tap with no
                // movement, goes back one.
                if(downX>upX)
                {

                    if(imagePosition<lastIndex){
                        imageSwitcher.showNext();
                        imagePosition++;
                        imageView.setBackgroundResource(previews[imagePosition]);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"No more Images", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    if(imagePosition>0){
                        imageSwitcher.showPrevious();
                        imagePosition--;
                        imageView.setBackgroundResource(previews[imagePosition]);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"No more Images", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
        // Returning false reports the event as not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; CLEAR_TOP with SINGLE_TOP then brings an
        // existing HomePage to the front instead of stacking a new one.
        super.onBackPressed();
        Intent intentUpper = new Intent(getApplicationContext(), HomePage.class);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUpper.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentUpper);

    }
}
