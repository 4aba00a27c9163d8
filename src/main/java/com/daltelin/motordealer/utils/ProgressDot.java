/*
 * Compound view for a step-by-step flow. It inflates a layout with back and next buttons and a row
 * of dots, and setProgress fills in the labels, the dots and the activities to open. Clicking next
 * or back starts the configured activity, gated by an optional ListenerValid whose isValid must
 * return true. setProgress clears both listeners, so setForwardListener and setBackListener must
 * be called after it.
 */
package com.daltelin.motordealer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltelin.motordealer.R;

public class ProgressDot extends RelativeLayout {

    private Button prevTV, nextTV;
    private int step=0;
    private int maxStep = 0;
    private LinearLayout containerDotLL;
    private Activity thisActivity;
    private Class previousActivity;
    private Class nextActivity;
    /**
     * Only the next button honours this flag; going back never finishes the current activity.
     */
    private boolean finishThisActivity = false;
    private ListenerValid forwardListener;
    private ListenerValid backListener;

    public ProgressDot(Context context) {
        super(context);
        init(context);
    }

    public ProgressDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setForwardListener(ListenerValid forwardListener) {
        this.forwardListener = forwardListener;
    }

    public void setBackListener(ListenerValid backListener) {
        this.backListener = backListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * For example, step 1 of maxStep 3 shows PREVIOUS with a left arrow, NEXT with a right arrow,
     * and three dots with the second one large and white. Step 0 turns back into CANCEL, and step
     * equal to maxStep turns next into FINISH, both without icons.
     */
    public void setProgress(int step, int maxStep, Activity thisActivity, Class previousActivity, Class nextActivity) {
        this.step = step;
        this.maxStep = maxStep;
        this.thisActivity = thisActivity;
        this.previousActivity = previousActivity;
        this.nextActivity = nextActivity;
        this.forwardListener = null;
        this.backListener = null;

        if(step ==0){
            prevTV.setText(R.string.CANCEL);
            prevTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            prevTV.setText(R.string.PREVIOUS);
            prevTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_left_black_18dp, 0, 0, 0);
        }
        if(step ==maxStep){
            nextTV.setText(R.string.FINISH);
            nextTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            nextTV.setText(R.string.NEXT);
            nextTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_18dp, 0);
        }

        // There is one dot per index below maxStep: 5dp and gray, or 10dp and white for the index
        // equal to step. Dots are appended to containerDotLL without removing existing children.
        for(int i=0; i<maxStep;i++){
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.setIntrinsicHeight(Convert.dpToPx(5, getContext()));
            shapeDrawable.setIntrinsicWidth(Convert.dpToPx(5, getContext()));
            shapeDrawable.getPaint().setColor(getResources().getColor(R.color.gray_cc));
            if(i==step){
                shapeDrawable.setIntrinsicHeight(Convert.dpToPx(10, getContext()));
                shapeDrawable.setIntrinsicWidth(Convert.dpToPx(10, getContext()));
                shapeDrawable.getPaint().setColor(getResources().getColor(R.color.white));
            }
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this spacing is 8px, not 8dp.
            lp.setMargins(8,0,8,0);
            dot.setLayoutParams(lp);

            dot.setImageDrawable(shapeDrawable);
            containerDotLL.addView(dot);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the dots stay where they were.
        if(this.previousActivity ==null){
            prevTV.setVisibility(View.INVISIBLE);
        }
        if(this.nextActivity ==null){
            nextTV.setVisibility(View.INVISIBLE);
        }


    }

    private void init(Context context){
        // Inflating with attachToRoot true makes this view the parent, so the returned view is
        // this layout and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dot, this, true);
        prevTV = (Button) view.findViewById(R.id.backBT);
        nextTV = (Button) view.findViewById(R.id.nextBT);
        containerDotLL = (LinearLayout) view.findViewById(R.id.progressContainerLL);
        prevTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });
        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds when no forward listener is set or it reports valid. A null
                // nextActivity does nothing, and any exception from building or starting the
                // Intent is swallowed.
                if((forwardListener!=null && forwardListener.isValid()) || (forwardListener==null)) {
                    if(nextActivity!=null){
                        try {
                            Intent intent = new Intent(thisActivity, nextActivity);
                            thisActivity.startActivity(intent);
                            if (finishThisActivity) {
                                thisActivity.finish();
                            }
                        } catch (Exception ex) {}
                    }
                }
            }
        });
    }

    /**
     * Uses the same gate as next but with backListener. It opens previousActivity as a new
     * activity instead of finishing this one, and swallows any exception.
     */
    public void backAction(){
        if((backListener!=null && backListener.isValid()) || (backListener==null)) {
            try {
                Intent intent = new Intent(thisActivity, previousActivity);
                thisActivity.startActivity(intent);
            } catch (Exception ex) {}
        }
    }

    public void setFinishThisActivity(boolean finishThisActivity){
        this.finishThisActivity=finishThisActivity;
    }

    public interface ListenerValid{
        /**
         * Return false to block the navigation the listener is attached to.
         */
        boolean isValid();
    }

}
