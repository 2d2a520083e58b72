/*
 * Builds a row of code boxes fed by one hidden edit text. Characters typed into the edit text are
 * moved one at a time into the first empty PwdTextView and the edit text is emptied again, while a
 * delete key press clears the last filled box. The box after the last filled one carries the focus
 * background, and the optional listener hears each character entered or removed. Box count and
 * styling come from XML attributes read in initView, and setEtNumber rebuilds the boxes; in
 * password mode each filled box also shows a dot.
 */
package com.brimelor.community.view.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimelor.community.R;
import com.brimelor.community.activity.MyApplication;

public class VerificationCodeView extends RelativeLayout {
    private LinearLayout container;
    private PwdEditText editText;
    /**
     * One box per code character, rebuilt in createTextViews, so its length follows codeLength.
     */
    private PwdTextView[] textViews;
    /**
     * A single watcher instance lets setEtNumber remove it before setupViews adds it again.
     */
    private CodeTextWatcher textWatcher = new CodeTextWatcher();
    //对输入框的样式进行定制
    private int codeLength;
    //输入框大小
    private int itemSize;
    private Drawable dividerDrawable;
    private float textSize;
    private int textColor;
    private Drawable focusBackground;
    private Drawable normalBackground;
    //默认不是密码框
    private boolean pwdMode;
    //密码圆点半径，为0时取item宽度的四分之一
    private float pwdRadius;

