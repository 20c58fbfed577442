package com.evtaza.whatsappgroup.comman;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A picker over its adapter's items: a tap lists every item, whatever the current text, and the
 * chosen item becomes the text. It takes no typing.
 */
public class BetterSpinner extends AppCompatAutoCompleteTextView {

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty filter lists every item, not only those that start with the text.
                performFiltering("", 0);
                showDropDown();
            }
        });
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
