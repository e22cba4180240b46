package com.dradano.wallpaperclub.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;

public class CustomDialog {

    /**
     * Shows a small dialog, on context or else on the view's context, that plays the Lottie
     * animation of the raw resource once at the given speed and closes itself at its end.
     */
    public static void lottieDialog(Context context, View view, float speed, int animation) {
        final Dialog dialog = new Dialog(context != null ? context : view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LottieAnimationView lottie = new LottieAnimationView(dialog.getContext());
        lottie.setComposition(LottieCompositionFactory.fromRawResSync(dialog.getContext(), animation).getValue());
        lottie.setSpeed(speed);
        lottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                dialog.dismiss();
            }
        });
        int size = (int) (120 * dialog.getContext().getResources().getDisplayMetrics().density);
        dialog.setContentView(lottie, new ViewGroup.LayoutParams(size, size));
        dialog.show();
        lottie.playAnimation();
    }
}