    private CodeInputListener completeListener;

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);

    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_identifying_code, this);
        container = (LinearLayout) findViewById(R.id.container_et);
        editText = (PwdEditText) findViewById(R.id.et);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView, defStyleAttr, 0);
        // Defaults when attributes are absent: one box, 42 px boxes (getDimensionPixelSize takes
        // its default in pixels), 16 sp text converted to pixels, black text, no password mode and
        // a dot radius of 0.
        this.codeLength = a.getInteger(R.styleable.VerificationCodeView_etNumber, 1);
        this.itemSize = a.getDimensionPixelSize(R.styleable.VerificationCodeView_etWidth, 42);
        this.dividerDrawable = a.getDrawable(R.styleable.VerificationCodeView_etDivider);
        this.textSize = a.getDimensionPixelSize(R.styleable.VerificationCodeView_etTextSize, (int) spToPx(16,context));
        this.textColor = a.getColor(R.styleable.VerificationCodeView_etTextColor, Color.BLACK);
        this.focusBackground = a.getDrawable(R.styleable.VerificationCodeView_etBgFocus);
        this.normalBackground = a.getDrawable(R.styleable.VerificationCodeView_etBgNormal);
        this.pwdMode = a.getBoolean(R.styleable.VerificationCodeView_etPwdMode, false);
        this.pwdRadius = a.getDimensionPixelSize(R.styleable.VerificationCodeView_etPwdRadius, 0);
        a.recycle();
        if (dividerDrawable == null) {
            dividerDrawable = context.getResources().getDrawable(R.drawable.shape_divider_identifying);
        }
        if (focusBackground == null) {
            focusBackground = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_focus);
        }
        if (normalBackground == null) {
            normalBackground = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_normal);
        }
        setupViews();

    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        // Order matters: the boxes must exist before they are added to the container, and
        // setupListeners attaches the watcher that writes into them.
        createTextViews(getContext(),codeLength,itemSize,dividerDrawable,textSize,textColor);
        addTextViews(textViews);
        setupListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = heightMeasureSpec;
        // When the height is only bounded (AT_MOST, as with wrap_content), the view is forced to
        // exactly 50 dp tall; EXACTLY and UNSPECIFIED heights pass through untouched.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            measureSpec = MeasureSpec.makeMeasureSpec((int) dipToPx(50,getContext()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    private void createTextViews(Context context, int codeLength,int itemSize,Drawable dividerDrawable,float textSize,int textColor) {
        // The edit text only collects keystrokes, so its cursor is hidden and a length filter caps
        // it at codeLength characters; a longer paste is cut to that length before the watcher
        // sees it.
        editText.setCursorVisible(false);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});

        if (dividerDrawable != null) {
            dividerDrawable.setBounds(0, 0, dividerDrawable.getMinimumWidth(), dividerDrawable.getMinimumHeight());
            container.setDividerDrawable(dividerDrawable);
        }
        //动态添加TextView
        textViews = new PwdTextView[codeLength];
        for (int textView2Index = 0; textView2Index < textViews.length; textView2Index++) {
            PwdTextView textView = new PwdTextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setWidth(itemSize);
            textView.setHeight(itemSize);
            // The first box starts with the focus background, marking where the next character
            // will land.
            if (textView2Index == 0) {
                textView.setBackgroundDrawable(focusBackground);
            } else {
                textView.setBackgroundDrawable(normalBackground);
            }
            textView.setGravity(Gravity.CENTER);
            // Boxes never take focus, so focus stays with the edit text that receives the keys.
            textView.setFocusable(false);
            textViews[textView2Index] = textView;
        }
    }

    private void addTextViews(TextView[] textViews) {
        for (TextView textView : textViews) {
            container.addView(textView);
        }
    }

    private void setupListeners() {
        editText.addTextChangedListener(textWatcher);

        //回退按键监听
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean b = false;
                // Only a delete going down is handled. Returning true consumes it, so deleteLast
                // runs once per press rather than on both down and up.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLast();
                    b = true;
                }
                return b;
            }
        });

    }

    private void setText(String text) {
        // Scans left to right and fills only the first box whose trimmed text is empty; if every
        // box is filled, nothing changes and the listener is not called.
        for (int index = 0; index < textViews.length; index++) {
            PwdTextView currentText = textViews[index];
            if (currentText.getText().toString().trim().equals("")) {
                if (pwdMode) {
                    currentText.showCircle(pwdRadius);
                }
                currentText.setText(text);
                if (completeListener != null) {
                    completeListener.onCodeEntered();
                }
                //调整背景
                currentText.setBackgroundDrawable(normalBackground);
                //遍历到最后一个了，因为后面没有了，所以设置不了下一个获取焦点
                if (index < codeLength - 1) {
                    // Example with 4 boxes: filling index 1 moves the focus look to index 2.
                    textViews[index + 1].setBackgroundDrawable(focusBackground);
                }
                break;
            }
        }
    }

    private void deleteLast() {
        // Walks from the last box backwards and clears the first non-empty one it meets, so boxes
        // empty from right to left; when all boxes are empty it does nothing.
        for (int textViewIndex = textViews.length - 1; textViewIndex >= 0; textViewIndex --) {
            PwdTextView currentText = textViews[textViewIndex];
            if (currentText.getText().toString().trim().equals("")) {
                continue;
            }
            if (pwdMode) {
                currentText.hideCircle();
            }
            currentText.setText("");
            if (completeListener != null) {
                completeListener.onCodeRemoved();
            }
            //调整背景
            currentText.setBackgroundDrawable(focusBackground);
            //遍历到最后一个了，因为后面没有了，所以设置不了下一个获取焦点
            if (textViewIndex < codeLength - 1) {
                // The cleared box becomes the focus box and the one after it returns to normal.
                // For example, with 4 boxes and indices 0 to 2 filled, a delete clears index 2,
                // highlights it and unhighlights index 3.
                textViews[textViewIndex + 1].setBackgroundDrawable(normalBackground);
            }
            break;
        }
    }

    /**
     * 获取输入内容
     * @return 输入内容
     */
    public String getInputContent() {
        // Empty boxes add nothing, so a partly entered code gives a shorter string, such as "12"
        // from a 4-box view holding two characters.
        StringBuffer result = new StringBuffer();
        for (PwdTextView textView : textViews) {
            result.append(textView.getText().toString().trim());
        }

        return result.toString();
    }

    /**
     * 清空所有内容
     */
    public void clearAll() {
        // Restores the initial look with index 0 highlighted; unlike deleteLast, it does not call
        // the input listener.
        for (int i = 0; i < textViews.length; i++) {
            if (i == 0) {
                textViews[i].setBackgroundDrawable(focusBackground);
            } else {
                textViews[i].setBackgroundDrawable(normalBackground);
            }
            if (pwdMode) {
                textViews[i].hideCircle();
            }
            textViews[i].setText("");
        }
    }

    /**
     * 设置输入框数量
     * @param number 输入框数量
     */
    public void setEtNumber(int number) {
        // The watcher is removed first because setupViews adds it again; without this, each call
        // would stack another watcher on the edit text.
        this.codeLength = number;
        editText.removeTextChangedListener(textWatcher);
        container.removeAllViews();
        setupViews();
    }

    /**
     * 获取输入框数量
     * @return 输入框数量
     */
    public int getEtNumber() {
        return codeLength;
    }

    /**
     * 设置是否密码样式
     * @param flag 是否密码样式
     */
    public void setPwdMode(boolean flag) {
        // Only affects later fills, deletes and clears; boxes already filled keep their current
        // dot state.
        this.pwdMode = flag;
    }

    /**
     * 获取EditText组件
     * @return EditText组件
     */
    public EditText getEditText() {
        return this.editText;
    }

    public void setInputCompleteListener(CodeInputListener listener) {
        this.completeListener = listener;
    }

    /**
     * 输入监听类
     */
    private class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Clearing the edit text below runs this method again with empty text, and this early
            // return ends that nested call.
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // The input is split into pieces that are placed one by one, and the loop stops once
            // the index passes codeLength.
            String[] array = text.split("");
            for (int i = 0; i < array.length; i++) {
                if (i > codeLength) {
                    return;
                }
                setText(array[i]);
                //输入完一个之后设置为空，否则保留了原来的，没有新添加进来
                editText.setText("");
            }
        }

    }

    /**
     * 输入回调接口
     */
    public interface CodeInputListener{
        /**
         * Called once for each character placed in a box.
         */
        void onCodeEntered();

        /**
         * Called once for each box cleared by the delete key; clearAll does not call it.
         */
        void onCodeRemoved();
    }

    /**
     * dp转为px
     * @param dpValue dp值
     * @return px值
     */
    public float dipToPx(float dpValue,Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转为px
     * @param spValue sp值
     * @return px值
     */
    public float spToPx(float spValue,Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }


    /**
     * 获取焦点
     */
    public void focusInput() {
        // Passing null takes the InputMethodManager path in showKeyboard.
        showKeyboard(null);
    }

    /**
     * 弹出键盘
     * @param activity activity
     */
    public void showKeyboard(Activity activity) {
        if (editText != null) {
            // Focusability is switched on before requestFocus, because requestFocus has no effect
            // on a view that cannot take focus.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // With an activity, the window is told to keep the keyboard visible; without one, the
            // keyboard is requested through the application-wide input method service.
            if (activity != null) {
                Window window = activity.getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }
    }
}
