/*
 * Plays a fade-in, hold and fade-out on the splash image. Then it opens ActivationActivity or
 * MainActivity, depending on whether the saved activation key file has content, and finishes
 * itself so back does not return here.
 */
package com.weldevan.app.azmoonvekalatbank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView splash_image=(ImageView)findViewById(R.id.splash_image);
        // Starts at alpha 0 to match the fade-in's starting value.
        splash_image.setAlpha(0f);

        ObjectAnimator fadeOut= ObjectAnimator.ofFloat(splash_image,"alpha",1f,0f);
               fadeOut.setDuration(1400);

        ObjectAnimator fadeIn= ObjectAnimator.ofFloat(splash_image,"alpha",0f,1f);
                fadeIn.setDuration(1500);


        AnimatorSet anim_set=new AnimatorSet();
        // fadeOut waits for both a 4000 ms delay and fadeIn, which start together. So the image
        // fades in over 0–1500 ms, holds until 4000 ms and fades out until 5400 ms, and only then
        // does the listener run.
        anim_set.play(fadeOut).after(4000).after(fadeIn);
        anim_set.addListener(new AnimatorListenerAdapter() {
            @Override
           public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                //-------------------check saved Activation Key-----------------------------
                internalFile internalfile=new internalFile();
                // Read only after the animation ends; an empty result routes to activation,
                // anything else to the main screen.
                String key_data=internalfile.readFromFile("activationKeyFile.txt",SplashActivity.this);

                if(key_data.isEmpty())
                {
                    Intent activationIntent=new Intent(SplashActivity.this.getApplicationContext(),ActivationActivity.class);
                    activationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(activationIntent);
                } else
                {
                    Intent mainIntent=new Intent(SplashActivity.this.getApplicationContext(),MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);
                }
                //-------------------------------------------------------------------------

                finish();

           }
       });

        anim_set.start();

    }


}
