/*
 * ListView measured tall enough to show all its rows, so it can sit inside a scrolling parent
 * without its own scrolling.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {
    
    
    

     /**
      * The constructors chain down to the three-argument form with a null attribute set and a
      * default style of 0.
      */
     public ScrollListView(Context context){
            this(context, null);
        }  
  
        public ScrollListView(Context context, AttributeSet attrs) {  
            this(context, attrs, 0);
        }  
  
        public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);  
        }

        @Override  
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a very large size lets the list take its full content height. The size
            // is shifted right by two so it fits beside the mode bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);  
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } 
}
