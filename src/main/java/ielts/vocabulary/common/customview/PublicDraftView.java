/*
 * Two-tab toggle between "public" and "draft", inflated from a layout. The boolean selected
 * records which tab is active, with true meaning the public tab. Tapping the inactive tab flips
 * the flag, restyles both tabs and notifies the listener, while tapping the active tab does
 * nothing. setTabSelected sets the flag from code and restyles through updateTabStyles without
 * notifying anyone. The active tab gets black text and a rounded border drawable, and the other
 * gets white text and no background.
 */
package ielts.vocabulary.common.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ielts.vocabulary.builder.R;

public class PublicDraftView extends RelativeLayout {

    public interface TabClickListener {
        void onPublicSelected();
        void onDraftSelected();
    }

    protected View container;
    protected CustomTextView publicTab;
    protected CustomTextView draftTab;
    /**
     * True when the public tab is active; init starts it as true.
     */
    private boolean selected;
    private TabClickListener tabClickListener;

    public PublicDraftView(Context context) {
        super(context);
        init(context);
    }

    public PublicDraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicDraftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Restyles both tabs from the current flag only; unlike the click handlers it neither checks
     * whether the flag changed nor calls the listener.
     */
    private void updateTabStyles() {
        if (this.selected) {
            // setBackground exists from API 16; earlier versions need setBackgroundDrawable, and
            // this pattern repeats at each background change below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                draftTab.setBackground(null);
            } else {
                draftTab.setBackgroundDrawable(null);
            }
            draftTab.setTextColor(getResources().getColor(R.color.white));

            publicTab.setTextColor(getResources().getColor(R.color.black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                publicTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_radius_border_left));
            } else {
                publicTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_radius_border_left));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                publicTab.setBackground(null);
            } else {
                publicTab.setBackgroundDrawable(null);
            }
            publicTab.setTextColor(getResources().getColor(R.color.white));

            draftTab.setTextColor(getResources().getColor(R.color.black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                draftTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_radius_border_right));
            } else {
                draftTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_radius_border_right));
            }
        }
    }

    private void onPublicTabClick(View v) {
        // This guard keeps a repeated tap on the already active public tab from restyling again or
        // firing onPublicSelected a second time.
        if (!selected) {
            selected = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                draftTab.setBackground(null);
            } else {
                draftTab.setBackgroundDrawable(null);
            }
            draftTab.setTextColor(getResources().getColor(R.color.white));

            publicTab.setTextColor(getResources().getColor(R.color.black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                publicTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_radius_border_left));
            } else {
                publicTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_radius_border_left));
            }
            if (tabClickListener != null) {
                tabClickListener.onPublicSelected();
            }
        }
    }

    private void onDraftTabClick(View v) {
        // Mirror of the public handler: this runs only while public is active, then switches to
        // draft and fires onDraftSelected once.
        if (selected) {
            selected = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                publicTab.setBackground(null);
            } else {
                publicTab.setBackgroundDrawable(null);
            }
            publicTab.setTextColor(getResources().getColor(R.color.white));

            draftTab.setTextColor(getResources().getColor(R.color.black));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                draftTab.setBackground(getResources().getDrawable(R.drawable.bg_tab_radius_border_right));
            } else {
                draftTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_radius_border_right));
            }
            if (tabClickListener != null) {
                tabClickListener.onDraftSelected();
            }

        }
    }

    /**
     * Every constructor calls this. With this view passed as root, inflate attaches the layout's
     * children to it and returns this view, so container is the view itself.
     */
    public void init(Context context) {
        container = RelativeLayout.inflate(context, R.layout.component_pubic_draft, this);
        publicTab = container.findViewById(R.id.tv_public);
        draftTab = container.findViewById(R.id.tv_draft);
        // Only the text colours are set here; neither tab gets a background until the first tab
        // change or a setTabSelected call.
        this.selected = true;
        publicTab.setTextColor(getResources().getColor(R.color.black));
        draftTab.setTextColor(getResources().getColor(R.color.white));

        // The lambdas send taps to the private handlers, which hold the guard and the listener
        // call.
        publicTab.setOnClickListener(view -> this.onPublicTabClick(view));

        draftTab.setOnClickListener(view -> this.onDraftTabClick(view));
    }

    public boolean isPublicTabSelected() {
        return selected;
    }

    /**
     * Passing null removes the listener; both handlers check for null before calling it.
     */
    public void setTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * Setting the same value again still restyles, and the listener is never called from here.
     */
    public void setTabSelected(boolean selected) {
        this.selected = selected;
        updateTabStyles();
    }

}
