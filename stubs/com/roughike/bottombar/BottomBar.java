// Stand-in for BottomBar 2.x (not served here; built on the support library): a row of tabs read from a tab xml resource.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.methuselah.R;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private final ShySettings shySettings = new ShySettings(this);
    private OnTabSelectListener onTabSelectListener;
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stub_BottomBar);
        int tabXml = a.getResourceId(R.styleable.stub_BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabXml != 0) addTabs(tabXml);
        if (getChildCount() > 0) select(getChildAt(0).getId());
    }

    // <tab id="@+id/.." icon="@drawable/.." title="..|@string/.."/> entries
    private void addTabs(int tabXml) {
        try (XmlResourceParser parser = getResources().getXml(tabXml)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only id, icon and title are read here; BottomBar also reads per-tab colours and
                // other settings from this xml.
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                TextView tab = new TextView(getContext());
                tab.setId(parser.getAttributeResourceValue(null, "id", View.NO_ID));
                int title = parser.getAttributeResourceValue(null, "title", 0);
                tab.setText(title != 0 ? getResources().getText(title) : parser.getAttributeValue(null, "title"));
                tab.setCompoundDrawablesWithIntrinsicBounds(0, parser.getAttributeResourceValue(null, "icon", 0), 0, 0);
                tab.setGravity(Gravity.CENTER);
                tab.setOnClickListener(v -> select(v.getId()));
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad tab xml resource", e);
        }
    }

    private void select(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
            getChildAt(i).setAlpha(getChildAt(i).getId() == tabId ? 1f : 0.6f);
        }
        // Reselecting the current tab tells no one here; BottomBar reports it to its reselect
        // listener.
        if (tabId == currentTabId) return;
        currentTabId = tabId;
        if (onTabSelectListener != null) onTabSelectListener.onTabSelected(tabId);
    }

    /** Also tells the listener the tab selected now. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (currentTabId != View.NO_ID) listener.onTabSelected(currentTabId);
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    public View getTabWithId(int tabId) {
        return findViewById(tabId);
    }

    public void selectTabAtPosition(int position) {
        select(getChildAt(position).getId());
    }

    public void selectTabWithId(int tabId) {
        select(tabId);
    }

    public ShySettings getShySettings() {
        return shySettings;
    }
}
