/*
 * A title bar that inflates base_title_bar and exposes its back button, a center title, right-hand
 * texts and icons, bubbles, and a strip of up to four tab titles. setFourTitles fills the tabs;
 * setTitle, setTwoTitles and setThreeTitles also reach it. It sets tabCount from the last
 * non-empty title and, once there are two tabs, registers this view as their click listener. A tab
 * click goes from onClick to selectTab, which sets each tab's selected state and underline.
 * selectTab then calls setSelectTitleTextSize, which draws the chosen title at full size and the
 * others at 0.9, and onClick finally reports the index to the OnTabChangeListener.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beltaria.ghana.main.R;

/**
 * Serves as the click listener only for the tab titles; the back area takes an outside listener
 * through setBackListener.
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * 标题
     */
    private TextView title1, title2, title3, title4;

    /**
     * Title内容泡泡
     */
    private BubbleView title1Bubble, title2Bubble, title3Bubble, title4Bubble;

    /**
     * title栏标签栏
     */
    private View title1Line, title2Line, title3Line, title4Line, bottomLine;

    /**
     * 右边Text
     */
    private TextView barRightText1, barRightText2;

    /**
     * 右边图标
     */
    private ImageView barRightIcon1, barRightIcon2;

    /**
     * 返回上一页按钮
     */
    private ImageView barBack;

    /**
     * 右边文字图片等
     */
    private TextView barRightTextIconText;
    private ImageView barRightTextIconIcon;
    /**
     * Set only by setTitleName and independent of the tab titles and of tabCount.
     */
    private TextView centerTitle;

    /**
     * 右边Text内容泡泡
     */
    private BubbleView barRightText1Bubble, barRightText2Bubble;

    /**
     * 布局
     */
    private RelativeLayout rootView, barBackTouch;

    /**
     * 当前标签数量
     */
    private int tabCount = 1;

    /**
     * Rebuilt from the TextViews' current text on every setSelectTitleTextSize call. The third and
     * fourth are built only when tabCount reaches them.
     */
    private SpannableString spannableTitle1, spannableTitle2, spannableTitle3, spannableTitle4;
    /**
     * Plain copies of the tab texts. setFourTitles writes them, and setSelectTitleTextSize
     * overwrites them from the views before it uses their lengths as span ends.
     */
    private String titleStr1 = "", titleStr2 = "", titleStr3 = "", titleStr4 = "";
    /**
     * Null until setListener is called; onClick checks for null before each notification.
     */
    private OnTabChangeListener tabChangeListener;

    /**
     * Chains to the three-argument constructor with null attributes and a default style of 0.
     */
    public TitleBarView(Context context) {
        this(context, null);
    }

    /**
     * Used when the bar is inflated from XML; passes a default style of 0.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this as parent and attaches the result, so the findViewById calls below
        // search the children inside this view.
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this);
        // 布局
        rootView = findViewById(R.id.view_title_bar);
        // 返回上一页按钮
        barBack = findViewById(R.id.bar_back);
        // 标题
        title1 = findViewById(R.id.bar_title1);
        title2 = findViewById(R.id.bar_title2);
        title3 = findViewById(R.id.bar_title3);
        title4 = findViewById(R.id.bar_title4);
        // One bubble per tab, reached by type codes 0 to 3 in showBubble and hideBubble.
        title1Bubble = findViewById(R.id.bar_title1_content);
        title2Bubble = findViewById(R.id.bar_title2_content);
        title3Bubble = findViewById(R.id.bar_title3_content);
        title4Bubble = findViewById(R.id.bar_title4_content);
        // Underlines that mark the selected tab. selectTab shows the chosen one and hides the
        // others among the first tabCount.
        title1Line = findViewById(R.id.bar_title1_line);
        title2Line = findViewById(R.id.bar_title2_line);
        title3Line = findViewById(R.id.bar_title3_line);
        title4Line = findViewById(R.id.bar_title4_line);
        // 右边Text
        barRightText1 = findViewById(R.id.bar_right_text1);
        barRightText2 = findViewById(R.id.bar_right_text2);
        // 右边图标
        barRightIcon1 = findViewById(R.id.bar_right_icon1);
        barRightIcon2 = findViewById(R.id.bar_right_icon2);
        // 右边Text内容泡泡
        barRightText1Bubble = findViewById(R.id.bar_right_text1_content);
        barRightText2Bubble = findViewById(R.id.bar_right_text2_content);
        // The touch area for going back: setBackListener attaches here rather than to barBack.
        barBackTouch = findViewById(R.id.bar_back_touch);
        bottomLine = findViewById(R.id.bar_bottom_line);
        // The text and icon pair filled by setRightTextIcon.
        barRightTextIconText = findViewById(R.id.bar_right_texticon_text);
        barRightTextIconIcon = findViewById(R.id.bar_right_texticon_icon);
        centerTitle = findViewById(R.id.center_title);
    }

    /**
     * 切换当前标签时标签内容文字大小
     * @param selectedTabIndex 当前选中的标签
     */
    private void setSelectTitleTextSize(int selectedTabIndex) {
        // toString drops any span set by the previous call, so each rebuild starts from plain text
        // and the sizes never compound: 0.9 stays 0.9 instead of becoming 0.81.
        titleStr1 = title1.getText().toString();
        titleStr2 = title2.getText().toString();
        spannableTitle1 = new SpannableString(titleStr1);
        spannableTitle2 = new SpannableString(titleStr2);
        // These are equality checks: 3 builds only the third title, 4 builds the third and fourth,
        // and 1 or 2 build neither.
        if (tabCount == 3) {
            titleStr3 = title3.getText().toString();
            spannableTitle3 = new SpannableString(titleStr3);
        }
        if (tabCount == 4) {
            titleStr3 = title3.getText().toString();
            spannableTitle3 = new SpannableString(titleStr3);
            titleStr4 = title4.getText().toString();
            spannableTitle4 = new SpannableString(titleStr4);
        }
        // selectTab passes 2 only when tabCount is 3 or 4, and 3 only when it is 4, so the spans
        // those cases use were built above. setFourTitles always passes 0.
        switch (selectedTabIndex) {
            case 0:
                // The selected tab gets 1.0 times the TextView's own text size and the others 0.9.
                // Each span covers the whole string, from 0 to its length.
                spannableTitle1.setSpan(new RelativeSizeSpan(1.0f), 0,
                        titleStr1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle2.setSpan(new RelativeSizeSpan(0.9f), 0,
                        titleStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (tabCount == 3) {
                    spannableTitle3.setSpan(new RelativeSizeSpan(0.9f), 0,
                            titleStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (tabCount == 4) {
                    spannableTitle3.setSpan(new RelativeSizeSpan(0.9f), 0,
                            titleStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableTitle4.setSpan(new RelativeSizeSpan(0.9f), 0,
                            titleStr4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 1:
                spannableTitle1.setSpan(new RelativeSizeSpan(0.9f), 0,
                        titleStr1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle2.setSpan(new RelativeSizeSpan(1.0f), 0,
                        titleStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (tabCount == 3) {
                    spannableTitle3.setSpan(new RelativeSizeSpan(0.9f), 0,
                            titleStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (tabCount == 4) {
                    spannableTitle3.setSpan(new RelativeSizeSpan(0.9f), 0,
                            titleStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableTitle4.setSpan(new RelativeSizeSpan(0.9f), 0,
                            titleStr4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 2:
                spannableTitle1.setSpan(new RelativeSizeSpan(0.9f), 0,
                        titleStr1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle2.setSpan(new RelativeSizeSpan(0.9f), 0,
                        titleStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle3.setSpan(new RelativeSizeSpan(1.0f), 0,
                        titleStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (tabCount == 4) {
                    spannableTitle4.setSpan(new RelativeSizeSpan(0.9f), 0,
                            titleStr4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 3:
                spannableTitle1.setSpan(new RelativeSizeSpan(0.9f), 0,
                        titleStr1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle2.setSpan(new RelativeSizeSpan(0.9f), 0,
                        titleStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle3.setSpan(new RelativeSizeSpan(0.9f), 0,
                        titleStr3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle4.setSpan(new RelativeSizeSpan(1.0f), 0,
                        titleStr4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }
        // Setting the SpannableString back on each view is what applies the sizes. Tabs beyond
        // tabCount keep their current text.
        title1.setText(spannableTitle1);
        title2.setText(spannableTitle2);
        if (tabCount == 3) {
            title3.setText(spannableTitle3);
        }
        if (tabCount == 4) {
            title3.setText(spannableTitle3);
            title4.setText(spannableTitle4);
        }
    }

    /**
     * 选择不同标签
     * @param selectTab 当前选中的标签
     */
    public void selectTab(int selectTab) {
        // The index is zero-based. An index of tabCount or more changes nothing, and with tabCount
        // 1 no index does anything. With three tabs, selectTab(1) selects title2, shows only
        // title2Line among the three and leaves title4 alone.
        switch (selectTab) {
            case 0:// 选中分类一
                if (tabCount == 2) {
                    // The selected state lets state-based colors or drawables in the layout react.
                    // The size change is separate and done by setSelectTitleTextSize.
                    title1.setSelected(true);
                    title2.setSelected(false);
                    setSelectTitleTextSize(0);
                    title1Line.setVisibility(View.VISIBLE);
                    title2Line.setVisibility(View.INVISIBLE);
                } else if (tabCount == 3) {
                    title1.setSelected(true);
                    title2.setSelected(false);
                    title3.setSelected(false);
                    setSelectTitleTextSize(0);
                    title1Line.setVisibility(View.VISIBLE);
                    title2Line.setVisibility(View.INVISIBLE);
                    title3Line.setVisibility(View.INVISIBLE);
                } else if (tabCount == 4) {
                    title1.setSelected(true);
                    title2.setSelected(false);
                    title3.setSelected(false);
                    title4.setSelected(false);
                    setSelectTitleTextSize(0);
                    title1Line.setVisibility(View.VISIBLE);
                    title2Line.setVisibility(View.INVISIBLE);
                    title3Line.setVisibility(View.INVISIBLE);
                    title4Line.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:// 选中分类二
                if (tabCount == 2) {
                    title1.setSelected(false);
                    title2.setSelected(true);
                    setSelectTitleTextSize(1);
                    title1Line.setVisibility(View.INVISIBLE);
                    title2Line.setVisibility(View.VISIBLE);
                } else if (tabCount == 3) {
                    title1.setSelected(false);
                    title2.setSelected(true);
                    title3.setSelected(false);
                    setSelectTitleTextSize(1);
                    title1Line.setVisibility(View.INVISIBLE);
                    title2Line.setVisibility(View.VISIBLE);
                    title3Line.setVisibility(View.INVISIBLE);
                } else if (tabCount == 4) {
                    title1.setSelected(false);
                    title2.setSelected(true);
                    title3.setSelected(false);
                    title4.setSelected(false);
                    setSelectTitleTextSize(1);
                    title1Line.setVisibility(View.INVISIBLE);
                    title2Line.setVisibility(View.VISIBLE);
                    title3Line.setVisibility(View.INVISIBLE);
                    title4Line.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:// 选中分类三
                // No branch for tabCount 2, so index 2 is ignored when there are only two tabs.
                if (tabCount == 3) {
                    title1.setSelected(false);
                    title2.setSelected(false);
                    title3.setSelected(true);
                    setSelectTitleTextSize(2);
                    title1Line.setVisibility(View.INVISIBLE);
                    title2Line.setVisibility(View.INVISIBLE);
                    title3Line.setVisibility(View.VISIBLE);
                } else if (tabCount == 4) {
                    title1.setSelected(false);
                    title2.setSelected(false);
                    title3.setSelected(true);
                    title4.setSelected(false);
                    setSelectTitleTextSize(2);
                    title1Line.setVisibility(View.INVISIBLE);
                    title2Line.setVisibility(View.INVISIBLE);
                    title3Line.setVisibility(View.VISIBLE);
                    title4Line.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:// 选中分类四
                // The fourth tab can be selected only when four tabs are set.
                if (tabCount == 4) {
                    title1.setSelected(false);
                    title2.setSelected(false);
                    title3.setSelected(false);
                    title4.setSelected(true);
                    setSelectTitleTextSize(3);
                    title1Line.setVisibility(View.INVISIBLE);
                    title2Line.setVisibility(View.INVISIBLE);
                    title3Line.setVisibility(View.INVISIBLE);
                    title4Line.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏title泡泡文字
     * @param type 0为title1，1为title2，2为title3，3为title4，4为右侧第一个Text，5为右侧第二个Text
     */
    public void hideBubble(int type) {
        // Types outside 0 to 5 do nothing. INVISIBLE keeps the bubble's space in the layout.
        if (type == 0) {
            title1Bubble.setVisibility(View.INVISIBLE);
        } else if (type == 1) {
            title2Bubble.setVisibility(View.INVISIBLE);
        } else if (type == 2) {
            title3Bubble.setVisibility(View.INVISIBLE);
        } else if (type == 3) {
            title4Bubble.setVisibility(View.INVISIBLE);
        } else if (type == 4) {
            barRightText1Bubble.setVisibility(View.INVISIBLE);
        } else if (type == 5) {
            barRightText2Bubble.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置底部线可见性
     * @param isShowBottomLine true显示, false不显示
     */
    public void setBottomLineVisible(boolean isShowBottomLine) {
        // GONE frees the line's space, unlike the INVISIBLE used for bubbles and underlines.
        if (isShowBottomLine) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示title泡泡文字
     * @param type 0为title1，1为title2，2为title3，3为title4，4为右侧第一个Text，5为右侧第二个Text
     * @param message 显示的内容
     */
    public void showBubble(int type, String message) {
        // The text is set before the bubble is shown. A type outside 0 to 5 drops the message.
        if (type == 0) {
            title1Bubble.setText(message);
            title1Bubble.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            title2Bubble.setText(message);
            title2Bubble.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            title3Bubble.setText(message);
            title3Bubble.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            title4Bubble.setText(message);
            title4Bubble.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            barRightText1Bubble.setText(message);
            barRightText1Bubble.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            barRightText2Bubble.setText(message);
            barRightText2Bubble.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边图标
     * @param type 0为左侧图标，其他为右侧图标
     */
    public void setRightIcon(int type, int res) {
        // Always shows the chosen icon; only setRightIconVisible can hide it again.
        if (type == 0) {
            barRightIcon1.setImageResource(res);
            barRightIcon1.setVisibility(View.VISIBLE);
        } else {
            barRightIcon2.setImageResource(res);
            barRightIcon2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边图标可见性
     * @param type 0为左侧图标，其他为右侧图标
     * @param isVisible true为显示，false为隐藏
     */
    public void setRightIconVisible(int type, boolean isVisible) {
        // A hidden icon is GONE and takes no space.
        if (type == 0) {
            if (isVisible) {
                barRightIcon1.setVisibility(View.VISIBLE);
            } else {
                barRightIcon1.setVisibility(View.GONE);
            }
        } else {
            if (isVisible) {
                barRightIcon2.setVisibility(View.VISIBLE);
            } else {
                barRightIcon2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置右边文字
     * @param type 0为左侧文字，其他为右侧文字
     */
    public void setRightText(int type, String text) {
        // Shows the view even when text is null or empty.
        if (type == 0) {
            barRightText1.setText(text);
            barRightText1.setVisibility(View.VISIBLE);
        } else {
            barRightText2.setText(text);
            barRightText2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取标题栏返回按钮
     */
    public ImageView getBarBack() {
        // Returns the image only; the back listener goes on barBackTouch, not on this view.
        return barBack;
    }

    /**
     * 获取标题栏右侧图标1
     */
    public ImageView getBar_right_icon1() {
        return barRightIcon1;
    }

    /**
     * 获取标题栏右侧图标2
     */
    public ImageView getBar_right_icon2() {
        return barRightIcon2;
    }

    /**
     * 获取标题栏右侧文字1
     */
    public TextView getBar_right_text1() {
        return barRightText1;
    }

    /**
     * 获取标题栏右侧文字2
     */
    public TextView getBar_right_text2() {
        return barRightText2;
    }

    /**
     * 获取标题栏右侧图标及文字的图标
     */
    public ImageView getBar_right_texticon_icon() {
        return barRightTextIconIcon;
    }

    /**
     * 获取标题栏右侧图标及文字的文字
     */
    public TextView getBar_right_texticon_text() {
        return barRightTextIconText;
    }

    /**
     * 获取标题栏标签1
     */
    public TextView getTitle1() {
        return title1;
    }

    /**
     * 获取标题栏标签2
     */
    public TextView getTitle2() {
        return title2;
    }

    /**
     * 获取标题栏标签3
     */
    public TextView getTitle3() {
        return title3;
    }

    /**
     * 获取标题栏标签4
     */
    public TextView getTitle4() {
        return title4;
    }

    /**
     * 获取标题栏布局
     */
    public RelativeLayout getView() {
        // Returns the inner root layout from base_title_bar, not this view. It is the same view
        // that the background setters below change.
        return rootView;
    }


    /**
     * Same as setRightText but also applies color, which setTextColor(int) takes as a color value,
     * not a resource id.
     */
    public void setRightTextWithColor(int type, String text, int color) {
        if (type == 0) {
            barRightText1.setText(text);
            barRightText1.setTextColor(color);
            barRightText1.setVisibility(View.VISIBLE);
        } else {
            barRightText2.setText(text);
            barRightText2.setTextColor(color);
            barRightText2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty text leaves the text view as it was, with its earlier text and visibility,
     * while the icon is always set and shown.
     */
    public void setRightTextIcon(int resId, String text) {
        if (!TextUtils.isEmpty(text)) {
            barRightTextIconText.setText(text);
            barRightTextIconText.setVisibility(View.VISIBLE);
        }
        barRightTextIconIcon.setImageResource(resId);
        barRightTextIconIcon.setVisibility(View.VISIBLE);

    }

    /**
     * 设置两个标签
     */
    public void setTwoTitles(String title1, String title2) {
        // setFourTitles treats the null third title as empty, so only two tabs are set up.
        setThreeTitles(title1, title2, null);
    }

    /**
     * 设置三个标签
     */
    public void setThreeTitles(String title1, String title2, String title3) {
        // The null fourth title is skipped, leaving at most three tabs.
        setFourTitles(title1, title2, title3, null);
    }

    /**
     * 设置四个标签
     */
    public void setFourTitles(String title1, String title2, String title3, String title4) {
        // Each non-empty title raises tabCount, so it ends at the index of the last non-empty
        // title plus one. Titles a, b, null, d give tabCount 4 and leave title3 as it was. An
        // empty title1 keeps the earlier tabCount.
        if (!TextUtils.isEmpty(title1)) {
            tabCount = 1;
            this.title1.setText(title1);
            this.title1.setVisibility(View.VISIBLE);
            // title1 starts selected; the other titles are not deselected here.
            this.title1.setSelected(true);
            titleStr1 = title1;
        }

        // Click listeners are added only from the second tab on, so a single title does not
        // respond to clicks.
        if (!TextUtils.isEmpty(title2)) {
            tabCount = 2;
            this.title2.setText(title2);
            this.title2.setVisibility(View.VISIBLE);
            // Shows the first underline once there is more than one tab, to match the initial
            // selection of tab 0.
            title1Line.setVisibility(View.VISIBLE);
            this.title1.setOnClickListener(this);
            this.title2.setOnClickListener(this);
            titleStr2 = title2;
        }
        if (!TextUtils.isEmpty(title3)) {
            tabCount = 3;
            this.title3.setText(title3);
            this.title3.setVisibility(View.VISIBLE);
            title1Line.setVisibility(View.VISIBLE);
            this.title3.setOnClickListener(this);
            titleStr3 = title3;
        }
        if (!TextUtils.isEmpty(title4)) {
            tabCount = 4;
            this.title4.setText(title4);
            this.title4.setVisibility(View.VISIBLE);
            title1Line.setVisibility(View.VISIBLE);
            this.title4.setOnClickListener(this);
            titleStr4 = title4;
        }
        // Gives tab 0 full size and the others 0.9, to match title1 being selected above.
        setSelectTitleTextSize(0);
    }

    @Override
    public void onClick(View v) {
        // Only titles registered in setFourTitles reach here. Each case updates the bar first and
        // then reports the same zero-based index, so the listener sees the new state.
        switch (v.getId()) {
            case R.id.bar_title1:
                selectTab(0);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(0);
                }
                break;
            case R.id.bar_title2:
                selectTab(1);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(1);
                }
                break;
            case R.id.bar_title3:
                selectTab(2);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(2);
                }
                break;
            case R.id.bar_title4:
                selectTab(3);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置返回上一页监听
     */
    public void setBackListener(OnClickListener l) {
        // Attaches to barBackTouch only; barBack itself gets no listener here.
        barBackTouch.setOnClickListener(l);
    }

    /**
     * 设置返回上一页按钮可见性
     */
    public void setBackVisible(boolean isVisible) {
        // The icon and its touch area are toggled together, so a hidden back button cannot be
        // tapped through the touch area.
        if (isVisible) {
            barBack.setVisibility(View.VISIBLE);
            barBackTouch.setVisibility(View.VISIBLE);
        } else {
            barBack.setVisibility(View.GONE);
            barBackTouch.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签切换监听
     */
    public void setListener(OnTabChangeListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.tabChangeListener = listener;
    }

    /**
     * 设置单个标签
     */
    public void setTitle(String title) {
        // Leaves one tab: tabCount 1, title1 selected and no click listener on it.
        setTwoTitles(title, null);
    }

    /**
     * 设置标题名
     */
    public void setTitleName(String title) {
        // Only the center title changes; the tab strip and tabCount stay as they were.
        centerTitle.setText(title);
    }

    /**
     * 设置布局颜色
     */
    public void setViewBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * 设置布局背景
     */
    public void setViewBackgroundDrawable(Drawable background) {
        // View.setBackground exists from API 16 on; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setBackground(background);
        } else {
            rootView.setBackgroundDrawable(background);
        }
    }

    /**
     * 设置布局背景
     */
    public void setViewBackgroundResource(int resid) {
        rootView.setBackgroundResource(resid);
    }

    /**
     * Receives the zero-based index of a clicked tab, after selectTab has updated the bar.
     */
    public interface OnTabChangeListener {
        public void onTabSelected(int tabIndex);
    }
}
